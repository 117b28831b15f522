/*
 * Keeps a channel-list query paging through the server in the background for as long as at least
 * one caller holds a reference. start, stop and resume count callers in refCount. The first start
 * loads a stored query from ChannelDatabase on a BackgroundTask, resets its filters, and only then
 * launches a SyncThread. SyncThread asks for one page at a time and waits on a latch until that
 * page is stored, cached in offsetCache and published to callback. It ends on an empty page, on a
 * page with no next page, or after repeated errors.
 */
package app.cache.sync;

import android.util.Pair;

import logging.Logger;
import app.util.ListUtil;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ChannelSyncManager {
    /**
     * Number of start calls not yet matched by stop. The thread is launched only while it is
     * positive and dropped when it returns to zero.
     */
    public volatile int refCount = 0;
    public volatile SyncThread syncThread;
    /**
     * Retries spent on the current page. It is shared with the handler inside SyncThread and reset
     * before every page.
     */
    public int retryCount = 0;
    /**
     * Replaced in start by the stored or rebuilt query, so the constructor's query only supplies
     * the filter, include-empty flag and order used for the lookup.
     */
    public GroupChannelListQuery query;
    public PublishSubscriptionRegistry.PublishListener callback;

    public ChannelSyncManager(GroupChannelListQuery query, PublishSubscriptionRegistry.PublishListener callback) {
        this.query = query;
        this.callback = callback;
    }

    public void start() {
        Logger.info("start");
        ++refCount;
        // Only the first reference submits a load; later calls only raise the count.
        if (refCount == 1 && syncThread == null) {
            TaskRunner.submit(new BackgroundTask() {
                @Override
                public Object doInBackground(String userId) throws Exception {
                    Pair<GroupChannelListQuery, String> result = ChannelDatabase.getInstance().loadQuery(userId, query.getCustomTypesFilter(), query.isIncludeEmpty(), query.getOrder());
                    Logger.info("result : " + result);
                    if (result != null) {
                        GroupChannelListQuery loadedQuery = result.first;
                        // With no stored query, a fresh one is built from the caller's
                        // include-empty flag and order, plus a copy of its custom types filter
                        // when that is non-empty.
                        if (loadedQuery == null) {
                            loadedQuery = new GroupChannelListQuery();
                            loadedQuery.setIncludeEmpty(query.isIncludeEmpty());

                            List<String> userIds = query.getCustomTypesFilter();
                            if (userIds != null && userIds.size() > 0) {
                                loadedQuery.setCustomTypesFilter(new ArrayList<String>());
                                loadedQuery.getCustomTypesFilter().addAll(userIds);
                            }
                            loadedQuery.setOrder(query.getOrder());
                        }

                        query = loadedQuery;
                        // Pages of 100 channels. The assignments below overwrite whatever filters
                        // the loaded query carried with fixed values.
                        query.setLimit(100);
                        if (query.userIdsIncludeFilter != null) {
                            query.userIdsIncludeFilter.clear();
                        }
                        query.unreadChannelFilter = 1;
                        query.nicknameContainsFilter = null;
                        query.hiddenChannelFilter = 1;
                        query.memberStateFilter = "all";
                        query.superChannelFilter = GroupChannelListQuery.SuperChannelFilter.ALL;
                        query.publicChannelFilter = GroupChannelListQuery.PublicChannelFilter.ALL;
                        query.userIdsIncludeQueryType = 1;
                        // Rechecked because stop may have dropped the count to zero, or a thread
                        // may have been set, while the query was loading.
                        if (refCount > 0 && syncThread == null) {
                            syncThread = new SyncThread();
                            syncThread.start();
                        }
                    }

                    return null;
                }
            });
        }
    }

    /** Main's resume: a walk that ended starts again for the collections still using it; a running one goes on. */
    public void resume() {
        if (refCount > 0 && syncThread != null && syncThread.state == StatefulThread.State.FINISHED) {
            // Clearing syncThread and refCount lets start pass its refCount == 1 check, and the
            // saved count is then put back. With three callers, start sees 1 and refCount ends at
            // 3 again.
            int count = refCount;
            syncThread = null;
            refCount = 0;
            start();
            refCount = count;
        }
    }

    public void stop() {
        --refCount;
        // Only the last stop ends the walk. The thread sees the flag once its current page
        // finishes, and clearing the field lets a later start launch a new thread.
        if (refCount == 0 && syncThread != null) {
            syncThread.stopped = true;
            syncThread = null;
        }
    }

    public class SyncThread extends StatefulThread {
        public volatile boolean stopped = false;

        @Override
        public void run() {
            Logger.info("ChannelBackgroundSyncThread run(). query.hasNext() : " + query.hasNext());
            // If query.hasNext() is already false, the callback gets onPublish(null) and the loop is
            // skipped.
            this.stopped = !query.hasNext();
            if (stopped && callback != null) {
                callback.onPublish(null);
            }

            state = State.RUNNING;
            while (!stopped) {
                // Each page gets fresh retries and its own latch. The thread blocks until the
                // handler or the storing task counts the latch down.
                retryCount = 0;
                final CountDownLatch latch = new CountDownLatch(1);
                query.next(new GroupChannelListQuery.GroupChannelListQueryResultHandler() {
                    @Override
                    public void onResult(final List<GroupChannel> channels, SendBirdException e) {
                        Logger.info("ChannelBackgroundSyncThread onResult(). queryResult = " + (channels == null ? "null" : channels.size()) + ", e = " + e + ", hasNext = " + query.hasNext());
                        if (e != null) {
                            e.printStackTrace();

                            // On error the same handler re-issues next() without releasing the
                            // latch, up to three times. On the fourth consecutive error the loop
                            // is told to stop and the latch is released.
                            if (retryCount < 3) {
                                retryCount++;
                                query.next(this);
                            } else {
                                stopped = true;
                                state = State.PAUSED;
                                latch.countDown();
                            }
                            return;
                        }

                        TaskRunner.submit(new BackgroundTask() {
                            @Override
                            public Object doInBackground(String userId) {
                                // An empty page ends the walk and stores the query with an empty
                                // sync token. Otherwise the walk ends when the query has no next
                                // page, and a token derived from the page and the query is stored
                                // with it.
                                if (channels == null || channels.size() == 0) {
                                    stopped = true;
                                    ChannelDatabase.getInstance().updateQuery(userId, query, "");
                                } else {
                                    if (!query.hasNext()) {
                                        stopped = true;
                                    }
                                    String syncToken = MessageUtils.getChannelSortKey(ListUtil.get(channels, 1), query);
                                    ChannelDatabase.getInstance().updateQuery(userId, query, syncToken);
                                    ChannelEventManager.getInstance().offsetCache.put(userId, channels);
                                }
                                return null;
                            }

                            @Override
                            public void onPostExecute(Object result, SendBirdException e) {
                                // Publishing and counting down come after storage, so the next
                                // page is requested only after this one is saved and reported.
                                if (callback != null) {
                                    callback.onPublish(e);
                                }
                                latch.countDown();
                            }
                        });

                    }
                });

                try {
                    // An interruption is only logged; the loop then checks stopped again.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            state = State.FINISHED;
        }
    }
}
