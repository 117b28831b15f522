// Stand-in for ObjectBox's BoxStore (io.objectbox; its native store has no library for Arm here): one in-memory
// table per registered entity, with the id sequence ObjectBox keeps for it. Data lives as long as the process.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    static final class Table {
        final TreeMap<Long, Object> rows = new TreeMap<>();
        private long lastId;

        long idFor(long keyOrZero) {
            if (keyOrZero == 0) return ++lastId;
            lastId = Math.max(lastId, keyOrZero);
            return keyOrZero;
        }
    }

    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(Iterable<EntityInfo<?>> entities) {
        for (EntityInfo<?> info : entities) register(info);
    }

    private <T> void register(EntityInfo<T> info) {
        boxes.put(info.getEntityClass(), new Box<>(this, info, new Table()));
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) throw new IllegalArgumentException(entityClass + " is not a known entity");
        return box;
    }
}
