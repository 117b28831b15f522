package app.cache.sync;

/** MessageCache's store of messages: they are kept in the sync database (ChannelDatabase). */
public class MessageStore {
    public ChannelDatabase getDatabase() { return ChannelDatabase.getInstance(); }
}
