/*
 * Keeps channels in an in-memory map keyed by channel URL and mirrors group channels to a local
 * database through the DAO that getDao returns. Incoming JSON payloads go through apply, which
 * merges them into a cached channel or builds a new one. saveChannel or saveAll then put the
 * results in the map and write those whose needsSave() is true. Deletes remove entries from the
 * map first and then from the database. Every database step goes through executeDbTask, which
 * returns the given default when the SDK is not initialized or the database is disabled.
 */
package com.sendbird.android;

import db.ChannelDao;
import db.DatabaseException;
import db.GroupChannelDaoImpl;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChannelDataSource {
    /**
     * Holder class, so the shared instance is built when InstanceHolder is first used; it passes a
     * null CacheConfig, which the constructor ignores.
     */
    public static class InstanceHolder {
        public static final ChannelDataSource instance = new ChannelDataSource(null);
    }

    /**
     * The argument is not used; every call returns the channel DAO of the shared DatabaseManager.
     */
    public static ChannelDao getDao(ChannelDataSource dataSource) {
        return DatabaseManager.Holder.instance.channelDao;
    }

    /**
     * A concurrent map, so iteration in getGroupChannels does not throw
     * ConcurrentModificationException while entries are put or removed.
     */
    public final ConcurrentHashMap<String, BaseChannel> channels = new ConcurrentHashMap<>();
    /**
     * Single worker thread, used only when executeDbTask is called with sync true; queued tasks
     * then run one at a time in submit order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ChannelDataSource(CacheConfig cacheConfig) {
    }

    /**
     * With sync true the task is queued on the executor and the caller blocks on get(); with sync
     * false it runs directly on the calling thread. Any exception, including the
     * ExecutionException from get(), is rethrown as DatabaseException, so a failure never yields
     * the default value.
     */
    public final <T> T executeDbTask(final Callable<T> task, T defaultValue, boolean sync) {
        if (!SendBirdContext.initialized || !DatabaseManager.Holder.instance.enabled) {
            return defaultValue;
        }

        try {
            return sync ? executor.submit(task).get() : task.call();
        } catch (Exception e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Merges a payload into the cached channel with the same channel_url but does not store the
     * result; upsert stores it. A cached channel is updated only when the payload is not dirty or
     * the cached copy is itself dirty. A cached clean channel with a dirty payload stays as it
     * was. A cached dirty channel with a clean payload is updated and its flag set to false.
     * Synchronized so that two merges cannot interleave.
     */
    public synchronized BaseChannel apply(final BaseChannel.ChannelType channelType, final JsonElement payload, boolean dirty) {
        JsonObject json = payload.getAsJsonObject();
        String channelUrl = json.get("channel_url").getAsString();
        Logger.debug(">> ChannelDataSource::apply() channel url=%s, dirty=%s", channelUrl, dirty);

        BaseChannel channel = getChannel(channelUrl);
        if (channelType == BaseChannel.ChannelType.GROUP) {
            GroupChannel groupChannel = (GroupChannel) channel;
            if (groupChannel != null) {
                if (!dirty || groupChannel.dirty) {
                    // A missing is_ephemeral key counts as false.
                    boolean isEphemeral = json.has("is_ephemeral") && json.get("is_ephemeral").getAsBoolean();
                    // For a clean ephemeral payload, the cached last message and unread counts are
                    // written into the payload before update, so they replace whatever the payload
                    // carried under those keys. A null toJson result is stored as JsonNull so the
                    // key is still set.
                    if (isEphemeral && !dirty) {
                        if (groupChannel.lastMessage != null) {
                            JsonElement jsonElement = groupChannel.lastMessage.toJson();
                            if (jsonElement == null) {
                                jsonElement = JsonNull.INSTANCE;
                            }
                            json.add("last_message", jsonElement);
                        }
                        json.addProperty("unread_message_count", groupChannel.unreadMessageCount);
                        json.addProperty("unread_mention_count", groupChannel.unreadMentionCount);
                    }
                    groupChannel.update(json);
                    groupChannel.dirty = dirty;
                }
            } else {
                // A URL not yet cached gets a new channel built from the payload; it is not put in
                // the map here.
                groupChannel = new GroupChannel(payload);
            }
            channel = groupChannel;
        } else {
            // Open channels follow the same dirty rule, but the payload is passed to update
            // unchanged.
            if (channel != null) {
                if (!dirty || channel.dirty) {
                    channel.update(payload);
                    channel.dirty = dirty;
                }
            } else {
                channel = new OpenChannel(payload);
            }
        }

        return channel;
    }

    /**
     * The database row is deleted only when the removed map value was a GroupChannel. An uncached
     * URL or an open channel returns 0 without touching the database.
     */
    public Integer delete(final String channelUrl) {
        Logger.debug(">> ChannelDataSource::delete() channel url=%s", channelUrl);
        int deleteCount = 0;
        BaseChannel oldValue = channels.remove(channelUrl);
        if (oldValue instanceof GroupChannel) {
            deleteCount = executeDbTask(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    return ((GroupChannelDaoImpl) getDao(ChannelDataSource.this)).delete(channelUrl);
                }
            }, deleteCount, false);
        }

        return deleteCount;
    }

    /**
     * Deletes every URL from the map, then from the database in one transaction. The result counts
     * URLs whose delete returned more than zero: for [a, b, c] where only a and c have rows, it
     * returns 2. An empty list skips the database and returns 0.
     */
    public Integer deleteAll(final List<String> channelUrls) {
        Logger.debug(">> ChannelDataSource::deleteAll() channel urls=%s", channelUrls);
        int deleteCount = 0;

        for (String channelUrl : channelUrls) {
            channels.remove(channelUrl);
        }

        if (!channelUrls.isEmpty()) {
            deleteCount = executeDbTask(new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    GroupChannelDaoImpl dao = (GroupChannelDaoImpl) getDao(ChannelDataSource.this);
                    Logger.logFormat(4, ">> GroupChannelDaoImpl::deleteAll(), size=%s", channelUrls.size());
                    int count = 0;
                    if (!channelUrls.isEmpty()) {
                        try {
                            // endTransaction in finally rolls back every delete if one throws
                            // before setTransactionSuccessful; the exception then reaches
                            // executeDbTask.
                            dao.database.beginTransaction();
                            for (String channelUrl : channelUrls) {
                                if (dao.delete(channelUrl) > 0) {
                                    count++;
                                }
                            }
                            dao.database.setTransactionSuccessful();
                        } finally {
                            dao.database.endTransaction();
                        }
                    }
                    return count;
                }
            }, deleteCount, false);
        }

        return deleteCount;
    }

    /**
     * Returns all in-memory cached group channels so that no database operations happen
     */
    public List<GroupChannel> getGroupChannels() {
        // Each call builds a new list; since ConcurrentHashMap iteration is weakly consistent,
        // concurrent changes may or may not show in it.
        List<GroupChannel> groupChannels = new ArrayList<>();
        for (BaseChannel channel : channels.values()) {
            if (channel instanceof GroupChannel) {
                groupChannels.add((GroupChannel) channel);
            }
        }
        return groupChannels;
    }

    public BaseChannel getChannel(String channelUrl) {
        return channels.get(channelUrl);
    }

    public void putChannel(BaseChannel channel) {
        // Replaces any channel already stored under the same URL; nothing is written to the
        // database.
        channels.put(channel.url, channel);
    }

    /**
     * Only the apply step holds the lock; caching and saving happen after it returns.
     */
    public BaseChannel upsert(final BaseChannel.ChannelType channelType, final JsonElement payload, boolean dirty) {
        String channelUrl = payload.getAsJsonObject().get("channel_url").getAsString();
        Logger.debug(">> ChannelDataSource::upsert() channel url=%s, dirty=%s", channelUrl, dirty);
        BaseChannel applied = apply(channelType, payload, dirty);
        return saveChannel(applied);
    }

    public BaseChannel saveChannel(final BaseChannel channel) {
        // The map is updated before the database write, so the channel stays cached even if the
        // write throws or the database is unavailable.
        channels.put(channel.url, channel);

        // A channel whose needsSave() is true is cast to GroupChannel and upserted; the same
        // channel object is returned whenever nothing throws.
        if (channel.needsSave()) {
            return executeDbTask(new Callable<BaseChannel>() {

                @Override
                public BaseChannel call() throws Exception {
                    ((GroupChannelDaoImpl) getDao(ChannelDataSource.this)).upsert((GroupChannel) channel);
                    return channel;
                }

            }, channel, false);
        }

        return channel;
    }

    /**
     * The parameter shadows the field, hence this.channels below. Every channel is cached, but
     * only those whose needsSave() is true go into the single upsertAll batch. For example, three
     * channels with one needing a save give a one-element batch. Returns true when nothing needs
     * saving or the database is unavailable, otherwise upsertAll's result.
     */
    public boolean saveAll(final List<? extends BaseChannel> channels) {
        final List<GroupChannel> toSave = new ArrayList<>();
        for (BaseChannel channel : channels) {
            if (channel.needsSave()) {
                toSave.add((GroupChannel) channel);
            }
            this.channels.put(channel.url, channel);
        }

        if (toSave.size() > 0) {
            boolean successful = executeDbTask(new Callable<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    return ((GroupChannelDaoImpl) getDao(ChannelDataSource.this)).upsertAll(toSave);
                }

            }, true, false);
            return successful;
        }
        return true;
    }
}
