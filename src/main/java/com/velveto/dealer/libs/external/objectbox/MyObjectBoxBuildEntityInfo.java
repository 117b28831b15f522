/*
 * Describes to the store an entity whose only property is its id, giving its table name, model
 * entity id, cursor factory and id getter. MyObjectBoxBuildEntityCursor uses __INSTANCE and
 * ID_GETTER from here.
 */
package com.velveto.dealer.libs.external.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MyObjectBoxBuildEntityInfo implements EntityInfo<MyObjectBoxBuildEntity> {

  /**
   * FACTORY lets the store create MyObjectBoxBuildEntityCursor instances bound to a transaction
   * and a native handle.
   */
  public static final CursorFactory<MyObjectBoxBuildEntity> FACTORY = new MyObjectBoxBuildEntityCursor.Factory();
  public static final MyObjectBoxBuildEntityIdGetter ID_GETTER = new MyObjectBoxBuildEntityIdGetter();

  // region PROPERTIES
  public final static MyObjectBoxBuildEntityInfo __INSTANCE = new MyObjectBoxBuildEntityInfo();

  public final static Property<MyObjectBoxBuildEntity>[] __ALL_PROPERTIES;

  static {
    // The single Property has ordinal 0 and property id 1 and is flagged as the id. getIdProperty
    // depends on it sitting at index 0.
    __ALL_PROPERTIES = new Property[]{
        new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id") };
  }
  // endregion

  // region getters
  @Override
  public CursorFactory<MyObjectBoxBuildEntity> getCursorFactory() {
    return FACTORY;
  }

  @Override
  public IdGetter<MyObjectBoxBuildEntity> getIdGetter() {
    return ID_GETTER;
  }

  @Override
  public Property<MyObjectBoxBuildEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public String getDbName() {
    return "MyObjectBoxBuildEntity";
  }

  @Override
  public Class<MyObjectBoxBuildEntity> getEntityClass() {
    return MyObjectBoxBuildEntity.class;
  }
  // endregion

  // The cursor reads ids straight from the entity.
  public static final class MyObjectBoxBuildEntityIdGetter implements IdGetter<MyObjectBoxBuildEntity> {
        @Override
        public long getId(MyObjectBoxBuildEntity entity) {
            return entity.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "MyObjectBoxBuildEntity";
    }

    @Override
    public int getEntityId() {
        // The entity id the model in JgApp gives this entity.
        return 1;
    }

    @Override
    public Property<MyObjectBoxBuildEntity> getIdProperty() {
        return __ALL_PROPERTIES[0];
    }
}
