/*
 * Turns values from chat and configuration Rx chains into their next observable, completable or
 * value, with one int kind picking the branch that apply runs. Shared instances are exposed as
 * constants, and prepareGfcmTokenUpdate is the kind 13 instance cast to a JSON-to-Completable
 * function. The branches map API result codes to emissions, wrap errors, call the API clients held
 * in ApiFactory, read URLs from a ConfigEntity or parse configuration JSON. No branch keeps state
 * between calls.
 */
package app.chat3;

import com.velveto.dealer.data.config.ConfigEntity;

import app.api.CommonApi;
import app.api.ConfigApi;
import app.error.ElementException;
import app.error.ModelException;
import app.json.JsonHelper;
import app.network.ApiFactory;
import app.response.ApiResponse;
import app.response.StringApiResponse;
import app.ui.login.ButtonBarBinding;
import app.util.ObservableFactoryKt;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * The kind chooses the branch of apply.
 */
public final class ChatTaskMapper implements Function<Object, Object> {
    /**
     * Each constant is stateless and can be reused in any chain; those whose kind has no case,
     * such as SESSION_RESULT, DEAL_LIST or LOGOUT_STEP, throw as soon as apply runs.
     */
    public static final ChatTaskMapper SESSION_RESULT = new ChatTaskMapper(0);
    public static final ChatTaskMapper CHANNEL_WRAP = new ChatTaskMapper(1);
    public static final ChatTaskMapper COMMON_MAP = new ChatTaskMapper(2);
    public static final ChatTaskMapper DEAL_LIST = new ChatTaskMapper(3);
    public static final ChatTaskMapper TIME_DELTA = new ChatTaskMapper(4);
    public static final ChatTaskMapper COMMON_LOOKUP = new ChatTaskMapper(5);
    public static final ChatTaskMapper USER_LOOKUP = new ChatTaskMapper(6);
    public static final ChatTaskMapper LOGOUT_STEP = new ChatTaskMapper(7);
    public static final ChatTaskMapper CONFIG_UNREAD = new ChatTaskMapper(8);
    public static final ChatTaskMapper CONFIG_NAME = new ChatTaskMapper(9);
    public static final ChatTaskMapper CONFIG_TEXT = new ChatTaskMapper(10);
    public static final ChatTaskMapper CONFIG_RECORD = new ChatTaskMapper(11);
    public static final ChatTaskMapper PUSH_ID = new ChatTaskMapper(12);
    public static final ChatTaskMapper PUSH_CONFIG = new ChatTaskMapper(13);
    public static final ChatTaskMapper PUSH_DEAL = new ChatTaskMapper(14);
    public static final ChatTaskMapper CURSOR_ROWS = new ChatTaskMapper(15);
    public static final ChatTaskMapper DEFAULT_ROWS = new ChatTaskMapper(16);

    public final int kind;

    public ChatTaskMapper(int i) {
        this.kind = i;
    }

    /** prepareGfcmTokenUpdate: the configuration JSON is stored and the APIs set up from it (kind 13). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Function<com.google.gson.JsonObject, Completable> prepareGfcmTokenUpdate = (Function) PUSH_CONFIG;

    @Override
    public Object apply(Object value) {
        // Kinds without their own case, namely 0, 3 to 5, 7 to 9 and those above 13, throw.
        switch (kind) {
            case 1:
                {
                    // The throwable is not rethrown; it reaches subscribers as the cause of a
                    // WrappedModelException inside an error observable.
                    Throwable error = (Throwable) value;
                    Intrinsics.checkNotNullParameter(error, "e");
                    return Observable.error(new ModelException.WrappedModelException(error));
                }
            case 2:
                {
                    StringApiResponse response = (StringApiResponse) value;
                    Intrinsics.checkNotNullParameter(response, "res");
                    ApiResponse.ResultCode status = response.getResultCode();
                    String body = response.getResponse();
                    // Result codes are tested in order: ok, unauthorized, success without body,
                    // then anything else. Ok with a body emits the body, ok with a null body
                    // completes empty, unauthorized switches to ObservableFactoryKt.newSource(),
                    // success without a body completes empty, and every other code errors with a
                    // ModelInitException carrying the message and status.
                    return status.isOk() ? body != null ? Observable.just(body) : Observable.empty()
                            : status.isUnauthorized() ? ObservableFactoryKt.newSource()
                                    : status.isSuccessNoBody() ? Observable.empty()
                                            : Observable.error(new ModelException.ModelInitException(response.getMessage(), status));
                }
            case 6:
                {
                    HashMap map = (HashMap) value;
                    Intrinsics.checkNotNullParameter(map, "it");
                    CommonApi commonApi = ApiFactory.commonApi;
                    // An unset client throws Kotlin's UninitializedPropertyAccessException naming
                    // the property; the throw null after it is never reached and only satisfies
                    // the compiler.
                    if (commonApi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("common");
                        throw null;
                    }
                    return commonApi.fetch(map);
                }
            case 10:
                {
                    String token = (String) value;
                    Intrinsics.checkNotNullParameter(token, "it");
                    ConfigApi configApi = ApiFactory.configApi;
                    if (configApi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("config");
                        throw null;
                    }
                    return configApi.loadAlternate(token);
                }
            case 11:
                {
                    ConfigEntity config = (ConfigEntity) value;
                    Intrinsics.checkNotNullParameter(config, "config");
                    // Observable.just rejects null, so a config without this URL makes apply throw
                    // a NullPointerException instead of emitting or completing empty.
                    return Observable.just(config.getWarningAndPricingUrl());
                }
            case 12:
                {
                    ConfigEntity config = (ConfigEntity) value;
                    Intrinsics.checkNotNullParameter(config, "config");
                    // Kind 12 returns the deal notice URL under the same null rule as kind 11.
                    return Observable.just(config.getDealNoticeUrl());
                }
            case 13:
                {
                    com.google.gson.JsonObject json = (com.google.gson.JsonObject) value;
                    Intrinsics.checkNotNullParameter(json, "it");
                    // A JSON tree that cannot become a ConfigEntity yields null here and turns
                    // into a ParseObjectException error instead of a thrown exception.
                    ConfigEntity config = JsonHelper.INSTANCE.fromJsonTree(json, ConfigEntity.class, null);
                    Completable observable;
                    if (config == null) {
                        ElementException.ParseObjectException objectException = new ElementException.ParseObjectException();
                        observable = Completable.error(objectException);
                    } else {
                        ButtonBarBinding binding = new ButtonBarBinding(config, 1);
                        // fromAction defers the work, so the ButtonBarBinding action runs only
                        // when the Completable is subscribed, once per subscription.
                        observable = Completable.fromAction(binding);
                    }
                    return observable;
                }
            default:
                throw new IllegalArgumentException("no mapping for kind " + kind);
        }
    }
}
