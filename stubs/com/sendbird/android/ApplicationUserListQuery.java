// Stand-in for the Sendbird chat SDK (not served here): the service's users, a page at a time, ordered by user id;
// pages follow each other through a cursor into that order.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.List;

public class ApplicationUserListQuery {
    public interface UserListQueryResultHandler {
        void onResult(List<User> users, SendBirdException e);
    }

    int limit = 20;
    int offset;
    boolean hasNext = true;

    ApplicationUserListQuery() {
    }

    public void setLimit(int limit) { this.limit = limit; }
    public boolean hasNext() { return hasNext; }

    /**
     * A second next() sent before the first answers waits on the server's single thread and then
     * pages on from the advanced offset, where the SDK answers it at once with a query-in-progress
     * error.
     */
    public void next(final UserListQueryResultHandler handler) {
        ChatServer.get().async(new Runnable() {
            @Override
            public void run() {
                List<User> page = null;
                SendBirdException error = null;
                if (SendBird.getCurrentUser() == null) {
                    error = new SendBirdException("Connection must be made.", ChatServer.ERROR_CONNECTION_REQUIRED);
                } else {
                    List<User> all = ChatServer.get().usersById();
                    page = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
                    offset += page.size();
                    hasNext = offset < all.size();
                }
                final List<User> users = page;
                final SendBirdException failure = error;
                SendBird.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(users, failure);
                    }
                });
            }
        });
    }
}
