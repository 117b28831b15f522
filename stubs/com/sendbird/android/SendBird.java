// Stand-in for the Sendbird chat SDK (not served here): the facade. It connects a user to the in-memory
// ChatServer (no network), keeps the channel handlers and hands them the server's events on the main thread.
package com.sendbird.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class SendBird {
    public enum ConnectionState { CONNECTING, OPEN, CLOSED }

    public enum PushTokenRegistrationStatus { SUCCESS, PENDING, ERROR }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    public interface RegisterPushTokenWithStatusHandler extends SendBirdContext.RequestCallback {
        void onRegistered(PushTokenRegistrationStatus status, SendBirdException e);
    }

    public interface GroupChannelChangeLogsResultHandler {
        void onResult(List<GroupChannel> updatedChannels, List<String> deletedChannelUrls, boolean hasMore,
                      String token, SendBirdException e);
    }

    /** Receives what happens in the current user's channels. Only onMessageReceived must be written. */
    public abstract static class ChannelHandler implements SendBirdContext.ChannelEventListener {
        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);
        public void onMessageUpdated(BaseChannel channel, BaseMessage message) {}
        public void onMessageDeleted(BaseChannel channel, long msgId) {}
        public void onChannelChanged(BaseChannel channel) {}
        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {}
        public void onChannelHidden(GroupChannel channel) {}
        public void onReadReceiptUpdated(GroupChannel channel) {}
        public void onTypingStatusUpdated(GroupChannel channel) {}
        public void onUserJoined(GroupChannel channel, User user) {}
        public void onUserLeft(GroupChannel channel, User user) {}
        public void onUserDeclinedInvitation(GroupChannel channel, User inviter, User invitee) {}
        public void onUserReceivedInvitation(GroupChannel channel, User inviter, List<User> invitees) {}
        public void onChannelFrozen(BaseChannel channel) {}
        public void onChannelUnfrozen(BaseChannel channel) {}
        public void onUserBanned(BaseChannel channel, User user) {}
        public void onUserUnbanned(BaseChannel channel, User user) {}
        public void onUserMuted(BaseChannel channel, User user) {}
        public void onUserUnmuted(BaseChannel channel, User user) {}
        public void onMetaDataCreated(BaseChannel channel, Map<String, String> metaDataMap) {}
        public void onMetaDataUpdated(BaseChannel channel, Map<String, String> metaDataMap) {}
        public void onMetaDataDeleted(BaseChannel channel, List<String> keys) {}
        public void onMetaCountersCreated(BaseChannel channel, Map<String, Integer> metaCounterMap) {}
        public void onMetaCountersUpdated(BaseChannel channel, Map<String, Integer> metaCounterMap) {}
        public void onMetaCountersDeleted(BaseChannel channel, List<String> keys) {}

        // The SDK's dispatch tasks call these names: meta data (group) and meta counters (open).
        @Override public final void onGroupChannelsAdded(BaseChannel channel, Map<String, String> created) { onMetaDataCreated(channel, created); }
        @Override public final void onGroupChannelsUpdated(BaseChannel channel, Map<String, String> updated) { onMetaDataUpdated(channel, updated); }
        @Override public final void onGroupChannelsDeleted(BaseChannel channel, List<String> keys) { onMetaDataDeleted(channel, keys); }
        @Override public final void onOpenChannelsAdded(BaseChannel channel, Map<String, Integer> created) { onMetaCountersCreated(channel, created); }
        @Override public final void onOpenChannelsUpdated(BaseChannel channel, Map<String, Integer> updated) { onMetaCountersUpdated(channel, updated); }
        @Override public final void onOpenChannelsDeleted(BaseChannel channel, List<String> keys) { onMetaCountersDeleted(channel, keys); }
    }

    static String appId;
    static Context context;
    static User currentUser;
    static String sessionKey;
    static ConnectionState connectionState = ConnectionState.CLOSED;
    static final Map<String, ChannelHandler> channelHandlers = new LinkedHashMap<>();
    static Handler mainHandler;

    private SendBird() {
    }

    public static synchronized boolean init(String appId, Context context) {
        SendBird.appId = appId;
        SendBird.context = context == null ? null : context.getApplicationContext();
        SendBirdContext.initialized = appId != null;
        return appId != null;
    }

    public static String getApplicationId() { return appId; }

    public static void connect(String userId, ConnectHandler handler) {
        connect(userId, null, handler);
    }

    /** Signs the user in (creating the user on first sign-in); the handler gets the user on the main thread. */
    public static void connect(final String userId, final String accessToken, final ConnectHandler handler) {
        connectionState = ConnectionState.CONNECTING;
        ChatServer.get().async(new Runnable() {
            @Override
            public void run() {
                User user = null;
                SendBirdException error = null;
                if (appId == null) {
                    error = new SendBirdException("SendBird instance hasn't been initialized.", 800100);
                } else if (userId == null || userId.isEmpty()) {
                    error = new SendBirdException("Invalid user id.", 400100);
                } else {
                    user = ChatServer.get().signIn(userId, accessToken);
                }
                synchronized (SendBird.class) {
                    currentUser = user;
                    sessionKey = user == null ? null : UUID.randomUUID().toString();
                    connectionState = user == null ? ConnectionState.CLOSED : ConnectionState.OPEN;
                }
                final User connected = user;
                final SendBirdException failure = error;
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onConnected(connected, failure);
                        }
                    }
                });
            }
        });
    }

    public static void disconnect(final DisconnectHandler handler) {
        synchronized (SendBird.class) {
            currentUser = null;
            sessionKey = null;
            connectionState = ConnectionState.CLOSED;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onDisconnected();
                }
            }
        });
    }

    public static synchronized User getCurrentUser() { return currentUser; }

    public static ApplicationUserListQuery createApplicationUserListQuery() { return new ApplicationUserListQuery(); }

    public static synchronized ConnectionState getConnectionState() { return connectionState; }

    /** The key that authorises file downloads of the current session (null when not connected). */
    public static synchronized String getSessionKey() { return sessionKey; }

    public static void addChannelHandler(String identifier, ChannelHandler handler) {
        if (identifier == null || handler == null) {
            return;
        }
        synchronized (channelHandlers) {
            channelHandlers.put(identifier, handler);
        }
    }

    public static ChannelHandler removeChannelHandler(String identifier) {
        synchronized (channelHandlers) {
            return channelHandlers.remove(identifier);
        }
    }

    public static void removeAllChannelHandlers() {
        synchronized (channelHandlers) {
            channelHandlers.clear();
        }
    }

    static List<ChannelHandler> handlers() {
        synchronized (channelHandlers) {
            return new ArrayList<>(channelHandlers.values());
        }
    }

    public static void runOnUIThread(Runnable runnable) {
        synchronized (SendBird.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    /** Registers an FCM token (type 1, the first push type) through RegisterPushTokenTask on the server's thread. */
    public static void registerPushTokenForCurrentUser(final String token, final RegisterPushTokenWithStatusHandler handler) {
        ChatServer.get().async(new RegisterPushTokenTask(token, 1, false, false, false, new RegisterPushTokenWithStatusHandler() {
            @Override
            public void onRegistered(PushTokenRegistrationStatus status, SendBirdException e) {
                if (status == PushTokenRegistrationStatus.PENDING) {
                    // Not connected: the SDK keeps the token and registers it on the next connect.
                    ChatServer.get().pendingPushToken = token;
                }
                if (handler != null) {
                    handler.onRegistered(status, e);
                }
            }
        }));
    }

    /**
     * The includeFrozen flag is dropped here and in the timestamp variant below, whereas the SDK
     * uses it to decide whether frozen channels appear in the change logs.
     */
    public static void getMyGroupChannelChangeLogsByToken(String token, List<String> customTypes, boolean includeEmpty,
                                                          boolean includeFrozen, GroupChannelChangeLogsResultHandler handler) {
        changeLogs(token, null, customTypes, includeEmpty, handler);
    }

    public static void getMyGroupChannelChangeLogsByTimestamp(long ts, List<String> customTypes, boolean includeEmpty,
                                                              boolean includeFrozen, GroupChannelChangeLogsResultHandler handler) {
        changeLogs(null, ts, customTypes, includeEmpty, handler);
    }

    private static void changeLogs(final String token, final Long ts, final List<String> customTypes,
                                   final boolean includeEmpty, final GroupChannelChangeLogsResultHandler handler) {
        ChatServer.get().async(new Runnable() {
            @Override
            public void run() {
                final List<GroupChannel> updated = new ArrayList<>();
                final List<String> deleted = new ArrayList<>();
                String next = null;
                boolean more = false;
                SendBirdException error = null;
                try {
                    ChatServer.ChangeLogPage page = ChatServer.get().changeLogs(token, ts, customTypes, includeEmpty);
                    updated.addAll(page.updated);
                    deleted.addAll(page.deleted);
                    next = page.token;
                    more = page.hasMore;
                } catch (SendBirdException e) {
                    error = e;
                }
                final String nextToken = next;
                final boolean hasMore = more;
                final SendBirdException failure = error;
                runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(failure == null ? updated : null, failure == null ? deleted : null, hasMore,
                                nextToken, failure);
                    }
                });
            }
        });
    }
}
