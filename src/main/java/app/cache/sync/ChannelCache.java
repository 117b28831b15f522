/*
 * Keeps an in-memory map that mirrors rows of ChannelDatabase: group channels keyed by URL, or
 * message chunks keyed by chunk id, depending on the mode given at construction. Writers go to the
 * database first and touch the map only after that step succeeds, so a database error (rethrown as
 * 810001) leaves the map as it was. Every map access runs under lock, and lookups scan all values.
 * loadFromDatabase replaces the map with a user's stored rows. saveChunkWithMessages merges
 * overlapping chunks before storing one, then hands the messages to each matching
 * ChannelController's queue.
 */
package app.cache.sync;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import logging.Logger;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ChannelCache {
    /**
     * Fixed at construction: 1 gives an unordered HashMap and any other value a LinkedHashMap kept
     * in insertion order; loadFromDatabase treats 0 as channel mode and any non-zero value as
     * chunk mode.
     */
    public final int mode;

    /**
     * Guards entries and its aliases; ChannelDeleteTask also takes it to remove a channel, so
     * outside code touching the map must synchronize on it too.
     */
    public final Object lock;

    // Holds channels by URL in mode 0, message chunks by chunk id otherwise.
    public Map<String, GroupChannel> entries;
    /** The same map under the names the tasks read it by: chunks in chunk mode, channels in channel mode. */
    public Map<String, MessageChunk> chunks;
    public Map<String, GroupChannel> channels;

    public ChannelCache(int mode) {
        this.mode = mode;
        if (mode != 1) {
            lock = new Object();
            this.entries = new LinkedHashMap<>();
        } else {
            lock = new Object();
            this.entries = new HashMap<>();
        }
        // The raw casts make chunks and channels the very same map object as entries, not copies,
        // so a put through one name shows in all three; element types are unchecked, and reading a
        // value through the other mode's view fails with ClassCastException at use.
        chunks = (Map) entries;
        channels = entries;
    }

    /**
     * Both branches do the same thing; only memory is emptied, so the rows remain and a later
     * loadFromDatabase brings them back.
     */
    public void clear() {
        int i = mode;
        if (i != 0) {
            synchronized (lock) {
                entries.clear();
            }
        } else {
            synchronized (lock) {
                entries.clear();
            }
        }
    }

    /**
     * Deletes each chunk's row by chunk id and user id, one statement per chunk under the database
     * monitor, and only then drops the chunks from the map. If any delete throws, the error is
     * rethrown as 810001 before the map step, so rows already deleted stay gone while every listed
     * chunk stays in memory. An empty list deletes nothing.
     */
    public void deleteChunks(String userId, List<MessageChunk> deleteChunkList) throws SendBirdException {
        ChannelDatabase channelDatabase = ChannelDatabase.getInstance();
        Objects.requireNonNull(channelDatabase);
        Logger.debug("deleteChunks. userId = " + userId + " , chunk list size = " + deleteChunkList.size());
        try {
            Iterator<MessageChunk> iter = deleteChunkList.iterator();
            int deletedCount = 0;
            while (iter.hasNext()) {
                MessageChunk chunk = iter.next();
                Logger.debug("deleting chunk : " + chunk.channelUrl + ", startat : " + chunk.startAt + ", endat: " + chunk.endAt);
                synchronized (channelDatabase) {
                    deletedCount += channelDatabase.getWritableDatabase().delete(
                            "message_chunk", "chunk_id = ? AND user_id = ?", new String[]{chunk.chunkId, userId});
                }
            }
            Logger.debug("deleteChunks. deletedCount : " + deletedCount);
        } catch (Exception e) {
            Logger.error(e);
            throw ResourceUtils.createError(810001, e);
        }

        synchronized (lock) {
            Iterator<MessageChunk> iter = deleteChunkList.iterator();
            while (iter.hasNext()) {
                MessageChunk deleteChunk = iter.next();
                entries.remove(deleteChunk.chunkId);
            }
        }
    }

    /**
     * Both ends are inclusive: a chunk spanning 100..200 matches 100 and 200 but not 201. The
     * first pass needs an equal filter; the second runs only when isSiblingCheckNeeded and the
     * first found nothing, and accepts any unfiltered chunk of the channel. Each pass returns the
     * first hit in map order, which for mode 1's HashMap is unspecified when several chunks cover
     * the timestamp.
     */
    public MessageChunk findChunkByTimestamp(String channelUrl, MessageFilter reqFilter, long timestamp, boolean isSiblingCheckNeeded) {
        Logger.debug("getChunkByTimestamp(). channelUrl = " + channelUrl + ", filter = " + reqFilter + ", ts = " + timestamp);
        MessageChunk matching = null;
        synchronized (lock) {
            Iterator iter = entries.values().iterator();
            while (iter.hasNext()) {
                MessageChunk chunk = (MessageChunk) iter.next();
                if (channelUrl.equals(chunk.channelUrl) && timestamp >= chunk.startAt && timestamp <= chunk.endAt && reqFilter.equals(chunk.filter)) {
                    matching = chunk;
                    break;
                }
            }

            if (matching == null && isSiblingCheckNeeded) {
                iter = entries.values().iterator();
                while (iter.hasNext()) {
                    MessageChunk chunk = (MessageChunk) iter.next();
                    if (channelUrl.equals(chunk.channelUrl) && timestamp >= chunk.startAt && timestamp <= chunk.endAt && chunk.filter.isUnfiltered()) {
                        matching = chunk;
                        break;
                    }
                }
            }
        }

        return matching;
    }

    /**
     * Before the first sync only the first lookup runs, so null is a normal result. After it, the
     * lookup retries with the sibling check forced on, then picks the nearest chunk with an equal
     * filter, then the nearest unfiltered chunk of the channel.
     */
    public MessageChunk findCurrentChunk(String channelUrl, MessageFilter reqFilter, long timestamp, boolean isInitializedOnce, boolean isSiblingCheckNeeded) {
        Logger.debug("getCurrentChunk(). syncedOnce : " + isInitializedOnce + ", needParentChunk : " + isSiblingCheckNeeded);
        MessageChunk result = findChunkByTimestamp(channelUrl, reqFilter, timestamp, isSiblingCheckNeeded);
        if (result == null && isInitializedOnce) {
            Logger.debug("getNearestChunk(). channelUrl = " + channelUrl + ", filter = " + reqFilter + ", ts = " + timestamp);
            // This retry only differs from the first call when isSiblingCheckNeeded was false,
            // since it forces the unfiltered fallback on.
            result = findChunkByTimestamp(channelUrl, reqFilter, timestamp, true);
            if (result == null) {
                synchronized (lock) {
                    // Distance is the smaller gap to either end of a chunk: timestamp 100 against
                    // 150..300 gives min(50, 200) = 50, and against 10..40 gives min(90, 60) = 60,
                    // so the first chunk wins; the strict comparison keeps the earlier-iterated
                    // chunk on a tie.
                    long minDiff = Long.MAX_VALUE;
                    Iterator iter = entries.values().iterator();
                    while (iter.hasNext()) {
                        MessageChunk chunk = (MessageChunk) iter.next();
                        long val = Math.abs(timestamp - chunk.startAt);
                        long val2 = Math.abs(timestamp - chunk.endAt);
                        long diff = Math.min(val, val2);
                        if (channelUrl.equals(chunk.channelUrl) && reqFilter.equals(chunk.filter) && minDiff > diff) {
                            minDiff = diff;
                            result = chunk;
                        }
                    }

                    // Reached only when no chunk of the channel has an equal filter; the result
                    // stays null if the channel has no unfiltered chunk either.
                    if (result == null) {
                        long minDiff2 = Long.MAX_VALUE;
                        iter = entries.values().iterator();
                        while (iter.hasNext()) {
                            MessageChunk chunk = (MessageChunk) iter.next();
                            long val = Math.abs(timestamp - chunk.startAt);
                            long val2 = Math.abs(timestamp - chunk.endAt);
                            long diff = Math.min(val, val2);
                            // This pass takes the nearest unfiltered chunk of the channel,
                            // whatever reqFilter is.
                            if (channelUrl.equals(chunk.channelUrl) && chunk.filter.isUnfiltered() && minDiff2 > diff) {
                                minDiff2 = diff;
                                result = chunk;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first cached chunk with an equal filter that intersects chunk, or null. Only
     * chunks of the same channel are considered.
     */
    public MessageChunk findIntersectedChunk(MessageChunk chunk) {
        Logger.debug("getIntersectedChunk(). chunk range = " + chunk.getRange());
        synchronized (lock) {
            Iterator iter = entries.values().iterator();
            while (iter.hasNext()) {
                MessageChunk entry = (MessageChunk) iter.next();
                // saveChunkWithMessages calls this repeatedly and removes each hit, so every
                // intersecting chunk is returned in turn, in map order.
                if (Objects.equals(entry.channelUrl, chunk.channelUrl) && entry.filter.equals(chunk.filter) && chunk.intersects(entry)) {
                    Logger.debug("getIntersectedChunk(). Find! intersected chunk range = " + entry.getRange());
                    return entry;
                }
            }
            return null;
        }
    }

    /**
     * Each found chunk is removed from the map before the next lookup; otherwise the same chunk
     * would be found forever. If merge widens chunk, a later lookup can catch a chunk that only
     * touches the widened range. chunk keeps its own chunkId, so the merged chunks' rows are
     * removed through deleteChunks.
     */
    public void saveChunkWithMessages(String userId, MessageChunk chunk, List<BaseMessage> chunkMessages) throws SendBirdException {
        Logger.debug("userId=" + userId + ", chunk=" + chunk + ", chunkMessages=" + MessageUtils.joinMessageIds(chunkMessages));
        MessageChunk chunk2;
        List<MessageChunk> intersectChunkList = new ArrayList<>();
        for (chunk2 = findIntersectedChunk(chunk); chunk2 != null; chunk2 = findIntersectedChunk(chunk)) {
            chunk.merge(chunk2, false);
            intersectChunkList.add(chunk2);
            synchronized (lock) {
                entries.remove(chunk2.chunkId);
            }
        }

        // The merged chunks are already out of the map, so this mainly removes their rows; if it
        // throws, the widened chunk is not stored.
        deleteChunks(userId, intersectChunkList);
        upsertChunk(userId, chunk);

        synchronized (lock) {
            ((Map) entries).put(chunk.chunkId, chunk);
        }

        MessageCache messageCache = MessageCache.getInstance();
        Objects.requireNonNull(messageCache);
        MessageDirections.Direction direction;

        Logger.debug("chunkMessages=" + MessageUtils.joinMessageIds(chunkMessages));
        for (ChannelController controller : messageCache.channels) {
            if (MessageUtils.equalsSafe(controller.channel.getUrl(), chunk.channelUrl) && MessageUtils.equalsSafe(controller.filter, chunk.filter)) {
                // Tells the queue which sides can still load: a complete chunk gets NONE;
                // otherwise hasPrevious and hasNext give BOTH, PREV or NEXT, and NONE when neither
                // holds.
                direction = MessageDirections.Direction.NONE;
                if (!chunk.complete) {
                    if (chunk.hasPrevious() && chunk.hasNext()) {
                        direction = MessageDirections.Direction.BOTH;
                    } else if (chunk.hasPrevious()) {
                        direction = MessageDirections.Direction.PREV;
                    } else if (chunk.hasNext()) {
                        direction = MessageDirections.Direction.NEXT;
                    }
                }
                final PendingMessageManager pendingManager = (PendingMessageManager) controller.pendingManager;
                final List<BaseMessage> finalMessages = chunkMessages;

                // Each matching controller gets its own ChunkUpsertRunnable on its pending
                // manager's queue, all sharing the same message list.
                pendingManager.runOnQueue(new ChunkUpsertRunnable(pendingManager, finalMessages, direction));
            }
        }
    }

    /**
     * Chunk mode empties the map before querying, so a failed query leaves it empty; channel mode
     * keeps the old map until all rows are read. Read errors are logged and rethrown as 810001
     * through sneakyThrow because the method declares no checked exception, and the cursor is
     * closed in finally on both paths.
     */
    public void loadFromDatabase(String userId) {
        List<GroupChannel> fetchedList;
        ChannelDatabase channelDatabase;
        int i = mode;
        if (i != 0) {
            synchronized (lock) {
                entries.clear();
            }

            channelDatabase = ChannelDatabase.getInstance();
            Objects.requireNonNull(channelDatabase);
            Logger.debug("getAllMessageChunks. userId = " + userId);

            Cursor cursor = null;
            List<MessageChunk> chunkList;
            try {
                try {
                    cursor = channelDatabase.queryChunks(userId);
                    if (cursor == null || cursor.getCount() == 0) {
                        chunkList = new ArrayList<>();
                    } else {
                        chunkList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            chunkList.add(MessageChunk.fromCursor(cursor));
                        }
                    }

                } catch (Exception e) {
                    Logger.error(e);
                    throw sneakyThrow(ResourceUtils.createError(810001, e));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Clearing again drops anything put into the map while the query ran, so the map ends
            // up holding exactly the queried chunks.
            synchronized (lock) {
                entries.clear();
                Iterator<MessageChunk> iter = chunkList.iterator();
                while (iter.hasNext()) {
                    MessageChunk chunk = iter.next();
                    ((Map) entries).put(chunk.chunkId, chunk);
                }
            }
        } else {
            channelDatabase = ChannelDatabase.getInstance();
            Objects.requireNonNull(channelDatabase);
            Logger.debug("getAllChannels. userId = " + userId);

            Cursor cursor = null;
            try {
                try {
                    cursor = channelDatabase.queryChannels(userId);
                    if (cursor != null && cursor.getCount() != 0) {
                        fetchedList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            // Rows with null serialized_data are skipped, and data that does not
                            // build a GroupChannel is dropped, so the map can hold fewer channels
                            // than the cursor has rows.
                            byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                            if (serializedData != null) {
                                BaseChannel channel = GroupChannel.buildFromSerializedData(serializedData);
                                if (channel instanceof GroupChannel) {
                                    fetchedList.add((GroupChannel)channel);
                                }
                            }
                        }
                    } else {
                        fetchedList = new ArrayList<>();
                    }
                } catch (Exception e) {
                    Logger.error(e);
                    throw sneakyThrow(ResourceUtils.createError(810001, e));
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }


            synchronized (lock) {
                entries.clear();
                Iterator<GroupChannel> iter = fetchedList.iterator();
                while (iter.hasNext()) {
                    GroupChannel channel = (GroupChannel)iter.next();
                    // Keyed by URL, so a repeated URL keeps the later row; mode 0's LinkedHashMap
                    // then iterates in cursor order.
                    entries.put(channel.getUrl(), (GroupChannel)channel);
                }
            }
        }
    }

    /**
     * Updates each channel and inserts it only when updateChannel returns -1. The Pair holds
     * updated channels first and inserted ones second; a channel whose insert returns 0 or less is
     * in neither. For example, update ok for c1, -1 then insert 5 for c2, and -1 then insert 0 for
     * c3 gives ([c1], [c2]), while the map still gets all three. A thrown error becomes 810001 and
     * leaves the map unchanged, though earlier channels may already be written.
     */
    public Pair<List<GroupChannel>, List<GroupChannel>> upsertChannels(String userId, List<GroupChannel> channelList) throws SendBirdException {
        ChannelDatabase channelDatabase = ChannelDatabase.getInstance();
        Objects.requireNonNull(channelDatabase);
        Logger.debug("upsertChannels. userId = " + userId + " , channel list size = " + channelList.size());

        Pair<List<GroupChannel>, List<GroupChannel>> result;
        try {
            List<GroupChannel> updatedList = new ArrayList<>();
            List<GroupChannel> addedList = new ArrayList<>();

            java.util.Iterator<GroupChannel> iter = channelList.iterator();
            while (iter.hasNext()) {
                GroupChannel channel = (GroupChannel)iter.next();
                if (channelDatabase.updateChannel(userId, channel) == -1L) {
                    if (channelDatabase.insertChannel(userId, channel) > 0) {
                        addedList.add(channel);
                    }
                } else {
                    updatedList.add(channel);
                }
            }
            result = new Pair<>(updatedList, addedList);
        } catch (Exception e) {
            Logger.error(e);
            throw ResourceUtils.createError(810001, e);
        }

        synchronized (lock) {
            Iterator<GroupChannel> iter = channelList.iterator();
            while (iter.hasNext()) {
                GroupChannel channel = (GroupChannel)iter.next();
                entries.put(channel.getUrl(), channel);
            }
        }

        return result;
    }

    /**
     * Any failed insert is taken to mean the row exists and falls through to an update by chunk id
     * and user id. The two steps hold the database monitor separately, so another writer can run
     * between them. Only errors outside the insert attempt become 810001, and those skip the map
     * update.
     */
    public void upsertChunk(String userId, MessageChunk chunk) throws SendBirdException {
        ChannelDatabase channelDatabase = ChannelDatabase.getInstance();
        Objects.requireNonNull(channelDatabase);
        Logger.debug("upsertChunk. userId = " + userId + " , channelUrl = " + chunk.channelUrl);
        try {
            long r = -1;
            synchronized (channelDatabase) {
                SQLiteDatabase db = channelDatabase.getWritableDatabase();

                try {
                    r = db.insertOrThrow("message_chunk", null, chunk.toContentValues(userId));
                } catch (Exception insertError) {
                    r = -1L;
                }
            }

            if (r == -1) {
                synchronized (channelDatabase) {
                    SQLiteDatabase db = channelDatabase.getWritableDatabase();
                    db.update("message_chunk", chunk.toContentValues(userId), "chunk_id = ? AND user_id = ?", new String[] {chunk.chunkId, userId});
                }
            }
        } catch (Exception e) {
            Logger.error(e);
            throw ResourceUtils.createError(810001, e);
        }
        synchronized (lock) {
            ((Map) entries).put(chunk.chunkId, chunk);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed while
        // the original checked exception is what gets thrown; the method never returns, and its
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /** Stores a page of channels (upsertChannels under the name the background channel sync uses). */
    public void put(String userId, List<GroupChannel> channelList) {
        // The updated/added Pair is discarded, and a SendBirdException leaves unchecked.
        try {
            upsertChannels(userId, channelList);
        } catch (SendBirdException e) {
            throw sneakyThrow(e);
        }
    }

    /** Stores a changed chunk (upsertChunk under the name the offset check uses). */
    public void update(String userId, MessageChunk chunk) throws SendBirdException {
        upsertChunk(userId, chunk);
    }

    /** Drops chunks (deleteChunks under the name the offset check uses). */
    public void remove(String userId, List<MessageChunk> chunkList) throws SendBirdException {
        deleteChunks(userId, chunkList);
    }

    /**
     * The chunk of the channel the collection reading [startTs, endTs] uses: the newest one that overlaps the
     * range, else the one nearest to it (or null); limit is the page size the caller reads by (a chunk is a whole
     * stretch, so it does not narrow the choice). Any filter matches when anyFilter, else only unfiltered chunks.
     */
    public MessageChunk getCurrentChunk(String channelUrl, long startTs, long endTs, int limit, boolean anyFilter) {
        MessageChunk result = null;
        long best = Long.MAX_VALUE;
        synchronized (lock) {
            for (Object value : entries.values()) {
                MessageChunk chunk = (MessageChunk) value;
                if (!channelUrl.equals(chunk.channelUrl) || !(anyFilter || chunk.filter.isUnfiltered())) {
                    continue;
                }
                // Gap from the chunk to the requested range, 0 on overlap: for range 100..200,
                // chunk 250..400 is 50 away, 0..80 is 20 away and 150..300 is 0.
                long distance = chunk.startAt > endTs ? chunk.startAt - endTs : startTs > chunk.endAt ? startTs - chunk.endAt : 0;
                // On equal distance the chunk reaching later wins, so among overlapping chunks the
                // greatest endAt is kept.
                if (distance < best || (distance == best && result != null && chunk.endAt > result.endAt)) {
                    best = distance;
                    result = chunk;
                }
            }
        }
        return result;
    }

    /**
     * Stores a chunk with its messages (saveChunkWithMessages under the name the synchronizer uses), as one step
     * for readers: a merged chunk leaves the map before the widened one is put back, so lookups wait meanwhile.
     */
    public void saveChunk(String userId, MessageChunk chunk, List<BaseMessage> chunkMessages) throws SendBirdException {
        // Java monitors are reentrant, so the nested synchronized(lock) blocks below pass straight
        // through; the lock is held across the database writes and controller dispatch, so map
        // readers wait for them all.
        synchronized (lock) {
            saveChunkWithMessages(userId, chunk, chunkMessages);
        }
    }
}
