package com.velveto.dealer.data.auth;

import ob.c_2;
import ob.f_2;

import qb.b_2;

/**
 * ObjectBox entity info for {@link AuthTokenEntity}.
 */
public final class AuthTokenEntityInfo implements c_2<AuthTokenEntity> {
    public static final qb.a_2<AuthTokenEntity> cursorFactory = new AuthTokenEntityCursor.Factory();
    public static final AuthTokenEntityInfo.AuthTokenEntityProperties properties = new AuthTokenEntityInfo.AuthTokenEntityProperties();
    /**
     * instance is declared before the static block, so it is already set when the properties below
     * receive it.
     */
    public static final AuthTokenEntityInfo instance = new AuthTokenEntityInfo();

    public static final f_2<AuthTokenEntity> tokenProperty;
    public static final f_2[] __ALL_PROPERTIES;

    static {
        // Arguments are ordinal, id, type and name; the ordinal matches the position in
        // __ALL_PROPERTIES, and the id is what the cursor writes.
        f_2<AuthTokenEntity> idProperty = new f_2<AuthTokenEntity>(instance, 0, 1, long.class, "id", true, "id");
        tokenProperty = new f_2<AuthTokenEntity>(instance, 1, 2, String.class, "token");
        __ALL_PROPERTIES = new f_2[] {
            idProperty,
            tokenProperty
        };
    }

    public static final class AuthTokenEntityProperties implements b_2<AuthTokenEntity> {
    }

    @Override
    public Class<AuthTokenEntity> n() {
        return AuthTokenEntity.class;
    }

    @Override
    public String e() {
        return "AuthTokenEntity";
    }

    @Override
    public f_2[] l() {
        return __ALL_PROPERTIES;
    }

    @Override
    public qb.a_2<AuthTokenEntity> f() {
        return cursorFactory;
    }

    @Override
    public b_2<AuthTokenEntity> h() {
        return properties;
    }

}
