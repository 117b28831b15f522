/*
 * Describes the PushEntity table to the store: its name, its model entity id, eight properties
 * from id to isReadVal, and the factory and id getter it hands out. PushEntityCursor takes
 * __INSTANCE and ID_GETTER from here, and its __ID constants must match the property ids set
 * below.
 */
package com.velveto.dealer.data.push;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class PushEntityInfo implements EntityInfo<PushEntity> {

  public static final CursorFactory<PushEntity> FACTORY = new PushEntityCursor.Factory();
  public static final PushEntityIdGetter ID_GETTER = new PushEntityIdGetter();

  // region PROPERTIES
  public final static PushEntityInfo __INSTANCE = new PushEntityInfo();

  public final static Property<PushEntity> uid;

  public final static Property<PushEntity> typeVal;

  public final static Property<PushEntity> title;

  public final static Property<PushEntity> body;

  public final static Property<PushEntity> payload;

  public final static Property<PushEntity> atCreatedMillis;

  public final static Property<PushEntity> isReadVal;

  public final static Property<PushEntity>[] __ALL_PROPERTIES;

  static {
    // The arguments are the ordinal and then the property id. Ordinals count from 0 in array order
    // and ids from 1, so title is ordinal 3 with id 4, matching __ID_title in the cursor.
    Property<PushEntity> id = new Property<>(__INSTANCE, 0, 1,
        long.class, "id", true, "id");
    uid = new Property<>(__INSTANCE, 1, 2,
        long.class, "uid");
    typeVal = new Property<>(__INSTANCE, 2, 3,
        Integer.class, "typeVal");
    title = new Property<>(__INSTANCE, 3, 4,
        String.class, "title");
    body = new Property<>(__INSTANCE, 4, 5,
        String.class, "body");
    payload = new Property<>(__INSTANCE, 5, 6,
        String.class, "payload");
    atCreatedMillis = new Property<>(__INSTANCE, 6, 7,
        long.class, "atCreatedMillis");
    isReadVal = new Property<>(__INSTANCE, 7, 8,
        Integer.class, "isReadVal");
    // This order sets what getAllProperties returns, and id must stay first since getIdProperty
    // reads index 0.
    __ALL_PROPERTIES = new Property[]{
        id,
        uid,
        typeVal,
        title,
        body,
        payload,
        atCreatedMillis,
        isReadVal
    };
  }

  public final static Class<PushEntity> __ENTITY_CLASS = PushEntity.class;
  // endregion

  // region getters
  @Override
  public CursorFactory<PushEntity> getCursorFactory() {
    return FACTORY;
  }

  @Override
  public IdGetter<PushEntity> getIdGetter() {
    return ID_GETTER;
  }

  @Override
  public Property<PushEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public String getDbName() {
    return "PushEntity";
  }

  @Override
  public Class<PushEntity> getEntityClass() {
    return __ENTITY_CLASS;
  }
  // endregion

  // The cursor reads ids straight from the entity.
  public static final class PushEntityIdGetter implements IdGetter<PushEntity> {
        @Override
        public long getId(PushEntity entity) {
            return entity.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "PushEntity";
    }

    @Override
    public int getEntityId() {
        // The entity id the model in JgApp gives this entity.
        return 4;
    }

    @Override
    public Property<PushEntity> getIdProperty() {
        return __ALL_PROPERTIES[0];
    }
}
