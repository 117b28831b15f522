/*
 * Runs chat work for a ChatManager against one GroupChannel. As an RxJava ObservableOnSubscribe,
 * it sends either a text message or a picked image. Through onMessageListLoaded, it swaps in a
 * freshly loaded message collection. Every send appends the message the SDK returns to
 * chatManager.channel, when one is set, so the local list shows it at once. The send result
 * reaches the Observable's emitter only through the callback or listener handed the emitter.
 * onMessageListLoaded detaches the old controller before publishing the new one, and it signals
 * its CompletableEmitter straight after starting the first page load.
 */
package app.chat;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import app.cache.sync.ChannelController;
import app.media.MediaImageQuery.Image;
import com.sendbird.android.FileMessage;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;
import app.mime.MimeTypes;
import com.sendbird.android.UserMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import logging.Logger;

import java.io.File;

/**
 * One class holds several unrelated tasks; taskType picks the behaviour, and the meaning of owner,
 * argument and context depends on which constructor set them. Types 0 and 1 run through dispatch,
 * 2 through onMessageListLoaded (3 to 7, the datatransport kinds, are ChatTransportTask). Calling a method with
 * the wrong type fails with a ClassCastException.
 */
public final class ChatTaskRunner implements ObservableOnSubscribe<Boolean> {
    /**
     * Set only by the constructor; the three generic fields below are read back with casts that
     * must match it.
     */
    public final int taskType;
    public final Object owner;
    public final Object argument;
    public final Object context;

    /**
     * Type 0 is a text send: owner holds the channel, argument the message text, and context the
     * manager.
     */
    public ChatTaskRunner(GroupChannel channel, String message, ChatManager chatManager) {
        this.taskType = 0;
        this.owner = channel;
        this.argument = message;
        this.context = chatManager;
    }

    @Override // io.reactivex.rxjava3.core.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter<Boolean> provider) {
        // Only type 0 has its own case; any other type takes the image path.
        switch (taskType) {
            case 0: {
                GroupChannel channel = (GroupChannel) this.owner;
                String message = (String) this.argument;
                ChatManager chatManager = (ChatManager) this.context;
                Intrinsics.checkNotNullParameter(channel, "$channel");
                Intrinsics.checkNotNullParameter(message, "$message");
                Intrinsics.checkNotNullParameter(chatManager, "this$0");
                // The provider is handed to SendMessageCallback, so this method itself never emits
                // to it or completes it.
                UserMessage sentMessage = channel.sendUserMessage(message, null, null, null, new SendMessageCallback(chatManager, provider, 1));
                ChannelController channelController = chatManager.channel;
                // With no controller set, the message is still sent; only the local append is
                // skipped.
                if (channelController != null) {
                    channelController.appendMessage(sentMessage);
                    break;
                }
                break;
            }
            default: {
                Image item = (Image) this.argument;
                GroupChannel channel = (GroupChannel) this.owner;
                ChatManager chatManager = (ChatManager) this.context;
                Intrinsics.checkNotNullParameter(item, "$image");
                Intrinsics.checkNotNullParameter(channel, "$channel");
                Intrinsics.checkNotNullParameter(chatManager, "this$0");
                // The image path serves twice: as a File for the upload and its size, and parsed
                // as a Uri for the MIME lookup.
                File file = new File(item.getPath());
                String name = item.getName();
                String path = item.getPath();
                Intrinsics.checkNotNullParameter(path, "path");
                Uri uri = Uri.parse(path);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(path)");
                String mimeType = MimeTypes.INSTANCE.getMimeType(uri);
                SendImageListener listener = new SendImageListener(chatManager, provider);
                String type;
                // A null or empty display name falls back to the file's own name, so
                // /sdcard/DCIM/photo.jpg gives photo.jpg.
                if (name == null || name.length() == 0) {
                    name = file.getName();
                }
                // When MimeTypes finds nothing, the extension is taken from the absolute path and
                // looked up in Android's MimeTypeMap, so photo.jpg yields jpg and then image/jpeg.
                // Without an extension, the empty or null value is kept.
                if (TextUtils.isEmpty(mimeType)) {
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
                    if (fileExtension != null) {
                        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                    } else {
                        type = mimeType;
                    }
                    // Either lookup can end in null, so the SDK is given an empty string instead.
                    if (type == null) {
                        type = "";
                    }
                } else {
                    type = mimeType;
                }
                // The SDK returns the PENDING file message at once and uploads in the background; the listener
                // hears the result. It is appended locally either way.
                FileMessage fileMessage = channel.sendFileMessage(file, name, type, (int) file.length(), null, listener);
                ChannelController channelController = chatManager.channel;
                if (channelController != null) {
                    channelController.appendMessage(fileMessage);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Type 1 is an image send: argument holds the Image, owner the channel, and context the
     * manager.
     */
    public ChatTaskRunner(Image imageItem, GroupChannel groupChannel, ChatManager chatManager) {
        this.taskType = 1;
        this.argument = imageItem;
        this.owner = groupChannel;
        this.context = chatManager;
    }

    /**
     * Type 2 is a list load: argument is the CompletableEmitter that onMessageListLoaded
     * completes.
     */
    public ChatTaskRunner(ChatManager chatManager, GroupChannel groupChannel, CompletableEmitter emitter) {
        this.taskType = 2;
        this.context = chatManager;
        this.owner = groupChannel;
        this.argument = emitter;
    }

    /**
     * Callback for a message-list load. The error is only logged. A null collection, failed or
     * not, is replaced by a new ChannelController built on the same channel and the manager's
     * listQuery, with Long.MAX_VALUE as its third argument.
     */
    public final void onMessageListLoaded(ChannelController collection, SendBirdException error) {
        ChatManager chatManager = (ChatManager) this.context;
        GroupChannel channel = (GroupChannel) this.owner;
        CompletableEmitter emitter = (CompletableEmitter) this.argument;
        Intrinsics.checkNotNullParameter(chatManager, "this$0");
        Intrinsics.checkNotNullParameter(channel, "$channel");
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        Logger.forTag("ChatManager").debug(Intrinsics.stringPlus("loadChannelMessageList => collection:", collection));
        Logger.forTag("ChatManager").debug(Intrinsics.stringPlus("loadChannelMessageList => error:", error));
        // The old controller is disposed and detached from its listener before the new one is
        // installed.
        ChannelController current = chatManager.channel;
        if (current != null) {
            current.dispose();
        }
        ChannelController stillCurrent = chatManager.channel;
        if (stillCurrent != null) {
            stillCurrent.listener = null;
        }
        if (collection == null) {
            collection = new ChannelController(channel, chatManager.listQuery, Long.MAX_VALUE);
        }
        // The new controller gets the manager's pending-message listener before it becomes
        // chatManager.channel and starts loading older messages.
        collection.listener = chatManager.pendingMessageListener;
        chatManager.channel = collection;
        chatManager.loadMessages(collection, ChannelController.LoadDirection.PREVIOUS, new MessageListCallback(chatManager, collection));
        // Completion is signalled right after the load is requested, not when MessageListCallback
        // runs, so subscribers cannot wait here for the first page.
        emitter.onComplete();
    }
}
