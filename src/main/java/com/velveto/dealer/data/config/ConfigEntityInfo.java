package com.velveto.dealer.data.config;

import ob.c_2;
import ob.f_2;

import qb.b_2;

/**
 * ObjectBox entity info for {@link ConfigEntity}.
 */
public final class ConfigEntityInfo implements c_2<ConfigEntity> {
    public static final qb.a_2<ConfigEntity> cursorFactory = new ConfigEntityCursor.Factory();
    public static final ConfigEntityInfo.ConfigEntityProperties properties = new ConfigEntityInfo.ConfigEntityProperties();
    /**
     * instance is declared before the static block, so it is already set when passed to each
     * property below.
     */
    public static final ConfigEntityInfo instance = new ConfigEntityInfo();

    public static final f_2<ConfigEntity> hasLatestAppVersionProperty;
    public static final f_2<ConfigEntity> isForceUpdateProperty;
    public static final f_2<ConfigEntity> latestAppVersionProperty;
    public static final f_2<ConfigEntity> latestDataVersionProperty;
    public static final f_2<ConfigEntity> apiUrlValProperty;
    public static final f_2<ConfigEntity> joinUrlProperty;
    public static final f_2<ConfigEntity> homeUrlProperty;
    public static final f_2<ConfigEntity> termsOfUseUrlProperty;
    public static final f_2<ConfigEntity> privacyUrlProperty;
    public static final f_2<ConfigEntity> howToUseUrlProperty;
    public static final f_2<ConfigEntity> dealNoticeUrlProperty;
    public static final f_2<ConfigEntity> warningAndPricingUrlProperty;
    public static final f_2[] __ALL_PROPERTIES;

    static {
        // Arguments are ordinal, id, type and name. Ordinals run from 0 to 12 and ids from 1 to
        // 13; each id must equal the constant ConfigEntityCursor writes for that field.
        f_2<ConfigEntity> idProperty = new f_2<ConfigEntity>(instance, 0, 1, long.class, "id", true, "id");
        hasLatestAppVersionProperty = new f_2<ConfigEntity>(instance, 1, 2, boolean.class, "hasLatestAppVersion");
        isForceUpdateProperty = new f_2<ConfigEntity>(instance, 2, 3, boolean.class, "isForceUpdate");
        latestAppVersionProperty = new f_2<ConfigEntity>(instance, 3, 4, String.class, "latestAppVersion");
        latestDataVersionProperty = new f_2<ConfigEntity>(instance, 4, 5, long.class, "latestDataVersion");
        // The stored name is apiUrlVal, while the cursor fills it from getApiUrl.
        apiUrlValProperty = new f_2<ConfigEntity>(instance, 5, 6, String.class, "apiUrlVal");
        joinUrlProperty = new f_2<ConfigEntity>(instance, 6, 7, String.class, "joinUrl");
        homeUrlProperty = new f_2<ConfigEntity>(instance, 7, 8, String.class, "homeUrl");
        termsOfUseUrlProperty = new f_2<ConfigEntity>(instance, 8, 9, String.class, "termsOfUseUrl");
        privacyUrlProperty = new f_2<ConfigEntity>(instance, 9, 10, String.class, "privacyUrl");
        howToUseUrlProperty = new f_2<ConfigEntity>(instance, 10, 11, String.class, "howToUseUrl");
        dealNoticeUrlProperty = new f_2<ConfigEntity>(instance, 11, 12, String.class, "dealNoticeUrl");
        warningAndPricingUrlProperty = new f_2<ConfigEntity>(instance, 12, 13, String.class, "warningAndPricingUrl");
        // Listed in ordinal order, from idProperty at 0 to warningAndPricingUrlProperty at 12.
        __ALL_PROPERTIES = new f_2[] {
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

    public static final class ConfigEntityProperties implements b_2<ConfigEntity> {
    }

    @Override
    public Class<ConfigEntity> n() {
        return ConfigEntity.class;
    }

    @Override
    public String e() {
        return "ConfigEntity";
    }

    @Override
    public f_2[] l() {
        return __ALL_PROPERTIES;
    }

    @Override
    public qb.a_2<ConfigEntity> f() {
        return cursorFactory;
    }

    @Override
    public b_2<ConfigEntity> h() {
        return properties;
    }

}
