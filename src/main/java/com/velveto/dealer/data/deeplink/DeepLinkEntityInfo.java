/*
 * Describes the DeepLinkEntity table to the store: its name, its model entity id, the id,
 * typeValue and payload properties, and how to create cursors and read ids. The cursor class reads
 * ID_GETTER and __INSTANCE from here and must use the same property ids.
 */
package com.velveto.dealer.data.deeplink;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class DeepLinkEntityInfo implements EntityInfo<DeepLinkEntity> {

  public static final CursorFactory<DeepLinkEntity> FACTORY = new DeepLinkEntityCursor.Factory();
  public static final DeepLinkEntityIdGetter ID_GETTER = new DeepLinkEntityIdGetter();

  // region PROPERTIES
  public final static DeepLinkEntityInfo __INSTANCE = new DeepLinkEntityInfo();

  public final static Property<DeepLinkEntity> typeValue;

  public final static Property<DeepLinkEntity> payload;

  public final static Property<DeepLinkEntity>[] __ALL_PROPERTIES;

  static {
    // Each Property takes its ordinal and then its property id. Ordinals follow array position
    // from 0 while ids start at 1, so payload is ordinal 2 with id 3, and id is flagged as the id
    // property.
    Property<DeepLinkEntity> id = new Property<>(__INSTANCE, 0, 1,
        long.class, "id", true, "id");
    typeValue = new Property<>(__INSTANCE, 1, 2,
        Integer.class, "typeValue");
    payload = new Property<>(__INSTANCE, 2, 3,
        String.class, "payload");
    // The id property must stay at index 0 because getIdProperty reads that slot.
    __ALL_PROPERTIES = new Property[]{
        id,
        typeValue,
        payload
    };
  }
  // endregion

  // region getters
  @Override
  public CursorFactory<DeepLinkEntity> getCursorFactory() {
    return FACTORY;
  }

  @Override
  public IdGetter<DeepLinkEntity> getIdGetter() {
    return ID_GETTER;
  }

  @Override
  public Property<DeepLinkEntity>[] getAllProperties() {
    return __ALL_PROPERTIES;
  }

  @Override
  public String getDbName() {
    return "DeepLinkEntity";
  }

  @Override
  public Class<DeepLinkEntity> getEntityClass() {
    return DeepLinkEntity.class;
  }
  // endregion

  // The cursor reads ids straight from the entity.
  public static final class DeepLinkEntityIdGetter implements IdGetter<DeepLinkEntity> {
        @Override
        public long getId(DeepLinkEntity entity) {
            return entity.getId();
        }
    }

    @Override
    public String getEntityName() {
        return "DeepLinkEntity";
    }

    @Override
    public int getEntityId() {
        // The entity id the model in JgApp gives this entity.
        return 5;
    }

    @Override
    public Property<DeepLinkEntity> getIdProperty() {
        return __ALL_PROPERTIES[0];
    }
}
