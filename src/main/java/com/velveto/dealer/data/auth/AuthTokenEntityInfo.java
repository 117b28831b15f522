/*
 * Describes AuthTokenEntity to ObjectBox: its two properties (id and token), its name, its entity
 * id, the cursor factory used for writes and the getter that reads an entity's id. All of these
 * are static singletons built once when the class loads.
 */
package com.velveto.dealer.data.auth;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity info for {@link AuthTokenEntity}.
 */
public final class AuthTokenEntityInfo implements EntityInfo<AuthTokenEntity> {
    public static final CursorFactory<AuthTokenEntity> cursorFactory = new AuthTokenEntityCursor.Factory();
    public static final AuthTokenEntityInfo.AuthTokenEntityProperties properties = new AuthTokenEntityInfo.AuthTokenEntityProperties();
    /**
     * Static fields initialise in textual order, so instance is already set when the static block
     * passes it to each Property. Moving this line below the block would pass null.
     */
    public static final AuthTokenEntityInfo instance = new AuthTokenEntityInfo();

    public static final Property<AuthTokenEntity> tokenProperty;
    public static final Property<AuthTokenEntity>[] __ALL_PROPERTIES;

    static {
        Property<AuthTokenEntity> idProperty = new Property<AuthTokenEntity>(instance, 0, 1, long.class, "id", true, "id");
        // The arguments after instance are the position in __ALL_PROPERTIES and the property id.
        // Token's id, 2, is the one AuthTokenEntityCursor writes under.
        tokenProperty = new Property<AuthTokenEntity>(instance, 1, 2, String.class, "token");
        __ALL_PROPERTIES = new Property[] {
            idProperty,
            tokenProperty
        };
    }

    public static final class AuthTokenEntityProperties implements IdGetter<AuthTokenEntity> {
        @Override
        public long getId(AuthTokenEntity entity) {
            return entity.getId();
        }
    }

    @Override
    public Class<AuthTokenEntity> getEntityClass() {
        return AuthTokenEntity.class;
    }

    @Override
    public String getEntityName() {
        return "AuthTokenEntity";
    }

    @Override
    public Property<AuthTokenEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<AuthTokenEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<AuthTokenEntity> getIdGetter() {
        return properties;
    }


    @Override
    public String getDbName() {
        return "AuthTokenEntity";
    }

    @Override
    public int getEntityId() {
        // The entity id the model in JgApp gives this entity.
        return 3;
    }

    @Override
    public Property<AuthTokenEntity> getIdProperty() {
        // Relies on the id property sitting at index 0 of __ALL_PROPERTIES.
        return __ALL_PROPERTIES[0];
    }
}
