package app.response;

import android.content.Context;
import android.database.Cursor;

import com.velveto.dealer.data.config.ConfigEntity;
import com.velveto.dealer.data.deeplink.DeepLinkEntity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.gson.i_2;
import com.google.gson.n_2;

import app.callback.DeepLinkRepository;
import app.chat.data.ChatLoginData;
import app.deal.DealApi;
import app.dealer.DealerInfo;
import app.error.ElementException;
import app.error.ModelException;
import app.filter.DateRange;
import app.json.JsonHelper;
import app.network.ApiFactory;
import app.ui.deferred.StringUtilsKt;
import app.util.CoreUtilsKt;

import fc.l_2;

import r6.m_2;

/**
 * One class serves several callback interfaces. extract() and then() ignore kind, while apply()
 * switches on it.
 */
public final class ResponseMapper implements xb.c_2,
        m_2.b_2, LibraryVersionComponent.VersionExtractor, h6.e_2, Continuation {

    /**
     * Kinds 12, 13 and 14 all reach the default branch of apply(), which expects a
     * CrashlyticsReport.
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

    public ResponseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public String extract(Object context) {
        return FirebaseCommonRegistrar.a((Context) context);
    }

    @Override
    public Object then(Task task) {
        return FcmBroadcastProcessor.b(task);
    }

    /**
     * Input is cast to the type its kind expects, so a mismatched input fails with
     * ClassCastException.
     */
    @Override
    public Object apply(Object input) {
        Boolean stringNull;
        switch (kind) {
            case 0:
                Throwable e = (Throwable) input;
                u7.d_2.e(e, "e");
                return CoreUtilsKt.toObservable(new ModelException.WrappedModelException(e));
            case 1:
                ApiResponse res = (ApiResponse) input;
                u7.d_2.e(res, "res");
                ApiResponse.ResultCode code = res.getResultCode();
                // OK is tested before the other codes. An OK result without a message yields the
                // same value as a success without a body.
                if (code.isOk()) {
                    return res.getMessage() != null ? sb.h_2.g(res.getMessage()) : fc.e_2.e;
                }
                // Unauthorized maps to EmptyModelException. Any other code that is not a bodiless
                // success becomes ModelInitException carrying the message and the code.
                if (code.isUnauthorized()) {
                    return CoreUtilsKt.toObservable(new ModelException.EmptyModelException());
                }
                return code.isSuccessNoBody()
                        ? fc.e_2.e
                        : CoreUtilsKt.toObservable(new ModelException.ModelInitException(res.getMessage(), code));
            case 2:
                DeepLinkEntity entity = (DeepLinkEntity) input;
                u7.d_2.e(entity, "it");
                // The deep link repository is disabled as a side effect every time an entity
                // passes through.
                DeepLinkRepository.getInstance().setEnabled(false);
                return new l_2<>(entity);
            case 3:
                com.google.gson.l_2 json = (com.google.gson.l_2) input;
                u7.d_2.e(json, "it");
                JsonHelper pp = JsonHelper.INSTANCE;
                i_2 root = pp.getField(json, "result");
                // A missing "result" field and an unreadable value are reported as different
                // errors.
                if (root == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ElementNotFoundException());
                }
                String stringResult = root.toString();
                stringNull = null;
                if (stringResult != null) {
                    try {
                        // A parse exception is logged and turned into ParseObjectException below
                        // rather than thrown.
                        stringNull = n_2.b(stringResult).a();
                    } catch (Exception e2) {
                        pp.logParseError(e2, stringResult);
                    }
                }
                if (stringNull == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ParseObjectException());
                }
                // Unboxing cannot fail here because null was handled above.
                boolean convertBoolean = stringNull;
                return sb.h_2.g(convertBoolean);
            case 4:
                DealerInfo info4 = (DealerInfo) input;
                u7.d_2.e(info4, "it");
                DealApi remoteRepo = ApiFactory.dealApi;
                // If dealApi is unset the call below runs first, and throw null then raises a
                // NullPointerException if that call returns.
                if (remoteRepo == null) {
                    u7.d_2.m("deal");
                    throw null;
                }
                String token = info4.getUuid();
                // The detail request always spans the whole DateRange.ALL range.
                DateRange dateRange = DateRange.ALL;
                return remoteRepo.fetchDealDetail(token, dateRange.getStart(), dateRange.getEnd());
            case 5:
                String name5 = (String) input;
                u7.d_2.e(name5, "it");
                DealApi remoteRepo2 = ApiFactory.dealApi;
                // Same unset-dealApi handling as the detail request.
                if (remoteRepo2 == null) {
                    u7.d_2.m("deal");
                    throw null;
                }
                return remoteRepo2.fetchDealName(name5);
            case 6:
                com.google.gson.l_2 json6 = (com.google.gson.l_2) input;
                u7.d_2.e(json6, "it");
                JsonHelper pp6 = JsonHelper.INSTANCE;
                i_2 root6 = pp6.getField(json6, "user");
                if (root6 == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ElementNotFoundException());
                }
                String user = root6.toString();
                // user_id is looked up inside the JSON text of the "user" element, so both levels
                // must exist.
                i_2 parsedElement = pp6.getNestedField(user, "user_id");
                if (parsedElement == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ElementNotFoundException());
                }
                String userId = pp6.asString(parsedElement.toString());
                // A user_id that cannot be read as a string gives ParseObjectException, not the
                // not-found error.
                if (userId == null) {
                    return CoreUtilsKt.toObservable(new ElementException.ParseObjectException());
                }
                return new l_2<>(userId);
            case 7:
                ConfigEntity config = (ConfigEntity) input;
                u7.d_2.e(config, "it");
                // This runs for its side effect of initialising the APIs from the config.
                ApiFactory.INSTANCE.initApis(config);
                return pc.k_2.a;
            case 8:
                String name8 = (String) input;
                u7.d_2.e(name8, "it");
                DealApi remoteRepo8 = ApiFactory.dealApi;
                // Same unset-dealApi handling as the detail request.
                if (remoteRepo8 == null) {
                    u7.d_2.m("deal");
                    throw null;
                }
                return remoteRepo8.fetchDealByName(name8);
            case 9:
                DealerInfo info = (DealerInfo) input;
                u7.d_2.e(info, "info");
                String token2 = StringUtilsKt.orDefault(info.getPushToken(), null, 1);
                String dealUuid = StringUtilsKt.orDefault(info.getUuid(), null, 1);
                String nickname = StringUtilsKt.orDefault(info.getDealerName(), null, 1);
                ChatLoginData data = new ChatLoginData(token2, dealUuid, nickname, null, 8);
                return new l_2<>(data);
            case 10:
                Throwable e10 = (Throwable) input;
                h6.b_2 o = m_2.j;
                // This case always throws, with the input as the cause, so it never returns a
                // value.
                throw new s6.a_2("Timed out while trying to open db.", e10);
            case 11:
                Cursor cursor = (Cursor) input;
                // Advances the cursor, so every call consumes one row; it returns false once past
                // the last row.
                return cursor.moveToNext();
            default:
                CrashlyticsReport report = (CrashlyticsReport) input;
                return DataTransportCrashlyticsReportSender.a(report);
        }
    }
}
