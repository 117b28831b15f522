// Stand-in for ObjectBox's Box (io.objectbox; its native store has no library for Arm here): the entities of one
// class in the store's in-memory table, put through the entity's generated Cursor, read back in id order.
package io.objectbox;

import java.util.ArrayList;
import java.util.List;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final BoxStore.Table table;

    Box(BoxStore store, EntityInfo<T> info, BoxStore.Table table) {
        this.store = store;
        this.info = info;
        this.table = table;
    }

    public long put(T entity) {
        synchronized (table) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(store), Cursor.open(table), store);
            try {
                long id = cursor.put(entity);
                table.rows.put(id, entity);
                return id;
            } finally {
                cursor.close();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T get(long id) {
        synchronized (table) {
            return (T) table.rows.get(id);
        }
    }

    @SuppressWarnings("unchecked")
    public List<T> getAll() {
        synchronized (table) {
            return new ArrayList<>((java.util.Collection<T>) table.rows.values());
        }
    }

    public void removeAll() {
        synchronized (table) {
            table.rows.clear();
        }
    }
}
