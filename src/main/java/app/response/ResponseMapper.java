/*
 * Rx Function whose shared constant instances each map one value in a stream. apply casts the
 * input to the type its kind expects, so a wrong type fails with ClassCastException. Kind 0 turns
 * an error into a failing Observable, 1 maps an ApiResponse by result code, 3 and 6 pull a boolean
 * or a user id out of JSON, 4 and 5 call DealApi, and 7 initializes the APIs from a ConfigEntity.
 * Every case but 7 returns an Observable; 7 returns Unit.INSTANCE.
 */
package app.response;

import com.velveto.dealer.data.config.ConfigEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.api.DealApi;
import app.dealer.DealerInfo;
import app.error.ElementException;
import app.filter.DateRange;
import app.error.ModelException;
import app.json.JsonHelper;
import app.network.ApiFactory;
import app.util.CoreUtilsKt;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves several mapping functions; apply() switches on kind.
 */
public final class ResponseMapper implements Function<Object, Object> {

    /**
     * Kinds 2 and 8 to 14 have no case in apply() and reach its default branch, which throws.
     */
    public static final ResponseMapper MAP_ERROR_RESULT = new ResponseMapper(0);
    public static final ResponseMapper MAP_RESPONSE_RESULT = new ResponseMapper(1);
    public static final ResponseMapper MAP_DEEP_LINK = new ResponseMapper(2);
    public static final ResponseMapper MAP_BOOLEAN_RESULT = new ResponseMapper(3);
    public static final ResponseMapper MAP_REMOTE_DEAL_DETAIL = new ResponseMapper(4);
    public static final ResponseMapper MAP_REMOTE_DEAL_NAME = new ResponseMapper(5);
    public static final ResponseMapper MAP_USER = new ResponseMapper(6);
    public static final ResponseMapper MAP_CONFIG = new ResponseMapper(7);
    public static final ResponseMapper MAP_DEAL_BY_NAME = new ResponseMapper(8);
    public static final ResponseMapper MAP_INFO = new ResponseMapper(9);
    public static final ResponseMapper MAP_DB_ERROR = new ResponseMapper(10);

    public static final ResponseMapper MAP_CURSOR_HAS_NEXT = new ResponseMapper(11);
    public static final ResponseMapper MAP_CRASH_REPORT = new ResponseMapper(12);
    public static final ResponseMapper MAP_SEND_REPORT = new ResponseMapper(13);
    public static final ResponseMapper MAP_FALLBACK = new ResponseMapper(14);

    // selects which mapping apply() performs
    public final int kind;

    /**
     * Any int is accepted here; a kind without a case fails only when apply runs.
     */
    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Boolean stringNull;
        switch (kind) {
            case 0:
                Throwable e = (Throwable) input;
                // checkNotNullParameter throws for null input, so no case maps a null.
                Intrinsics.checkNotNullParameter(e, "e");
                return CoreUtilsKt.toObservable(new ModelException.WrappedModelException(e));
            case 1:
                ApiResponse res = (ApiResponse) input;
                Intrinsics.checkNotNullParameter(res, "res");
                ApiResponse.ResultCode code = res.getResultCode();
                // Order matters: ok is tested first, then unauthorized, then success-without-body,
                // and any other code becomes a ModelInitException carrying the message and code.
                // An ok response with a null message completes empty instead of emitting.
                if (code.isOk()) {
                    return res.getMessage() != null ? Observable.just(res.getMessage()) : Observable.empty();
                }
                if (code.isUnauthorized()) {
                    return CoreUtilsKt.toObservable(new ModelException.EmptyModelException());
                }
                return code.isSuccessNoBody()
                        ? Observable.empty()
                        : CoreUtilsKt.toObservable(new ModelException.ModelInitException(res.getMessage(), code));
            case 3:
                JsonObject json = (JsonObject) input;
                Intrinsics.checkNotNullParameter(json, "it");
                JsonHelper pp = JsonHelper.INSTANCE;
                JsonElement root = pp.getField(json, "result");
                if (root == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ElementNotFoundException());
                }
                // The element is serialized back to JSON text and reparsed for getAsBoolean.
                // Example: {"result": true} emits true, while a number such as 1 gives false under
                // Gson's rules. An object throws, the error is logged and stringNull stays null,
                // which gives ParseObjectException.
                String stringResult = root.toString();
                stringNull = null;
                if (stringResult != null) {
                    try {
                        stringNull = com.google.gson.JsonParser.parseString(stringResult).getAsBoolean();
                    } catch (Exception e2) {
                        pp.logParseError(e2, stringResult);
                    }
                }
                if (stringNull == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ParseObjectException());
                }
                boolean convertBoolean = stringNull;
                return Observable.just(convertBoolean);
            case 4:
                DealerInfo info4 = (DealerInfo) input;
                Intrinsics.checkNotNullParameter(info4, "it");
                DealApi remoteRepo = ApiFactory.dealApi;
                // A null dealApi makes throwUninitializedPropertyAccessException throw, so the
                // throw null after it is never reached.
                if (remoteRepo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deal");
                    throw null;
                }
                String token = info4.getUuid();
                DateRange dateRange = DateRange.ALL;
                // The DealerInfo's uuid goes out as the token, with DateRange.ALL's start and end
                // as the window, and the API's Observable is returned as is.
                return remoteRepo.fetchDealDetail(token, dateRange.getStart(), dateRange.getEnd());
            case 5:
                String name5 = (String) input;
                Intrinsics.checkNotNullParameter(name5, "it");
                DealApi remoteRepo2 = ApiFactory.dealApi;
                if (remoteRepo2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("deal");
                    throw null;
                }
                return remoteRepo2.fetchDealName(name5);
            case 6:
                JsonObject json6 = (JsonObject) input;
                Intrinsics.checkNotNullParameter(json6, "it");
                JsonHelper pp6 = JsonHelper.INSTANCE;
                // Two lookups follow: user on the input, then user_id in the user element's JSON
                // text. If either is missing the result is ElementNotFoundException, and a null
                // from asString gives ParseObjectException.
                JsonElement root6 = pp6.getField(json6, "user");
                if (root6 == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ElementNotFoundException());
                }
                String user = root6.toString();
                JsonElement parsedElement = pp6.getNestedField(user, "user_id");
                if (parsedElement == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ElementNotFoundException());
                }
                String userId = pp6.asString(parsedElement.toString());
                if (userId == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ParseObjectException());
                }
                return Observable.just(userId);
            case 7:
                ConfigEntity config = (ConfigEntity) input;
                Intrinsics.checkNotNullParameter(config, "it");
                // Runs only for its side effect on ApiFactory.
                ApiFactory.INSTANCE.initApis(config);
                return Unit.INSTANCE;
            default:
                // The exception is thrown from apply itself, not emitted inside an Observable.
                throw new IllegalArgumentException("no mapping for kind " + kind);
        }
    }
}
