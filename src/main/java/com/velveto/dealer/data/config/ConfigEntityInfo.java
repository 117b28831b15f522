/*
 * Describes ConfigEntity to ObjectBox: thirteen properties (the id, two booleans, one long and
 * nine strings), the entity and database names, the entity id, the cursor factory used for writes
 * and the id getter. Everything is a static singleton built when the class loads.
 * ConfigEntityCursor repeats each property id, so the two classes must be changed together.
 */
package com.velveto.dealer.data.config;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox entity info for {@link ConfigEntity}.
 */
public final class ConfigEntityInfo implements EntityInfo<ConfigEntity> {
    public static final CursorFactory<ConfigEntity> cursorFactory = new ConfigEntityCursor.Factory();
    public static final ConfigEntityInfo.ConfigEntityProperties properties = new ConfigEntityInfo.ConfigEntityProperties();
    /**
     * Static fields initialise in textual order, so instance is already set when the static block
     * passes it to each Property. Moving this line below the block would pass null.
     */
    public static final ConfigEntityInfo instance = new ConfigEntityInfo();

    public static final Property<ConfigEntity> hasLatestAppVersionProperty;
    public static final Property<ConfigEntity> isForceUpdateProperty;
    public static final Property<ConfigEntity> latestAppVersionProperty;
    public static final Property<ConfigEntity> latestDataVersionProperty;
    public static final Property<ConfigEntity> apiUrlValProperty;
    public static final Property<ConfigEntity> joinUrlProperty;
    public static final Property<ConfigEntity> homeUrlProperty;
    public static final Property<ConfigEntity> termsOfUseUrlProperty;
    public static final Property<ConfigEntity> privacyUrlProperty;
    public static final Property<ConfigEntity> howToUseUrlProperty;
    public static final Property<ConfigEntity> dealNoticeUrlProperty;
    public static final Property<ConfigEntity> warningAndPricingUrlProperty;
    public static final Property<ConfigEntity>[] __ALL_PROPERTIES;

    static {
        // After instance come the position in __ALL_PROPERTIES and the property id, which here is
        // always one higher than the position. The id property is flagged true and sits at
        // position 0.
        Property<ConfigEntity> idProperty = new Property<ConfigEntity>(instance, 0, 1, long.class, "id", true, "id");
        hasLatestAppVersionProperty = new Property<ConfigEntity>(instance, 1, 2, boolean.class, "hasLatestAppVersion");
        isForceUpdateProperty = new Property<ConfigEntity>(instance, 2, 3, boolean.class, "isForceUpdate");
        latestAppVersionProperty = new Property<ConfigEntity>(instance, 3, 4, String.class, "latestAppVersion");
        latestDataVersionProperty = new Property<ConfigEntity>(instance, 4, 5, long.class, "latestDataVersion");
        // The property is named apiUrlVal here, while ConfigEntityCursor reads its value with
        // getApiUrl.
        apiUrlValProperty = new Property<ConfigEntity>(instance, 5, 6, String.class, "apiUrlVal");
        joinUrlProperty = new Property<ConfigEntity>(instance, 6, 7, String.class, "joinUrl");
        homeUrlProperty = new Property<ConfigEntity>(instance, 7, 8, String.class, "homeUrl");
        termsOfUseUrlProperty = new Property<ConfigEntity>(instance, 8, 9, String.class, "termsOfUseUrl");
        privacyUrlProperty = new Property<ConfigEntity>(instance, 9, 10, String.class, "privacyUrl");
        howToUseUrlProperty = new Property<ConfigEntity>(instance, 10, 11, String.class, "howToUseUrl");
        dealNoticeUrlProperty = new Property<ConfigEntity>(instance, 11, 12, String.class, "dealNoticeUrl");
        // Position 12, id 13; ConfigEntityCursor.warningAndPricingUrlId must stay 13 to match.
        warningAndPricingUrlProperty = new Property<ConfigEntity>(instance, 12, 13, String.class, "warningAndPricingUrl");
        // The array order matches the position arguments, so index n holds the property created
        // with position n.
        __ALL_PROPERTIES = new Property[] {
            idProperty,
            hasLatestAppVersionProperty,
            isForceUpdateProperty,
            latestAppVersionProperty,
            latestDataVersionProperty,
            apiUrlValProperty,
            joinUrlProperty,
            homeUrlProperty,
            termsOfUseUrlProperty,
            privacyUrlProperty,
            howToUseUrlProperty,
            dealNoticeUrlProperty,
            warningAndPricingUrlProperty
        };
    }

    public static final class ConfigEntityProperties implements IdGetter<ConfigEntity> {
        @Override
        public long getId(ConfigEntity entity) {
            // Returned by getIdGetter; ConfigEntityCursor.getId also reads the id directly from
            // the entity.
            return entity.getId();
        }
    }

    @Override
    public Class<ConfigEntity> getEntityClass() {
        return ConfigEntity.class;
    }

    @Override
    public String getEntityName() {
        return "ConfigEntity";
    }

    @Override
    public Property<ConfigEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<ConfigEntity> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public IdGetter<ConfigEntity> getIdGetter() {
        return properties;
    }


    @Override
    public String getDbName() {
        // Same string as getEntityName.
        return "ConfigEntity";
    }

    /**
     * This differs from AuthTokenEntityInfo's 3, so each entity has its own id.
     */
    @Override
    public int getEntityId() {
        // The entity id the model in JgApp gives this entity.
        return 2;
    }

    @Override
    public Property<ConfigEntity> getIdProperty() {
        // Depends on the id property staying at index 0 of __ALL_PROPERTIES.
        return __ALL_PROPERTIES[0];
    }
}
