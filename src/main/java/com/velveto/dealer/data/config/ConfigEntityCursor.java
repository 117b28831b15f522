/*
 * Writes ConfigEntity rows into ObjectBox. put sends the nine strings in three native calls: four
 * in each of the first two, and the last one in the final call together with the long and the two
 * booleans. That final call also takes the entity's id and returns the stored id, which is then
 * set on the entity. Null strings are sent with property id 0 so they are skipped. Each id
 * constant must equal the id its property has in ConfigEntityInfo.
 */
package com.velveto.dealer.data.config;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Objects;

import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for {@link ConfigEntity}.
 */
public final class ConfigEntityCursor extends Cursor<ConfigEntity> {
    public static final ConfigEntityInfo.ConfigEntityProperties properties = ConfigEntityInfo.properties;

    // Property ids as assigned in ConfigEntityInfo.
    public static final int hasLatestAppVersionId;
    public static final int isForceUpdateId;
    public static final int latestAppVersionId;
    public static final int latestDataVersionId;
    public static final int apiUrlValId;
    public static final int joinUrlId;
    public static final int homeUrlId;
    public static final int termsOfUseUrlId;
    public static final int privacyUrlId;
    public static final int howToUseUrlId;
    public static final int dealNoticeUrlId;
    public static final int warningAndPricingUrlId;

    static {
        Property<ConfigEntity> hasLatestAppVersionProperty = ConfigEntityInfo.hasLatestAppVersionProperty;
        // Each constant copies the second id argument of the matching Property in
        // ConfigEntityInfo, for example 2 for hasLatestAppVersion and 13 for warningAndPricingUrl.
        hasLatestAppVersionId = 2;
        Property<ConfigEntity> isForceUpdateProperty = ConfigEntityInfo.isForceUpdateProperty;
        isForceUpdateId = 3;
        Property<ConfigEntity> latestAppVersionProperty = ConfigEntityInfo.latestAppVersionProperty;
        latestAppVersionId = 4;
        Property<ConfigEntity> latestDataVersionProperty = ConfigEntityInfo.latestDataVersionProperty;
        latestDataVersionId = 5;
        Property<ConfigEntity> apiUrlValProperty = ConfigEntityInfo.apiUrlValProperty;
        apiUrlValId = 6;
        Property<ConfigEntity> joinUrlProperty = ConfigEntityInfo.joinUrlProperty;
        joinUrlId = 7;
        Property<ConfigEntity> homeUrlProperty = ConfigEntityInfo.homeUrlProperty;
        homeUrlId = 8;
        Property<ConfigEntity> termsOfUseUrlProperty = ConfigEntityInfo.termsOfUseUrlProperty;
        termsOfUseUrlId = 9;
        Property<ConfigEntity> privacyUrlProperty = ConfigEntityInfo.privacyUrlProperty;
        privacyUrlId = 10;
        Property<ConfigEntity> howToUseUrlProperty = ConfigEntityInfo.howToUseUrlProperty;
        howToUseUrlId = 11;
        Property<ConfigEntity> dealNoticeUrlProperty = ConfigEntityInfo.dealNoticeUrlProperty;
        dealNoticeUrlId = 12;
        Property<ConfigEntity> warningAndPricingUrlProperty = ConfigEntityInfo.warningAndPricingUrlProperty;
        warningAndPricingUrlId = 13;
    }

    public static final class Factory implements CursorFactory<ConfigEntity> {
        @Override
        public Cursor<ConfigEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ConfigEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    public ConfigEntityCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, ConfigEntityInfo.instance, boxStoreForEntities);
    }

    @Override
    public long getId(ConfigEntity entity) {
        Objects.requireNonNull(properties);
        return entity.getId();
    }

    // Writes the strings in two batches, then the rest, and stores the id returned for the entity.
    @Override
    public long put(ConfigEntity entity) {

        String latestAppVersion = entity.getLatestAppVersion();
        // The local names do not follow the ids: __id5 carries id 4, and __id4 carries
        // apiUrlValId, which is 6.
        int __id5 = latestAppVersion != null ? latestAppVersionId : 0;
        String apiUrl = entity.getApiUrl();
        // The value from getApiUrl is stored under the property named apiUrlVal.
        int __id4 = apiUrl != null ? apiUrlValId : 0;
        String joinUrl = entity.getJoinUrl();
        int __id6 = joinUrl != null ? joinUrlId : 0;
        String homeUrl = entity.getHomeUrl();
        int __id7 = homeUrl != null ? homeUrlId : 0;
        // The string batches pass 0L as the id, and their return values are ignored.
        Cursor.collect400000(cursor, 0L, 1, __id5, latestAppVersion, __id4, apiUrl, __id6, joinUrl, __id7, homeUrl);

        String termsOfUseUrl = entity.getTermsOfUseUrl();
        int __id8 = termsOfUseUrl != null ? termsOfUseUrlId : 0;
        String privacyUrl = entity.getPrivacyUrl();
        int __id9 = privacyUrl != null ? privacyUrlId : 0;
        String howToUseUrl = entity.getHowToUseUrl();
        int __id10 = howToUseUrl != null ? howToUseUrlId : 0;
        String dealNoticeUrl = entity.getDealNoticeUrl();
        int __id11 = dealNoticeUrl != null ? dealNoticeUrlId : 0;
        Cursor.collect400000(cursor, 0L, 0, __id8, termsOfUseUrl, __id9, privacyUrl, __id10, howToUseUrl, __id11, dealNoticeUrl);

        String warningAndPricingUrl = entity.getWarningAndPricingUrl();
        int __id12 = warningAndPricingUrl != null ? warningAndPricingUrlId : 0;
        // Only this last call receives the entity's id, and its result becomes the stored id.
        // Booleans are sent as longs, so an isForceUpdate of true goes as 1L under id 3 and false
        // goes as 0L. latestDataVersion goes unchanged under id 5. The remaining slots are zeroed.
        long id = Cursor.collect313311(this.cursor, entity.getId(), 2, __id12, warningAndPricingUrl, 0, null, 0, null, 0, null, latestDataVersionId, entity.getLatestDataVersion(), hasLatestAppVersionId, entity.getHasLatestAppVersion() ? 1L : 0L, isForceUpdateId, entity.isForceUpdate() ? 1L : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0.0);

        // With the id on the entity, a later put of the same object targets the same row.
        entity.setId(id);
        return id;
    }

}
