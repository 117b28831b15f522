/*
 * Keeps the local group channel cache in step with the server's channel change logs, using one
 * background thread. Each round reads a per-user token from preferences and asks the SDK for
 * changes since that token, or since the current time when none is stored. A background task then
 * applies the updated and deleted channels to the offset cache and the database, saves the new
 * token, and informs the listeners and the message cache. The thread blocks on a latch until that
 * task reports back, so rounds never overlap. The loop stops after the server reports no more
 * pages or a fetch fails, and the manager itself is shared through a lazily created singleton.
 */
package app.cache.sync;

import android.content.SharedPreferences;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.SendBird;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import logging.Logger;
import util.ExceptionUtil;

public class ChannelChangeLogSyncManager {
    /**
     * Callbacks read this list while holding its own monitor, so code that adds or removes
     * listeners should lock the same list.
     */
    public final List<ChangeLogListener> listeners = new ArrayList<>();
    public ChannelChangeLogSyncThread syncThread;
    /**
     * Becomes true once a page arrives with hasMore false. After that, ensureSyncStarted starts a
     * new thread only when forced.
     */
    public boolean syncing = false;

    /**
     * A thread is created only while syncThread is null. forceSyncLogs only overrides the syncing
     * flag, not an existing thread, even a finished one. For example, with syncing true and force
     * false nothing happens, and with force true but a dead thread still assigned nothing happens
     * either, which is why resume clears it first.
     */
    public void ensureSyncStarted(boolean forceSyncLogs) {
        if (forceSyncLogs || !syncing) {
            if (syncThread == null) {
                syncThread = new ChannelChangeLogSyncThread();
                syncThread.start();
            }
        }
    }

    /**
     * Syncs the change logs again from the saved token: a finished thread is let go so that a new one starts.
     */
    public void resume(boolean forceSyncLogs) {
        if (syncThread != null && !syncThread.isAlive()) {
            syncThread = null;
        }
        ensureSyncStarted(forceSyncLogs);
    }

    public static ChannelChangeLogSyncManager instance;
    /**
     * Synchronized so that two callers racing on first use receive the same instance.
     */
    public static synchronized ChannelChangeLogSyncManager getInstance() {
        if (instance == null) {
            instance = new ChannelChangeLogSyncManager();
        }
        return instance;
    }

    public interface ChangeLogListener {
        void onChangeLogsFetched(List<GroupChannel> updatedChannels, List<String> deletedChannelUrls);
    }

    /**
     * Inner class, so the thread writes the manager's syncing flag and reads its listeners
     * directly.
     */
    public class ChannelChangeLogSyncThread extends Thread {
        /**
         * Set from the SDK result callback and checked before each round; once set, the current
         * round still finishes before the loop exits.
         */
        public boolean stopRequested = false;

        @Override
        public void run() {
            Logger.debug("ChannelChangeLogSyncThread run()");
            while (!stopRequested) {
                // A fresh latch each round. It is counted down on an SDK error or after the
                // background task's onResult, so await covers the whole round, including the
                // database work.
                final CountDownLatch latch = new CountDownLatch(1);

                SharedPreferences pref = LocalPreferences.getInstance().preferences;
                // The key carries the user id, so each user resumes from their own position. It is
                // null until the first page has been saved.
                String token = pref.getString("channel_change_log_token_" + AppConfig.getInstance().userId, null);
                SendBird.GroupChannelChangeLogsResultHandler changeLogHandler = new SendBird.GroupChannelChangeLogsResultHandler() {
                    @Override
                    public void onResult(final List<GroupChannel> updatedChannels, final List<String> deletedChannelUrls,
                                  boolean hasMore, final String token, SendBirdException e) {
                        Logger.debug("ChannelChangeLogSyncThread onResult(). " +
                                "updatedChannels = " + (updatedChannels == null ? "null" : updatedChannels.size()) +
                                ", deletedChannelUrls = " + (deletedChannelUrls == null ? "null" : deletedChannelUrls.size()) +
                                ", hasMore = " + hasMore + ", token = " + token + ", e = " + e);

                        // On an SDK error the loop ends without saving a token, so a later resume
                        // repeats the fetch from the last saved token.
                        if (e != null) {
                            stopRequested = true;
                            latch.countDown();
                            return;
                        }

                        // This is the last page. The flags are set now, but this page's changes
                        // are still applied below before the loop exits.
                        if (!hasMore) {
                            syncing = true;
                            stopRequested = true;
                        }

                        TaskRunner.submit(new BackgroundTask<List<GroupChannel>>() {
                            @Override
                            public List<GroupChannel> doInBackground(String userId) throws Exception {
                                // Each updated channel is passed through checkMessageOffset before
                                // the channels are upserted into the offset cache.
                                if (updatedChannels != null) {
                                    for (GroupChannel channel : updatedChannels) {
                                        ChannelEventManager.getInstance().checkMessageOffset(userId, channel);
                                    }
                                }

                                List<GroupChannel> newlyAdded = null;
                                if (updatedChannels != null) {
                                    // The second element of upsertChannels' result is what gets
                                    // handed on as the newly added channels. It stays null when
                                    // there are no updates.
                                    newlyAdded = (List<GroupChannel>) ChannelEventManager.getInstance().offsetCache.upsertChannels(userId, updatedChannels).second;
                                }

                                ChannelCache offsetCache = ChannelEventManager.getInstance().offsetCache;
                                ChannelDatabase database = ChannelDatabase.getInstance();
                                Logger.debug("deleteChannels. userId = " + userId + " , channel url list size = " + deletedChannelUrls.size());
                                try {
                                    // A failure here is wrapped with code 810001. onResult then
                                    // receives an error, so the token is not saved and the page
                                    // will be fetched again.
                                    for (String channelUrl : deletedChannelUrls) {
                                        database.deleteChannel(userId, channelUrl);
                                    }
                                } catch (Exception ex) {
                                    Logger.exception(ex);
                                    throw ExceptionUtil.wrap(810001, ex);
                                }
                                // In-memory removal happens under the cache's own lock, so readers
                                // of the channel map never see a half-removed set.
                                synchronized (offsetCache.lock) {
                                    for (String channelUrl : deletedChannelUrls) {
                                        offsetCache.channels.remove(channelUrl);
                                    }
                                }

                                ChannelDatabase.getInstance().deleteChannels(userId, deletedChannelUrls);
                                return newlyAdded;
                            }

                            @Override
                            public void onResult(List<GroupChannel> newlyAdded, SendBirdException error) {
                                // The token written here is the callback's new token, which
                                // shadows the one read at the start of the round. It is saved only
                                // when the task succeeds. If the task fails while hasMore was
                                // true, the loop runs again and re-reads the old stored token,
                                // retrying the same page.
                                if (error == null) {
                                    SharedPreferences.Editor editor = LocalPreferences.getInstance().preferences.edit();
                                    editor.putString("channel_change_log_token_" + AppConfig.getInstance().userId, token).apply();

                                    synchronized (listeners) {
                                        for (ChangeLogListener listener : listeners) {
                                            listener.onChangeLogsFetched(updatedChannels, deletedChannelUrls);
                                        }
                                    }
                                    if (newlyAdded != null) {
                                        MessageCache.getInstance().onChannelsUpdated(newlyAdded);
                                    }
                                    MessageCache.getInstance().onChannelsRemoved(deletedChannelUrls);
                                }
                                // Released on both success and failure, so the sync thread is
                                // never left waiting on this round.
                                latch.countDown();
                            }
                        });
                    }
                };

                // With no stored token, the first run starts from the current time, so only
                // changes made after that moment are fetched.
                if (token == null) {
                    SendBird.getMyGroupChannelChangeLogsByTimestamp(Calendar.getInstance().getTimeInMillis(),
                            null, true, true, changeLogHandler);
                } else {
                    SendBird.getMyGroupChannelChangeLogsByToken(token, null, true, true, changeLogHandler);
                }

                try {
                    // An interrupt is only logged. The loop continues unless stopRequested has
                    // already been set.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
