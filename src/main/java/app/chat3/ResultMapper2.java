package app.chat3;

import com.velveto.dealer.data.config.ConfigEntity;
import com.velveto.dealer.data.push.PushEntity;

import app.api.CommonApi;
import app.api.ConfigApi;
import app.api.DealApi;
import app.api.UserApi;
import app.auth.AuthData;
import app.cache.CacheRegistry;
import app.cache.ItemCache;
import app.deal.DealData;
import app.dealer.DealerInfo;
import app.dealer.DealerStatus;
import app.error.ElementException;
import app.error.EntityException;
import app.error.ModelException;
import app.json.JsonHelper;
import app.network.ApiFactory;
import app.push.Validatable;
import app.response.ApiResponse;
import app.util.EmptyObservables;
import app.util.ObservableFactory;
import app.util.ObservableFactoryKt;

import java.util.HashMap;

/**
 * One class stands in for many single-method callbacks. The kind fixed at construction picks the
 * branch in apply, so each shared constant must keep its number.
 */
public final class ResultMapper2 implements r6.m_2.b_2, xb.c_2, sb.d_2 {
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

    public final int kind;

    public ResultMapper2(int i) {
        this.kind = i;
    }

    @Override
    public void d(sb.b_2 emitter) {
        // Each subscription connects through the shared Notifier, with this emitter wrapped in a
        // subscriber.
        Notifier.INSTANCE.connect(new EmitterSubscriber(emitter));
    }

    @Override
    public Object apply(Object value) {
        // Kinds outside 1 to 11 reach the default branch, which throws instead of returning an
        // observable.
        switch (kind) {
            case 1:
                {
                    Throwable error = (Throwable) value;
                    u7.d_2.e(error, "e");
                    return ObservableFactory.error(new ModelException.WrappedModelException(error));
                }
            case 2:
                {
                    PushEntity entity = (PushEntity) value;
                    u7.d_2.e(entity, "entity");
                    String payload = entity.getPayload();
                    Validatable parsed = JsonHelper.INSTANCE.fromJson(payload, DealData.class, null);
                    // A payload that does not parse, or that fails its own validity check, counts
                    // as absent, so nothing is cached. The entity is still emitted either way.
                    DealData data = (DealData) (parsed != null && parsed.isValid() ? parsed : null);
                    if (data != null) {
                        ItemCache cache = CacheRegistry.get(DealData.class);
                        // The registry may hold no DealData cache. In that case the parsed deal is
                        // dropped and only the entity goes on.
                        if (cache != null) {
                            cache.put(data, true);
                        }
                    }
                    return new fc.l_2<>(entity);
                }
            case 3:
                {
                    HashMap map = (HashMap) value;
                    u7.d_2.e(map, "it");
                    CommonApi commonApi = ApiFactory.commonApi;
                    // With no common API in ApiFactory yet, this branch ends by throwing instead
                    // of calling update.
                    if (commonApi == null) {
                        u7.d_2.m("common");
                        throw null;
                    }
                    return commonApi.update(map);
                }
            case 4:
                {
                    AuthData authData = (AuthData) value;
                    u7.d_2.e(authData, "it");
                    UserApi userApi = ApiFactory.userApi;
                    if (userApi == null) {
                        u7.d_2.m("user");
                        throw null;
                    }
                    return userApi.getUser(authData.uid);
                }
            case 5:
                {
                    HashMap map = (HashMap) value;
                    u7.d_2.e(map, "it");
                    DealApi dealApi = ApiFactory.dealApi;
                    if (dealApi == null) {
                        u7.d_2.m("deal");
                        throw null;
                    }
                    return dealApi.search(map);
                }
            case 6:
                {
                    com.google.gson.l_2 json = (com.google.gson.l_2) value;
                    u7.d_2.e(json, "it");
                    DealData.DealList list = JsonHelper.INSTANCE.fromJsonTree(json, DealData.DealList.class, null);
                    // A tree that does not parse completes empty rather than emitting a total of
                    // zero.
                    return list == null ? EmptyObservables.create() : sb.h_2.g(Long.valueOf(list.getTotal()));
                }
            case 7:
                {
                    u7.d_2.e((Boolean) value, "it");
                    AuthData authData = AuthData.AuthDataLoader.parseAuthData();
                    Long uid;
                    if (authData == null) {
                        uid = null;
                    } else {
                        uid = authData.uid;
                    }
                    sb.h_2 observable;
                    // With no stored auth data, the result is a new source from
                    // ObservableFactoryKt rather than an error.
                    if (uid == null) {
                        observable = ObservableFactoryKt.newSource();
                    } else {
                        long dealerId = uid;
                        DealerInfo dealer = null;
                        ItemCache cache = CacheRegistry.get(DealerInfo.class);
                        if (cache != null) {
                            dealer = (DealerInfo) cache.get(dealerId);
                        }
                        // A logged-in uid with no cached DealerInfo is reported as
                        // entity-not-found. The dealer is never fetched from the network here.
                        if (dealer == null) {
                            observable = ObservableFactory.error(EntityException.entityNotFoundException(DealerInfo.class));
                        } else {
                            DealerStatus status = dealer.getStatus();
                            observable = new fc.l_2<>(status);
                        }
                    }
                    return observable;
                }
            case 8:
                {
                    com.google.gson.l_2 json = (com.google.gson.l_2) value;
                    u7.d_2.e(json, "it");
                    JsonHelper helper = JsonHelper.INSTANCE;
                    com.google.gson.i_2 element = helper.getElement(json, "phone_no");
                    sb.h_2 observable;
                    // A missing "phone_no" key is an error. A key whose value does not read as a
                    // string completes empty instead.
                    if (element == null) {
                        observable = ObservableFactory.error(new ElementException.ElementNotFoundException());
                    } else {
                        // The element's JSON text is handed to asString, not a raw value.
                        String phoneNo = helper.asString(element.toString());
                        observable = phoneNo == null ? EmptyObservables.create() : new fc.l_2<>(phoneNo);
                    }
                    return observable;
                }
            case 9:
                {
                    ConfigEntity config = (ConfigEntity) value;
                    u7.d_2.e(config, "config");
                    return sb.h_2.g(config.getDealNoticeUrl());
                }
            case 10:
                {
                    ConfigEntity config = (ConfigEntity) value;
                    u7.d_2.e(config, "config");
                    return sb.h_2.g(config.getHowToUseUrl());
                }
            case 11:
                {
                    String token = (String) value;
                    u7.d_2.e(token, "it");
                    AuthData authData = AuthData.AuthDataLoader.parseAuthData();
                    sb.h_2<ApiResponse> observable;
                    // Only a userId equal to "f" switches to loadAlternate. A missing auth record
                    // compares as null and falls through to load.
                    if (u7.d_2.a(authData == null ? null : authData.userId, "f")) {
                        ConfigApi configApi = ApiFactory.configApi;
                        if (configApi == null) {
                            u7.d_2.m("config");
                            throw null;
                        }
                        observable = configApi.loadAlternate(token);
                    } else {
                        ConfigApi configApi = ApiFactory.configApi;
                        if (configApi == null) {
                            u7.d_2.m("config");
                            throw null;
                        }
                        observable = configApi.load(token);
                    }
                    return observable;
                }
            default:
                {
                    Throwable wrapped = (Throwable) value;
                    // The incoming throwable is kept as the cause of the lock timeout exception.
                    throw new s6.a_2("Timed out while trying to acquire the lock.", wrapped);
                }
        }
    }
}
