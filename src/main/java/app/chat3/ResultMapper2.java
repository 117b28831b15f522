/*
 * Maps values in push, user and configuration Rx chains to their next observable, with the int
 * kind choosing the branch of apply. The constants are shared stateless instances, and HANDLER is
 * the kind 2 instance cast to a PushEntity function. The branches wrap errors, cache a push's deal
 * payload, call the user or config API clients held in ApiFactory, pull a phone number out of JSON
 * or read URLs from a ConfigEntity. Kind 11 also reads stored auth data to choose between two
 * config endpoints.
 */
package app.chat3;

import com.velveto.dealer.data.config.ConfigEntity;
import com.velveto.dealer.data.push.PushEntity;

import app.api.ConfigApi;
import app.api.UserApi;
import app.auth.AuthData;
import app.cache.CacheRegistry;
import app.cache.ItemCache;
import app.deal.DealData;
import app.error.ElementException;
import app.json.JsonHelper;
import app.push.Validatable;
import app.network.ApiFactory;
import app.response.ApiResponse;
import app.error.ModelException;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ResultMapper2 implements Function<Object, Object> {
    /**
     * ERROR_WRAPPER is kind 0, which throws; error wrapping is kind 1 (PUSH_REGISTER), and payload
     * caching is kind 2 (COMMON_CONFIG).
     */
    public static final ResultMapper2 ERROR_WRAPPER = new ResultMapper2(0);
    public static final ResultMapper2 PUSH_REGISTER = new ResultMapper2(1);
    public static final ResultMapper2 COMMON_CONFIG = new ResultMapper2(2);
    public static final ResultMapper2 USER_CONFIG = new ResultMapper2(3);
    public static final ResultMapper2 DEAL_CONFIG = new ResultMapper2(4);
    public static final ResultMapper2 ACCOUNT_LOOKUP = new ResultMapper2(5);
    public static final ResultMapper2 CACHED_USER = new ResultMapper2(6);
    public static final ResultMapper2 PHONE_LOOKUP = new ResultMapper2(7);
    public static final ResultMapper2 CONFIG_FLAG = new ResultMapper2(8);
    public static final ResultMapper2 CONFIG_ID = new ResultMapper2(9);
    public static final ResultMapper2 CONFIG_TEXT = new ResultMapper2(10);
    public static final ResultMapper2 CONFIG_LOOKUP = new ResultMapper2(11);
    public static final ResultMapper2 LOCK_TIMEOUT = new ResultMapper2(12);
    /** MessagingService's step after storing a push: kind 2 (the push's deal payload cached, the entity passed on). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Function<PushEntity, Observable<PushEntity>> HANDLER = (Function) COMMON_CONFIG;

    public final int kind;

    public ResultMapper2(int i) {
        this.kind = i;
    }

    @Override
    public Object apply(Object value) {
        // Kinds 0, 3, 5 to 7 and 12 reach the default branch, which throws instead of returning an
        // observable.
        switch (kind) {
            case 1:
                {
                    Throwable error = (Throwable) value;
                    Intrinsics.checkNotNullParameter(error, "e");
                    // The throwable is not rethrown; it reaches subscribers as the cause of a
                    // WrappedModelException.
                    return Observable.error(new ModelException.WrappedModelException(error));
                }
            case 2:
                {
                    PushEntity entity = (PushEntity) value;
                    Intrinsics.checkNotNullParameter(entity, "entity");
                    String payload = entity.getPayload();
                    Validatable parsed = JsonHelper.INSTANCE.fromJson(payload, DealData.class, null);
                    // Only a parsed object that reports itself valid is kept; a null parse or an
                    // invalid one leaves data null, and caching is skipped.
                    DealData data = (DealData) (parsed != null && parsed.isValid() ? parsed : null);
                    if (data != null) {
                        ItemCache cache = CacheRegistry.get(DealData.class);
                        if (cache != null) {
                            // Without a cache registered for DealData, the payload is dropped with
                            // no signal; in every case the entity itself is emitted next, so an
                            // unusable payload never fails the chain.
                            cache.put(data, true);
                        }
                    }
                    return Observable.just(entity);
                }
            case 4:
                {
                    AuthData authData = (AuthData) value;
                    Intrinsics.checkNotNullParameter(authData, "it");
                    UserApi userApi = ApiFactory.userApi;
                    // An unset client throws UninitializedPropertyAccessException naming the
                    // property, and the throw null after it is unreachable.
                    if (userApi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("user");
                        throw null;
                    }
                    return userApi.getUser(authData.getUid());
                }
            case 8:
                {
                    com.google.gson.JsonObject json = (com.google.gson.JsonObject) value;
                    Intrinsics.checkNotNullParameter(json, "it");
                    JsonHelper helper = JsonHelper.INSTANCE;
                    com.google.gson.JsonElement element = helper.getElement(json, "phone_no");
                    Observable observable;
                    // A missing key is an error, while a key whose text asString turns into null
                    // only completes empty.
                    if (element == null) {
                        observable = Observable.error(new ElementException.ElementNotFoundException());
                    } else {
                        // toString gives the element's JSON text, so a string value arrives
                        // quoted: for {"phone_no":"555"} the argument is "555" including its
                        // surrounding quote characters.
                        String phoneNo = helper.asString(element.toString());
                        observable = phoneNo == null ? Observable.empty() : Observable.just(phoneNo);
                    }
                    return observable;
                }
            case 9:
                {
                    ConfigEntity config = (ConfigEntity) value;
                    Intrinsics.checkNotNullParameter(config, "config");
                    // Observable.just rejects null, so a config lacking this URL makes apply throw
                    // a NullPointerException instead of emitting.
                    return Observable.just(config.getDealNoticeUrl());
                }
            case 10:
                {
                    ConfigEntity config = (ConfigEntity) value;
                    Intrinsics.checkNotNullParameter(config, "config");
                    return Observable.just(config.getHowToUseUrl());
                }
            case 11:
                {
                    String token = (String) value;
                    Intrinsics.checkNotNullParameter(token, "it");
                    AuthData authData = AuthData.AuthDataLoader.parseAuthData();
                    Observable<ApiResponse> observable;
                    // With no stored auth data the left side is null, which never equals the
                    // literal, so the plain load endpoint is used; only a user id equal to that
                    // literal goes to loadAlternate.
                    if (Intrinsics.areEqual(authData == null ? null : authData.getUserId(), "f")) {
                        ConfigApi configApi = ApiFactory.configApi;
                        if (configApi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("config");
                            throw null;
                        }
                        observable = configApi.loadAlternate(token);
                    } else {
                        ConfigApi configApi = ApiFactory.configApi;
                        if (configApi == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("config");
                            throw null;
                        }
                        observable = configApi.load(token);
                    }
                    return observable;
                }
            default:
                throw new IllegalArgumentException("no mapping for kind " + kind);
        }
    }
}
