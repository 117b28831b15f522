// Stand-in for the Sendbird chat SDK (not served here): its local cache's channel table.
package db;

import com.sendbird.android.GroupChannel;

import java.util.List;

public interface ChannelDao {
    int delete(String channelUrl);

    long upsert(GroupChannel channel);

    boolean upsertAll(List<GroupChannel> channels);
}
