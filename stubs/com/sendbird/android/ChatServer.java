// Stand-in for the Sendbird chat service (not served here): the service side of the SDK stand-in, in memory in
// this process. It keeps users, channels with members and data, messages with their ids and times, read and
// hide states and a change log, and hands its events to the connected user's channel handlers. createChannel,
// addUser, postMessage, deleteMessage and deleteChannel are what the service's other users (or a test) do.
package com.sendbird.android;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps users, channels with their members, messages, read and hide states, push tokens and a
 * channel change log in this process's memory, where the real Sendbird service keeps them on its
 * remote servers, so everything here is lost when the process ends or reset() runs. The public
 * methods act as other users of the service would, while the package methods answer the SDK for
 * the user returned by SendBird.getCurrentUser(). Every state change appends a Change to the log
 * that changeLogs pages through. Events go to the handlers from SendBird.handlers() on the UI
 * thread, and sends run in order on one background thread. Those sends fail with ERROR_NETWORK
 * only while networkDown is set, rather than on a real lost connection.
 */
public final class ChatServer {
    static final int ERROR_CONNECTION_REQUIRED = 800101;
    static final int ERROR_CHANNEL_NOT_FOUND = 400201;
    static final int ERROR_NOT_A_MEMBER = 900020;
    static final int ERROR_INVALID_PARAMETER = 400111;
    static final int CHANGE_LOG_PAGE = 100;
    static final int ERROR_NETWORK = 800120;
    static final int UPLOAD_CHUNK = 64 * 1024;

    private static final ChatServer INSTANCE = new ChatServer();

    public static ChatServer get() { return INSTANCE; }

    static final class ChannelRecord {
        String url;
        String name;
        String coverUrl;
        String data;
        String customType;
        long createdAt;
        final Map<String, Member.Role> members = new LinkedHashMap<>();
        final List<BaseMessage> messages = new ArrayList<>();
        final Map<String, Long> readAt = new HashMap<>();
        final Map<String, Long> hiddenBefore = new HashMap<>();
        final Set<String> hiddenFor = new HashSet<>();
    }

    static final class Change {
        final long ts;
        final String url;
        final boolean deleted;
        final Set<String> members;

        Change(long ts, String url, boolean deleted, Set<String> members) {
            this.ts = ts;
            this.url = url;
            this.deleted = deleted;
            this.members = members;
        }
    }

    static final class ChangeLogPage {
        final List<GroupChannel> updated = new ArrayList<>();
        final List<String> deleted = new ArrayList<>();
        String token;
        boolean hasMore;
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<String, List<String>> pushTokens = new HashMap<>();
    private final Map<String, ChannelRecord> channels = new LinkedHashMap<>();
    private final List<Change> changes = new ArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private long lastTime;
    private long lastMessageId;
    String pendingPushToken;

    private ChatServer() {
    }

    void async(Runnable runnable) {
        executor.execute(runnable);
    }

    /** Strictly increasing milliseconds, so that no two messages share a time. */
    private synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    // ----- what the service's other users (or a test) do -----

    public synchronized User addUser(String userId, String nickname, String profileUrl) {
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId, nickname, profileUrl);
            users.put(userId, user);
        } else {
            user.nickname = nickname;
            user.profileUrl = profileUrl;
        }
        return user;
    }

    /** Creates (or updates) a channel; operatorId (may be null) gets the operator role. */
    public void createChannel(String url, String name, String coverUrl, String data, String customType,
                              List<String> memberIds, String operatorId) {
        synchronized (this) {
            ChannelRecord record = channels.get(url);
            if (record == null) {
                record = new ChannelRecord();
                record.url = url;
                record.createdAt = now();
                channels.put(url, record);
            }
            record.name = name;
            record.coverUrl = coverUrl;
            record.data = data;
            record.customType = customType;
            for (String memberId : memberIds) {
                if (!users.containsKey(memberId)) {
                    users.put(memberId, new User(memberId, memberId, null));
                }
                record.members.put(memberId, memberId.equals(operatorId) ? Member.Role.OPERATOR : Member.Role.NONE);
            }
            recordChange(record, false);
        }
        notifyChannelChanged(url);
    }

    /** A message from another member: stored and handed to the connected member's handlers. */
    public BaseMessage postMessage(String channelUrl, String senderId, String text) throws SendBirdException {
        UserMessage message = new UserMessage();
        message.message = text;
        synchronized (this) {
            ChannelRecord record = record(channelUrl);
            if (!record.members.containsKey(senderId)) {
                throw new SendBirdException("Not a member of the channel.", ERROR_NOT_A_MEMBER);
            }
            message.requestId = UUID.randomUUID().toString();
            message.sender = new Sender(users.get(senderId), record.members.get(senderId));
            store(record, message);
        }
        deliver(channelUrl, message);
        return message.copy();
    }

    public void deleteMessage(String channelUrl, final long messageId) throws SendBirdException {
        final boolean removed;
        synchronized (this) {
            ChannelRecord record = record(channelUrl);
            boolean found = false;
            for (int i = 0; i < record.messages.size(); i++) {
                if (record.messages.get(i).messageId == messageId) {
                    record.messages.remove(i);
                    found = true;
                    break;
                }
            }
            removed = found;
            if (removed) {
                recordChange(record, false);
            }
        }
        if (!removed) {
            return;
        }
        final GroupChannel channel = snapshotForCurrentUser(channelUrl);
        if (channel == null) {
            return;
        }
        toHandlers(handler -> {
            handler.onMessageDeleted(channel, messageId);
            handler.onChannelChanged(channel);
        });
    }

    public void deleteChannel(final String channelUrl) {
        final boolean wasMember;
        synchronized (this) {
            ChannelRecord record = channels.remove(channelUrl);
            if (record == null) {
                return;
            }
            recordChange(record, true);
            User user = SendBird.getCurrentUser();
            wasMember = user != null && record.members.containsKey(user.userId);
        }
        if (wasMember) {
            toHandlers(handler -> handler.onChannelDeleted(channelUrl, BaseChannel.ChannelType.GROUP));
        }
    }

    synchronized List<User> usersById() {
        List<User> all = new ArrayList<>(users.values());
        Collections.sort(all, (a, b) -> a.userId.compareTo(b.userId));
        return all;
    }

    /** The current user's channel with these users: an existing one with exactly them (distinct), or a new one. */
    GroupChannel channelWith(List<String> userIds, boolean distinct) throws SendBirdException {
        User user = requireUser();
        Set<String> memberIds = new HashSet<>(userIds);
        memberIds.add(user.userId);
        String url = null;
        synchronized (this) {
            if (distinct) {
                for (ChannelRecord record : channels.values()) {
                    if (record.members.keySet().equals(memberIds)) {
                        url = record.url;
                        break;
                    }
                }
            }
        }
        if (url == null) {
            url = "sendbird_group_channel_" + UUID.randomUUID();
            List<String> names = new ArrayList<>();
            synchronized (this) {
                for (String id : memberIds) {
                    User member = users.get(id);
                    names.add(member == null ? id : member.nickname);
                }
            }
            Collections.sort(names);
            createChannel(url, String.join(", ", names), null, null, null, new ArrayList<>(memberIds), null);
        }
        return channelFor(url);
    }

    public synchronized List<String> pushTokensOf(String userId) {
        List<String> tokens = pushTokens.get(userId);
        return tokens == null ? Collections.<String>emptyList() : new ArrayList<>(tokens);
    }

    // ----- what the SDK asks for the connected user -----

    synchronized User signIn(String userId, String accessToken) {
        User user = users.get(userId);
        if (user == null) {
            user = new User(userId, userId, null);
            users.put(userId, user);
        }
        if (pendingPushToken != null) {
            registerPushToken(userId, pendingPushToken);
            pendingPushToken = null;
        }
        return user;
    }

    synchronized void registerPushToken(String userId, String token) {
        registerPushToken(userId, token, false);
    }

    /** unique: the token replaces the user's other tokens. */
    synchronized void registerPushToken(String userId, String token, boolean unique) {
        List<String> tokens = pushTokens.get(userId);
        if (tokens == null || unique) {
            tokens = new ArrayList<>();
            pushTokens.put(userId, tokens);
        }
        if (!tokens.contains(token)) {
            tokens.add(token);
        }
    }

    private User requireUser() throws SendBirdException {
        User user = SendBird.getCurrentUser();
        if (user == null) {
            throw new SendBirdException("Connection must be made before you send message.", ERROR_CONNECTION_REQUIRED);
        }
        return user;
    }

    private ChannelRecord record(String url) throws SendBirdException {
        ChannelRecord record = url == null ? null : channels.get(url);
        if (record == null) {
            throw new SendBirdException("Channel not found.", ERROR_CHANNEL_NOT_FOUND);
        }
        return record;
    }

    private ChannelRecord memberRecord(String url, User user) throws SendBirdException {
        ChannelRecord record = record(url);
        if (!record.members.containsKey(user.userId)) {
            throw new SendBirdException("Not a member of the channel.", ERROR_NOT_A_MEMBER);
        }
        return record;
    }

    synchronized GroupChannel channelFor(String url) throws SendBirdException {
        User user = requireUser();
        return snapshot(memberRecord(url, user), user.userId);
    }

    private synchronized GroupChannel snapshotForCurrentUser(String url) {
        User user = SendBird.getCurrentUser();
        ChannelRecord record = channels.get(url);
        if (user == null || record == null || !record.members.containsKey(user.userId)) {
            return null;
        }
        return snapshot(record, user.userId);
    }

    private GroupChannel snapshot(ChannelRecord record, String userId) {
        GroupChannel channel = new GroupChannel();
        channel.url = record.url;
        channel.name = record.name;
        channel.coverUrl = record.coverUrl;
        channel.createdAt = record.createdAt;
        channel.data = record.data;
        channel.customType = record.customType;
        for (Map.Entry<String, Member.Role> entry : record.members.entrySet()) {
            channel.members.add(new Member(users.get(entry.getKey()), entry.getValue()));
        }
        Member.Role role = record.members.get(userId);
        channel.myRole = role == null ? Member.Role.NONE : role;
        channel.hidden = record.hiddenFor.contains(userId);
        List<BaseMessage> visible = visibleMessages(record, userId);
        channel.lastMessage = visible.isEmpty() ? null : visible.get(visible.size() - 1).copy();
        Long readAt = record.readAt.get(userId);
        int unread = 0;
        for (BaseMessage message : visible) {
            boolean mine = message.sender != null && userId.equals(message.sender.userId);
            if (!mine && (readAt == null || message.createdAt > readAt)) {
                unread++;
            }
        }
        channel.unreadMessageCount = unread;
        return channel;
    }

    private List<BaseMessage> visibleMessages(ChannelRecord record, String userId) {
        Long before = record.hiddenBefore.get(userId);
        if (before == null) {
            return record.messages;
        }
        List<BaseMessage> visible = new ArrayList<>();
        for (BaseMessage message : record.messages) {
            if (message.createdAt > before) {
                visible.add(message);
            }
        }
        return visible;
    }

    synchronized void hide(String url, boolean hidePreviousMessages, boolean allowAutoUnhide) throws SendBirdException {
        User user = requireUser();
        ChannelRecord record = memberRecord(url, user);
        record.hiddenFor.add(user.userId);
        if (hidePreviousMessages) {
            record.hiddenBefore.put(user.userId, now());
        }
        recordChange(record, false);
    }

    synchronized void markAsRead(String url) {
        User user = SendBird.getCurrentUser();
        ChannelRecord record = channels.get(url);
        if (user != null && record != null && record.members.containsKey(user.userId)) {
            record.readAt.put(user.userId, now());
            recordChange(record, false);
        }
    }

    synchronized List<GroupChannel> myChannels(GroupChannelListQuery.Order order, boolean includeEmpty,
                                               List<String> customTypes) throws SendBirdException {
        User user = requireUser();
        List<GroupChannel> result = new ArrayList<>();
        for (ChannelRecord record : channels.values()) {
            if (!record.members.containsKey(user.userId) || record.hiddenFor.contains(user.userId)) {
                continue;
            }
            if (customTypes != null && !customTypes.isEmpty() && !customTypes.contains(record.customType)) {
                continue;
            }
            GroupChannel channel = snapshot(record, user.userId);
            if (includeEmpty || channel.lastMessage != null) {
                result.add(channel);
            }
        }
        final GroupChannelListQuery.Order sortOrder = order == null ? GroupChannelListQuery.Order.LATEST_LAST_MESSAGE : order;
        Collections.sort(result, (a, b) -> GroupChannel.compareTo(a, b, sortOrder));
        return result;
    }

    synchronized List<BaseMessage> messagesAround(String url, long ts, int prevSize, int nextSize, boolean reverse,
                                                  BaseChannel.MessageTypeFilter type, String customType,
                                                  List<String> senderIds, boolean inclusive) throws SendBirdException {
        User user = requireUser();
        if (prevSize < 0 || nextSize < 0) {
            throw new SendBirdException("Invalid result size.", ERROR_INVALID_PARAMETER);
        }
        ChannelRecord record = memberRecord(url, user);
        List<BaseMessage> previous = new ArrayList<>();
        List<BaseMessage> next = new ArrayList<>();
        for (BaseMessage message : visibleMessages(record, user.userId)) {
            if (!matches(message, type, customType, senderIds)) {
                continue;
            }
            if (message.createdAt < ts || (inclusive && message.createdAt == ts)) {
                previous.add(message);
            } else if (message.createdAt > ts) {
                next.add(message);
            }
        }
        List<BaseMessage> result = new ArrayList<>();
        for (BaseMessage message : previous.subList(Math.max(0, previous.size() - prevSize), previous.size())) {
            result.add(message.copy());
        }
        for (BaseMessage message : next.subList(0, Math.min(nextSize, next.size()))) {
            result.add(message.copy());
        }
        if (reverse) {
            Collections.reverse(result);
        }
        return result;
    }

    private static boolean matches(BaseMessage message, BaseChannel.MessageTypeFilter type, String customType,
                                   List<String> senderIds) {
        if (type == BaseChannel.MessageTypeFilter.USER && !(message instanceof UserMessage)
                || type == BaseChannel.MessageTypeFilter.FILE && !(message instanceof FileMessage)
                || type == BaseChannel.MessageTypeFilter.ADMIN && !(message instanceof AdminMessage)) {
            return false;
        }
        if (customType != null && !customType.equals(message.customType)) {
            return false;
        }
        return senderIds == null || senderIds.isEmpty()
                || message.sender != null && senderIds.contains(message.sender.userId);
    }

    /** Sends for the connected user: returns the pending message; the handler gets the stored one or the failure. */
    <M extends BaseMessage> M send(final BaseChannel channel, final M pending, final Object handler) {
        prepare(channel, pending);
        @SuppressWarnings("unchecked") final M stored = (M) pending.copy();
        async(new Runnable() {
            @Override
            public void run() {
                SendBirdException error = null;
                try {
                    synchronized (ChatServer.this) {
                        if (networkDown) {
                            throw new SendBirdException("A network error occurred.", ERROR_NETWORK);
                        }
                        User sender = requireUser();
                        ChannelRecord record = memberRecord(channel.url, sender);
                        stored.sender = new Sender(users.get(sender.userId), record.members.get(sender.userId));
                        store(record, stored);
                        record.readAt.put(sender.userId, stored.createdAt);
                    }
                } catch (SendBirdException e) {
                    error = e;
                    stored.sendingStatus = BaseMessage.SendingStatus.FAILED;
                    stored.errorCode = e.code;
                }
                final SendBirdException failure = error;
                final BaseMessage result = stored.copy();
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (handler instanceof BaseChannel.SendUserMessageHandler) {
                            ((BaseChannel.SendUserMessageHandler) handler).onSent((UserMessage) result, failure);
                        } else if (handler instanceof BaseChannel.SendFileMessageHandler) {
                            ((BaseChannel.SendFileMessageHandler) handler).onSent((FileMessage) result, failure);
                        }
                    }
                });
                if (failure == null) {
                    notifyChannelChanged(channel.url);
                }
            }
        });
        return pending;
    }

    /**
     * Sends a local file for the connected user through the SDK's tasks: with no user, FailedSendTask reports the
     * failure; else the file is read in chunks (each reported by a ProgressDispatchTask) and FileMessageTask posts
     * the message to the messages API.
     */
    FileMessage sendFile(final BaseChannel channel, final FileMessage pending, final File file, final Object handler) {
        prepare(channel, pending);
        if (SendBird.getCurrentUser() == null) {
            SendBird.runOnUIThread(new FailedSendTask(channel, pending, handler));
            return pending;
        }
        final PayloadHolder holder = new PayloadHolder();
        holder.value = handler;
        BaseChannel.FileMessageParams params = new BaseChannel.FileMessageParams();
        params.fileInfo = new BaseChannel.FileMessageParams.FileInfo(pending.url, null, false, -1);
        params.customType = pending.customType;
        params.customField = pending.data;
        boolean withProgress = handler instanceof BaseChannel.ProgressHandler
                || handler instanceof BaseChannel.ProgressHandlerWithKey;
        final FileMessageTask task = new FileMessageTask(channel, (FileMessage) pending.copy(), params,
                withProgress ? null : handler, withProgress ? handler : null);
        async(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(file, holder, channel.url);
                } catch (IOException e) {
                    task.post(null, new SendBirdException("Failed to upload the file.", 800240));
                    return;
                }
                task.run();
            }
        });
        return pending;
    }

    private static void upload(File file, PayloadHolder holder, String channelUrl) throws IOException {
        long total = file.length();
        long sent = 0;
        byte[] buffer = new byte[UPLOAD_CHUNK];
        try (InputStream in = new FileInputStream(file)) {
            for (int read; (read = in.read(buffer)) > 0; ) {
                sent += read;
                SendBird.runOnUIThread(new ProgressDispatchTask(holder, read, sent, total, channelUrl));
            }
        }
    }

    /** The API's POST routes the SDK's tasks use: users/{id}/push/{type} and {group|open}_channels/{url}/messages. */
    JsonElement post(String path, JsonObject body) throws SendBirdException {
        String[] parts = path.split("/");
        if (parts.length == 6 && "users".equals(parts[2]) && "push".equals(parts[4])) {
            JsonElement token = body.has("gcm_reg_token") ? body.get("gcm_reg_token") : body.get("huawei_device_token");
            if (token == null) {
                throw new SendBirdException("Invalid arguments.", ERROR_INVALID_PARAMETER);
            }
            registerPushToken(ApiEndpoint.urlDecode(parts[3]), token.getAsString(),
                    body.has("is_unique") && body.get("is_unique").getAsBoolean());
            return body;
        }
        if (parts.length == 5 && "messages".equals(parts[4])) {
            return postFileMessage(ApiEndpoint.urlDecode(parts[3]), body);
        }
        throw new SendBirdException("Invalid request: " + path, ERROR_INVALID_PARAMETER);
    }

    /** A file message posted by body's user_id: stored, and its JSON answered. */
    private JsonObject postFileMessage(String channelUrl, JsonObject body) throws SendBirdException {
        FileMessage message = new FileMessage();
        message.url = Sender.optString(body, "url");
        message.fileName = Sender.optString(body, "file_name");
        message.fileSize = body.has("file_size") ? body.get("file_size").getAsInt() : 0;
        message.fileType = Sender.optString(body, "file_type");
        message.customType = Sender.optString(body, "custom_type");
        message.data = Sender.optString(body, "custom_field");
        message.requireAuth = body.has("require_auth") && body.get("require_auth").getAsBoolean();
        message.parentMessageId = body.has("parent_message_id") ? body.get("parent_message_id").getAsLong() : 0;
        JsonObject answer;
        synchronized (this) {
            User sender = users.get(Sender.optString(body, "user_id"));
            if (sender == null) {
                throw new SendBirdException("User not found.", ERROR_NOT_A_MEMBER);
            }
            ChannelRecord record = memberRecord(channelUrl, sender);
            message.sender = new Sender(sender, record.members.get(sender.userId));
            store(record, message);
            record.readAt.put(sender.userId, message.createdAt);
            answer = message.toJson();
        }
        notifyChannelChanged(channelUrl);
        return answer;
    }

    /** A pending message of the connected user: its request id, channel, time, sender and PENDING. */
    private void prepare(BaseChannel channel, BaseMessage pending) {
        User user = SendBird.getCurrentUser();
        if (pending.requestId == null || pending.requestId.isEmpty()) {
            pending.requestId = UUID.randomUUID().toString();
        }
        pending.messageId = 0;
        pending.channelUrl = channel.url;
        pending.createdAt = System.currentTimeMillis();
        pending.updatedAt = 0;
        pending.errorCode = 0;
        pending.sendingStatus = BaseMessage.SendingStatus.PENDING;
        if (user != null) {
            Member.Role role = channel instanceof GroupChannel ? ((GroupChannel) channel).myRole : Member.Role.NONE;
            pending.sender = new Sender(user, role);
        }
    }

    private void store(ChannelRecord record, BaseMessage message) {
        message.messageId = ++lastMessageId;
        message.channelUrl = record.url;
        message.createdAt = now();
        message.updatedAt = 0;
        message.errorCode = 0;
        message.sendingStatus = BaseMessage.SendingStatus.SUCCEEDED;
        record.messages.add(message);
        // a new message shows a channel hidden with auto-unhide again
        record.hiddenFor.clear();
        recordChange(record, false);
    }

    private void deliver(String channelUrl, final BaseMessage message) {
        final GroupChannel channel = snapshotForCurrentUser(channelUrl);
        if (channel == null) {
            return;
        }
        final BaseMessage copy = message.copy();
        toHandlers(handler -> {
            handler.onMessageReceived(channel, copy);
            handler.onChannelChanged(channel);
        });
    }

    private void notifyChannelChanged(String channelUrl) {
        final GroupChannel channel = snapshotForCurrentUser(channelUrl);
        if (channel == null) {
            return;
        }
        toHandlers(handler -> handler.onChannelChanged(channel));
    }

    /** Runs the call for each registered channel handler, on the UI thread. */
    private static void toHandlers(final HandlerCall call) {
        SendBird.runOnUIThread(() -> {
            for (SendBird.ChannelHandler handler : SendBird.handlers()) {
                call.on(handler);
            }
        });
    }

    private interface HandlerCall {
        void on(SendBird.ChannelHandler handler);
    }

    private void recordChange(ChannelRecord record, boolean deleted) {
        changes.add(new Change(now(), record.url, deleted, new HashSet<>(record.members.keySet())));
    }

    /** Changes of the connected user's channels after the token (an index into the log) or since ts. */
    synchronized ChangeLogPage changeLogs(String token, Long ts, List<String> customTypes, boolean includeEmpty)
            throws SendBirdException {
        User user = requireUser();
        int start = 0;
        if (token != null) {
            try {
                start = Integer.parseInt(token);
            } catch (NumberFormatException e) {
                throw new SendBirdException("Invalid change log token.", ERROR_INVALID_PARAMETER);
            }
        } else if (ts != null) {
            while (start < changes.size() && changes.get(start).ts < ts) {
                start++;
            }
        }
        ChangeLogPage page = new ChangeLogPage();
        Map<String, Boolean> latest = new LinkedHashMap<>();
        int index = start;
        for (; index < changes.size() && latest.size() < CHANGE_LOG_PAGE; index++) {
            Change change = changes.get(index);
            if (change.members.contains(user.userId)) {
                latest.remove(change.url);
                latest.put(change.url, change.deleted);
            }
        }
        for (Map.Entry<String, Boolean> entry : latest.entrySet()) {
            ChannelRecord record = channels.get(entry.getKey());
            if (entry.getValue() || record == null || !record.members.containsKey(user.userId)) {
                page.deleted.add(entry.getKey());
                continue;
            }
            if (customTypes != null && !customTypes.isEmpty() && !customTypes.contains(record.customType)) {
                continue;
            }
            GroupChannel channel = snapshot(record, user.userId);
            if (includeEmpty || channel.lastMessage != null) {
                page.updated.add(channel);
            }
        }
        page.token = String.valueOf(index);
        page.hasMore = index < changes.size();
        return page;
    }

    /** Forgets everything (a fresh service), for tests. */
    /** While down, sends fail with a network error (a test's stand-in for a lost connection). */
    volatile boolean networkDown;

    public void setNetworkDown(boolean down) { networkDown = down; }

    public synchronized void reset() {
        networkDown = false;
        users.clear();
        pushTokens.clear();
        channels.clear();
        changes.clear();
        pendingPushToken = null;
    }
}
