/*
 * Writes PushEntity objects through a native cursor handle owned by one transaction.
 * PushEntityInfo's factory creates it, and put packs the three strings, the two longs and the two
 * nullable Integers into one native collect call.
 */
package com.velveto.dealer.data.push;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.Objects;

public final class PushEntityCursor extends Cursor<PushEntity> {
  public static final PushEntityInfo.PushEntityIdGetter idGetter = PushEntityInfo.ID_GETTER;

  /**
   * Each id must match the property id of the same field in PushEntityInfo, running from uid at 2
   * through isReadVal at 8.
   */
  public static final int __ID_uid = 2;
  public static final int __ID_typeVal = 3;
  public static final int __ID_title = 4;
  public static final int __ID_body = 5;
  public static final int __ID_payload = 6;
  public static final int __ID_atCreatedMillis = 7;
  public static final int __ID_isReadVal = 8;

  public PushEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
    super(tx, cursor, PushEntityInfo.__INSTANCE, boxStore);
  }

  @Override
  public long getId(PushEntity entity) {
    Objects.requireNonNull(idGetter);
    return entity.getId();
  }

  @Override
  public long put(PushEntity entity) {
    String title = entity.getTitle();
    // Strings and Integers that are null get id 0, so their slot is skipped, while uid and
    // atCreatedMillis are always sent with their ids. For example, a null body sends id 0 and
    // nothing is stored for it.
    int __id2 = title != null ? __ID_title : 0;
    String body = entity.getBody();
    int __id3 = body != null ? __ID_body : 0;
    String payload = entity.getPayload();
    int __id4 = payload != null ? __ID_payload : 0;
    Integer typeVal = entity.getTypeVal();
    int __id6 = typeVal != null ? __ID_typeVal : 0;
    Integer isReadVal = entity.isReadVal();
    int __id8 = isReadVal != null ? __ID_isReadVal : 0;
    // flags 3: first and complete put of the entity
    long __assignedId = collect313311(cursor, entity.getId(), 3,
        __id2, title,
        __id3, body,
        __id4, payload,
        0, null,
        __ID_uid, entity.getUid(),
        __ID_atCreatedMillis, entity.getAtCreatedMillis(),
        __id6, typeVal != null ? typeVal : 0,
        __id8, isReadVal != null ? isReadVal : 0,
        0, 0,
        0, 0,
        0, 0.0F,
        0, 0.0);
    // The returned id is written back so the caller's entity carries the id the store assigned.
    entity.setId(__assignedId);
    return __assignedId;
  }

  public static final class Factory implements CursorFactory<PushEntity> {
    @Override
    public Cursor<PushEntity> createCursor(Transaction tx, long cursorHandle,
        BoxStore boxStore) {
      return new PushEntityCursor(tx, cursorHandle, boxStore);
    }
  }
}
