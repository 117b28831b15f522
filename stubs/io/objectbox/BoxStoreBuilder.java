// Stand-in for ObjectBox's BoxStoreBuilder (io.objectbox; its native store has no library for Arm here): takes the
// model ModelBuilder wrote and the generated EntityInfo of each entity, and checks that the two agree, as ObjectBox
// does when it opens a store.
package io.objectbox;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BoxStoreBuilder {
    private final List<String> model;
    private final List<EntityInfo<?>> entities = new ArrayList<>();

    public BoxStoreBuilder(byte[] model) {
        this.model = Arrays.asList(new String(model, StandardCharsets.UTF_8).split("\n"));
    }

    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    public BoxStore build() {
        for (EntityInfo<?> info : entities) {
            if (!model.contains(info.getEntityId() + " " + info.getDbName())) {
                throw new IllegalStateException("Entity " + info.getDbName() + " (id " + info.getEntityId() + ") is not in the model");
            }
        }
        return new BoxStore(entities);
    }
}
