// Stand-in for the Sendbird chat SDK (not served here): the current user's group channels, a page at a time,
// in the order asked; pages follow each other through a cursor into the ordered list.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class GroupChannelListQuery {
    public enum Order { CHRONOLOGICAL, LATEST_LAST_MESSAGE, CHANNEL_NAME_ALPHABETICAL, METADATA_VALUE_ALPHABETICAL }

    public interface GroupChannelListQueryResultHandler {
        void onResult(List<GroupChannel> channels, SendBirdException e);
    }

    int limit = 20;
    boolean includeEmpty;
    Order order = Order.LATEST_LAST_MESSAGE;
    List<String> customTypes;
    boolean hasNext = true;
    boolean loading;
    public enum SuperChannelFilter { ALL }
    public enum PublicChannelFilter { ALL }

    /**
     * Filters a background sync resets to their widest values (enum filters as 1 = their first value, ALL or
     * UNHIDDEN); the stand-in lists every unhidden channel of the user, as with these at those values.
     */
    public List<String> userIdsIncludeFilter;
    public int userIdsIncludeQueryType = 1;
    public String nicknameContainsFilter;
    public String memberStateFilter = "all";
    public int unreadChannelFilter = 1;
    public int hiddenChannelFilter = 1;
    public SuperChannelFilter superChannelFilter = SuperChannelFilter.ALL;
    public PublicChannelFilter publicChannelFilter = PublicChannelFilter.ALL;
    /** How many channels of the ordered list earlier pages returned. */
    int offset;

    public GroupChannelListQuery() {
    }

    public int getLimit() { return limit; }
    public void setLimit(int limit) { this.limit = limit; }
    public boolean isIncludeEmpty() { return includeEmpty; }
    public void setIncludeEmpty(boolean includeEmpty) { this.includeEmpty = includeEmpty; }
    public Order getOrder() { return order; }
    public void setOrder(Order order) { this.order = order; }
    public List<String> getCustomTypesFilter() { return customTypes; }
    public void setCustomTypesFilter(List<String> customTypes) { this.customTypes = customTypes == null ? null : new ArrayList<>(customTypes); }
    public boolean hasNext() { return hasNext; }
    public boolean isLoading() { return loading; }

    public void next(final GroupChannelListQueryResultHandler handler) {
        if (loading) {
            SendBird.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(null, new SendBirdException("Query in progress.", 800170));
                }
            });
            return;
        }
        if (!hasNext) {
            SendBird.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    handler.onResult(new ArrayList<GroupChannel>(), null);
                }
            });
            return;
        }
        loading = true;
        ChatServer.get().async(new Runnable() {
            @Override
            public void run() {
                List<GroupChannel> page = null;
                SendBirdException error = null;
                try {
                    List<GroupChannel> all = ChatServer.get().myChannels(order, includeEmpty, customTypes);
                    page = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
                    offset += page.size();
                    hasNext = offset < all.size();
                } catch (SendBirdException e) {
                    error = e;
                }
                final List<GroupChannel> channels = page;
                final SendBirdException failure = error;
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        handler.onResult(channels, failure);
                    }
                });
            }
        });
    }
}
