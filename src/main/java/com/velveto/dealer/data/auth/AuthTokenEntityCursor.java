/*
 * Writes AuthTokenEntity rows into ObjectBox. The factory builds a cursor for a transaction, and
 * getId reads the entity's own id. put sends the token under its property id and copies the
 * assigned id back onto the entity. The property id here must match the one in
 * AuthTokenEntityInfo.
 */
package com.velveto.dealer.data.auth;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Objects;

import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for {@link AuthTokenEntity}.
 */
public final class AuthTokenEntityCursor extends Cursor<AuthTokenEntity> {
    public static final AuthTokenEntityInfo.AuthTokenEntityProperties properties = AuthTokenEntityInfo.properties;

    // Property ids as assigned in AuthTokenEntityInfo.
    public static final int tokenPropertyId;

    static {
        Property<AuthTokenEntity> tokenProperty = AuthTokenEntityInfo.tokenProperty;
        // Must equal the id given to tokenProperty in AuthTokenEntityInfo, which is 2.
        tokenPropertyId = 2;
    }

    public static final class Factory implements CursorFactory<AuthTokenEntity> {
        @Override
        public Cursor<AuthTokenEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AuthTokenEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public AuthTokenEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, AuthTokenEntityInfo.instance, boxStoreForEntities);
    }

    @Override
    public long getId(AuthTokenEntity entity) {
        Objects.requireNonNull(properties);
        return entity.getId();
    }

    // Writes the entity and stores the id returned for it.
    @Override
    public long put(AuthTokenEntity entity) {

        String token = entity.getToken();
        // A null token gets id 0, which makes the native call skip that string slot.
        int __id2 = token != null ? tokenPropertyId : 0;

        long id = Cursor.collect313311(this.cursor, entity.getId(), 3, __id2, token, 0, null, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);

        // With the id written back, a later put of the same object updates the stored row rather
        // than adding a new one.
        entity.setId(id);
        return id;
    }

}
