// Stand-in for ObjectBox's Cursor (io.objectbox; its native store has no library for Arm here): the base of the
// generated *Cursor classes. Their put() hands the values to the collect calls, which here take part in the put of
// the store's in-memory table: the call that completes a put (flag 2) gives a new entity its id.
package io.objectbox;

import java.io.Closeable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> implements Closeable {
    private static final int PUT_COMPLETE = 2;
    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, BoxStore.Table> open = new ConcurrentHashMap<>();

    protected final long cursor;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
    }

    static long open(BoxStore.Table table) {
        long handle = handles.incrementAndGet();
        open.put(handle, table);
        return handle;
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    @Override
    public void close() {
        open.remove(cursor);
    }

    private static long collect(long cursor, long keyOrZero, int flags) {
        BoxStore.Table table = open.get(cursor);
        if (table == null) throw new IllegalStateException("Cursor is closed");
        return (flags & PUT_COMPLETE) != 0 ? table.idFor(keyOrZero) : keyOrZero;
    }

    protected static long collect313311(long cursor, long keyOrZero, int flags,
            int idStr1, String valueStr1, int idStr2, String valueStr2, int idStr3, String valueStr3,
            int idBA1, byte[] valueBA1, int idLong1, long valueLong1, int idLong2, long valueLong2,
            int idLong3, long valueLong3, int idInt1, int valueInt1, int idInt2, int valueInt2,
            int idInt3, int valueInt3, int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return collect(cursor, keyOrZero, flags);
    }

    protected static long collect400000(long cursor, long keyOrZero, int flags, int idStr1, String valueStr1,
            int idStr2, String valueStr2, int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(cursor, keyOrZero, flags);
    }

    protected static long collect004000(long cursor, long keyOrZero, int flags, int idLong1, long valueLong1,
            int idLong2, long valueLong2, int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(cursor, keyOrZero, flags);
    }
}
