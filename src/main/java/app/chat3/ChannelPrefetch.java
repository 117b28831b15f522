package app.chat3;

import com.sendbird.android.GroupChannelListQuery;

import java.util.List;

/**
 * Holds the query and the channel list gathered so far. apply decides whether another page is
 * needed, and e delivers it.
 */
public final class ChannelPrefetch implements xb.c_2, sb.j_2 {
    public final GroupChannelListQuery query;
    public final List channels;

    // The kind argument is not stored; both roles share this implementation.
    public ChannelPrefetch(GroupChannelListQuery query, List channels, int kind) {
        this.query = query;
        this.channels = channels;
    }

    @Override
    public Object apply(Object value) {
        GroupChannelListQuery query = this.query;
        List channels = this.channels;
        List list = (List) value;
        u7.d_2.e(query, "$query");
        u7.d_2.e(channels, "$allChannels");
        u7.d_2.e(list, "it");
        sb.h_2 observable;
        // While query.b is true, a new page is loaded and mapped through apply again, repeating
        // until it turns false. Then the gathered list is emitted.
        if (query.hasNext()) {
            ChannelPrefetch source = new ChannelPrefetch(query, channels, 1);
            fc.c_2 created = new fc.c_2<>(source);
            ChannelPrefetch mapper = new ChannelPrefetch(query, channels, 0);
            zb.b_2.b(2, "prefetch");
            if ((Object) created instanceof ac.b_2) {
                Object scalar = ((ac.b_2) (Object) created).call();
                observable = scalar == null ? fc.e_2.e : new fc.p_2.b_2<>(scalar, mapper);
            } else {
                observable = new fc.b_2<>(created, mapper, 2, 1);
            }
        } else {
            observable = new fc.l_2<>(channels);
        }
        return observable;
    }

    @Override
    public void e(sb.i_2 emitter) {
        GroupChannelListQuery query = this.query;
        List channels = this.channels;
        u7.d_2.e(query, "$query");
        u7.d_2.e(channels, "$allChannels");
        if (query.hasNext()) {
            // The page handler gets the same channels list together with this emitter.
            query.next(new ChannelPageHandler(channels, emitter));
        } else {
            // With no more pages, the list is emitted once and the emitter completes.
            fc.c_2.a_2 sub = (fc.c_2.a_2) emitter;
            sub.g(channels);
            sub.c();
        }
    }
}
