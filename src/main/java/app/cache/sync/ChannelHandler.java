package app.cache.sync;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import logging.Logger;

/**
 * A channel collection: the user's channels as a list query gives them, a page per load, kept in the query's
 * order, stored in the channel table, and updated by channel events (a changed channel is updated or moved, a
 * new one inserted, a deleted one removed). The listener hears each change on the main thread.
 */
public class ChannelHandler {
    /** Hears the changes of the collection's channels. */
    public interface ChannelListener {
        void onChannelEvent(ChannelHandler collection, List<GroupChannel> channels, ChangeType action);
    }

    /** Hears that a load finished (the error when it failed). */
    public interface LoadCallback {
        void onLoaded(SendBirdException e);
    }

    /** The query the collection pages through. */
    public static class Request {
        public final GroupChannelListQuery query;

        Request(GroupChannelListQuery query) {
            this.query = query;
        }
    }

    public final Request request;
    public volatile ChannelListener listener;
    public volatile boolean loading;
    public final List<GroupChannel> channels = new ArrayList<>();
    public boolean released;

    final String handlerId = "ChannelHandler-" + UUID.randomUUID();

    public ChannelHandler(GroupChannelListQuery query) {
        this.request = new Request(query);
        // Channel events reach the collection through ChannelEventManager (which also stores them) once it is set up.
        if (ChannelEventManager.instance != null) {
            synchronized (ChannelEventManager.instance.pendingList) {
                ChannelEventManager.instance.pendingList.add(this);
            }
        } else {
            SendBird.addChannelHandler(handlerId, channelHandler);
        }
    }

    public boolean hasMore() { return request.query.hasNext(); }

    /** Loads the query's next page; the new channels are stored and inserted. */
    public void load(GroupChannelListQuery query, final LoadCallback callback) {
        loading = true;
        query.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
            @Override
            public void onResult(final List<GroupChannel> page, final SendBirdException e) {
                if (e == null && !released) {
                    store(page);
                    List<GroupChannel> added = new ArrayList<>();
                    synchronized (channels) {
                        for (GroupChannel channel : page) {
                            if (!channels.contains(channel)) {
                                channels.add(channel);
                                added.add(channel);
                            }
                        }
                    }
                    notifyChange(added, ChangeType.INSERT);
                }
                loading = false;
                if (callback != null) {
                    callback.onLoaded(e);
                }
            }
        });
    }

    public void load(LoadCallback callback) { load(request.query, callback); }

    static void store(final List<GroupChannel> page) {
        final String userId = AppConfig.userId;
        if (userId == null || page.isEmpty()) {
            return;
        }
        AppConfig.execute(new Runnable() {
            @Override
            public void run() {
                ChannelDatabase database = ChannelDatabase.getInstance();
                for (GroupChannel channel : page) {
                    if (database.updateChannel(userId, channel) == -1L) {
                        database.insertChannel(userId, channel);
                    }
                }
            }
        });
    }

    /** A channel that changed: updated in place, moved when its place in the order changes, inserted when new. */
    public void onChannelUpdated(GroupChannel channel) {
        if (released || channel == null) {
            return;
        }
        store(Collections.singletonList(channel));
        ChangeType action;
        synchronized (channels) {
            int index = channels.indexOf(channel);
            if (index < 0) {
                channels.add(channel);
                action = ChangeType.INSERT;
            } else {
                channels.set(index, channel);
                action = ChangeType.UPDATE;
            }
            List<GroupChannel> before = new ArrayList<>(channels);
            Collections.sort(channels, order());
            if (action == ChangeType.UPDATE && !before.equals(channels)) {
                action = ChangeType.MOVE;
            }
        }
        notifyChange(Collections.singletonList(channel), action);
    }

    Comparator<GroupChannel> order() {
        final GroupChannelListQuery.Order order = request.query.getOrder();
        return new Comparator<GroupChannel>() {
            @Override
            public int compare(GroupChannel a, GroupChannel b) {
                return GroupChannel.compareTo(a, b, order);
            }
        };
    }

    /** Channels gone (deleted, or the user left): removed from the collection. */
    public void onChannelsDeleted(List<String> channelUrls) {
        List<GroupChannel> removed = new ArrayList<>();
        synchronized (channels) {
            for (GroupChannel channel : new ArrayList<>(channels)) {
                if (channelUrls.contains(channel.getUrl())) {
                    channels.remove(channel);
                    removed.add(channel);
                }
            }
        }
        notifyChange(removed, ChangeType.REMOVE);
    }

    void notifyChange(final List<GroupChannel> changed, final ChangeType action) {
        if (changed.isEmpty()) {
            return;
        }
        AppConfig.post(new Runnable() {
            @Override
            public void run() {
                ChannelListener current = listener;
                if (current != null && !released) {
                    current.onChannelEvent(ChannelHandler.this, changed, action);
                }
            }
        });
    }

    /** Stops hearing channel events; the listener hears nothing more. */
    public void release() {
        released = true;
        listener = null;
        SendBird.removeChannelHandler(handlerId);
        if (ChannelEventManager.instance != null) {
            synchronized (ChannelEventManager.instance.pendingList) {
                ChannelEventManager.instance.pendingList.remove(this);
            }
        }
    }

    final SendBird.ChannelHandler channelHandler = new SendBird.ChannelHandler() {
        @Override
        public void onMessageReceived(BaseChannel channel, BaseMessage message) {
            Logger.d("message in " + channel.getUrl());
        }

        @Override
        public void onChannelChanged(BaseChannel channel) {
            if (channel instanceof GroupChannel) {
                onChannelUpdated((GroupChannel) channel);
            }
        }

        @Override
        public void onChannelHidden(GroupChannel channel) {
            onChannelUpdated(channel);
        }

        @Override
        public void onChannelDeleted(String channelUrl, BaseChannel.ChannelType channelType) {
            onChannelsDeleted(Collections.singletonList(channelUrl));
        }

        @Override
        public void onUserLeft(GroupChannel channel, com.sendbird.android.User user) {
            if (SendBird.getCurrentUser() != null && SendBird.getCurrentUser().equals(user)) {
                onChannelsDeleted(Collections.singletonList(channel.getUrl()));
            } else {
                onChannelUpdated(channel);
            }
        }
    };
}
