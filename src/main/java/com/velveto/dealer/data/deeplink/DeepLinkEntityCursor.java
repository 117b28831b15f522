/*
 * Writes DeepLinkEntity objects through a native cursor handle owned by one transaction.
 * DeepLinkEntityInfo's factory builds the cursor, and put packs payload and typeValue into a
 * single native collect call.
 */
package com.velveto.dealer.data.deeplink;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

public final class DeepLinkEntityCursor extends Cursor<DeepLinkEntity> {
  public static final DeepLinkEntityInfo.DeepLinkEntityIdGetter idGetter = DeepLinkEntityInfo.ID_GETTER;

  /**
   * These must equal the property ids in DeepLinkEntityInfo (payload 3, typeValue 2), or put
   * stores each value under the wrong property.
   */
  public static final int __ID_payload = 3;
  public static final int __ID_typeValue = 2;

  public DeepLinkEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, DeepLinkEntityInfo.__INSTANCE, boxStore);
  }

  @Override
  public long getId(DeepLinkEntity entity) {
    Objects.requireNonNull(idGetter);
    return entity.getId();
  }

  @Override
  public long put(DeepLinkEntity entity) {
    String payload = entity.getPayload();
    // A null field gets property id 0, so its slot is skipped. A null typeValue therefore passes
    // id 0 with value 0 instead of storing a zero.
    int __id2 = payload != null ? __ID_payload : 0;
    Integer typeValue = entity.getTypeValue();
    int __id3 = typeValue != null ? __ID_typeValue : 0;
    // flags 3: first and complete put of the entity
    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id2, payload,
        0, null,
        0, null,
        0, null,
        __id3, typeValue != null ? typeValue : 0,
        0, 0L,
        0, 0L,
        0, 0,
        0, 0,
        0, 0,
        0, 0.0F,
        0, 0.0);
    // Copies the id the store returned back onto the entity, so a new entity holds its assigned id
    // after put.
    entity.setId(__assignedId);
    return __assignedId;
  }

  public static final class Factory implements CursorFactory<DeepLinkEntity> {
    @Override
    public Cursor<DeepLinkEntity> createCursor(Transaction tx, long cursorHandle,
        BoxStore boxStore) {
      return new DeepLinkEntityCursor(tx, cursorHandle, boxStore);
    }
  }
}
