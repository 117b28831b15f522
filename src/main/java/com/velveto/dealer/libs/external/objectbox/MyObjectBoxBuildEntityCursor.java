/*
 * Cursor for an entity that has only an id. put writes a record under the entity's id and copies
 * the id the store returns back onto the entity.
 */
package com.velveto.dealer.libs.external.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

public final class MyObjectBoxBuildEntityCursor extends Cursor<MyObjectBoxBuildEntity> {
  public static final MyObjectBoxBuildEntityInfo.MyObjectBoxBuildEntityIdGetter idGetter = MyObjectBoxBuildEntityInfo.ID_GETTER;

  public MyObjectBoxBuildEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, MyObjectBoxBuildEntityInfo.__INSTANCE, boxStore);
  }

  @Override
  public long getId(MyObjectBoxBuildEntity entity) {
    // Throws NullPointerException only if idGetter is null. The id itself comes straight from the
    // entity, not through the getter.
    Objects.requireNonNull(idGetter);
    return entity.getId();
  }

  /**
   * Every property id passed to collect004000 is 0, so no value beyond the id itself is written.
   */
  @Override
  public long put(MyObjectBoxBuildEntity entity) {
    // flags 3: first and complete put of the entity
    long __assignedId = collect004000(this.cursor, entity.getId(), 3, 0, 0, 0, 0, 0, 0, 0, 0);
    entity.setId(__assignedId);
    return __assignedId;
  }

  public static final class Factory implements CursorFactory<MyObjectBoxBuildEntity> {
    @Override
    public Cursor<MyObjectBoxBuildEntity> createCursor(Transaction tx, long cursorHandle,
        BoxStore boxStore) {
      return new MyObjectBoxBuildEntityCursor(tx, cursorHandle, boxStore);
    }
  }
}
