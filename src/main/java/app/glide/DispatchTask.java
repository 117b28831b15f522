/*
 * Bundles several small callbacks in one class: a refresh-header factory, a refresh listener, an
 * installer-name extractor for version reporting, and an RxJava Function whose behaviour is picked
 * by kind. The shared CASE_n constants fix kind from 0 to 16. Only apply reads it, and the other
 * three callbacks behave the same for every instance. The apply branches convert one upstream
 * value into the next: errors into wrapped model exceptions, auth data into cached dealer info,
 * maps into user or auth API calls, Sendbird channels into chat rows, config into URLs, and
 * database rows into transport contexts.
 */
package app.glide;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.api.AuthApi;
import app.api.UserApi;
import app.auth.AuthData;
import app.cache.CacheRegistry;
import app.cache.ItemCache;
import app.callback.DeepLinkRepository;
import app.chat.data.ChatGroupChannelData;
import app.util.CoreUtilsKt;
import app.util.ObservableFactory;
import app.util.ObservableFactoryKt;
import app.dealer.DealerInfo;
import app.error.EntityException;
import app.error.ModelException;
import app.json.JsonHelper;
import app.network.ApiFactory;
import app.refresh.RefreshHost;
import deal.review.DataReviewWrapper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.velveto.dealer.JgApp;
import com.velveto.dealer.data.config.ConfigEntity;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.sendbird.android.BaseMessage;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.sendbird.android.GroupChannel;

import io.reactivex.rxjava3.core.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import com.google.android.datatransport.Encoding;

public final class DispatchTask implements com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator, io.reactivex.rxjava3.functions.Function<Object, Object>, com.scwang.smart.refresh.layout.listener.OnRefreshListener, LibraryVersionComponent.VersionExtractor {

    /**
     * Only apply reads this value; kinds without a case of their own, namely 0, 1, 7, 15 and 16,
     * reach the default branch.
     */
    public final int kind;

    public DispatchTask(int case_) {
        this.kind = case_;
    }

    /**
     * Ready-made instances, one per kind from 0 to 16; because kind is final, each one always
     * takes the same branch.
     */
    public static final DispatchTask CASE_0 = new DispatchTask(0);
    public static final DispatchTask CASE_1 = new DispatchTask(1);
    public static final DispatchTask CASE_2 = new DispatchTask(2);
    public static final DispatchTask CASE_3 = new DispatchTask(3);
    public static final DispatchTask CASE_4 = new DispatchTask(4);
    public static final DispatchTask CASE_5 = new DispatchTask(5);
    public static final DispatchTask CASE_6 = new DispatchTask(6);
    public static final DispatchTask CASE_7 = new DispatchTask(7);
    public static final DispatchTask CASE_8 = new DispatchTask(8);
    public static final DispatchTask CASE_9 = new DispatchTask(9);
    public static final DispatchTask CASE_10 = new DispatchTask(10);
    public static final DispatchTask CASE_11 = new DispatchTask(11);
    public static final DispatchTask CASE_12 = new DispatchTask(12);
    public static final DispatchTask CASE_13 = new DispatchTask(13);
    public static final DispatchTask CASE_14 = new DispatchTask(14);
    public static final DispatchTask CASE_15 = new DispatchTask(15);
    public static final DispatchTask CASE_16 = new DispatchTask(16);

    @Override
    public MaterialHeader createRefreshHeader(Context context, RefreshLayout settings) {
        int case_ = JgApp.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(context, "context");
        // The colours are resolved against the header's own context, which is built from the one
        // passed in.
        MaterialHeader swipeRefreshLayout = new MaterialHeader(context);
        int[] colorResIds = {com.velveto.dealer.R.color.swipe_refresh_layout_scheme_1};
        Context context2 = swipeRefreshLayout.getContext();
        int colorRes;
        int[] colors = new int[1];
        // Each colour resource id is turned into a colour int through ContextCompat, which uses
        // the theme-aware lookup where the platform offers it; the array size matches the single
        // id listed.
        for (int i = 0; i < 1; i++) {
            colorRes = colorResIds[i];
            Object colorRes2 = colorRes;
            colors[i] = androidx.core.content.ContextCompat.getColor(context2, colorRes);
        }
        // The ring's colours are set through the header, and it starts on the first of them.
        swipeRefreshLayout.setColorSchemeColors(colors);
        return swipeRefreshLayout;
    }

    @Override
    public void onRefresh(RefreshLayout itemData) {
        int flags = RefreshHost.FLAGS;
        Intrinsics.checkNotNullParameter(itemData, "it");
    }

    @Override
    public String extract(Object object) {
        Context context = (Context) object;
        // The package manager returns null when the installer is not known, and Objects.toString
        // turns that into an empty string, so this never returns null.
        String title = java.util.Objects.toString(context.getPackageManager().getInstallerPackageName(context.getPackageName()), "");
        return title;
    }

    @Override
    public Object apply(Object p1) {
        switch (this.kind){
            // Any error is wrapped in WrappedModelException before toObservable converts it, so
            // downstream receives the wrapper rather than the raw error.
            case 2: {
                Throwable e = (Throwable) p1;
                Intrinsics.checkNotNullParameter(e, "e");
                Object obj2 = CoreUtilsKt.toObservable(new ModelException.WrappedModelException(e));
                return obj2;
            }
            // The Boolean is only null-checked; the result depends only on whether auth data is
            // stored, emitting that data or falling back to newSource().
            case 3: {
                Intrinsics.checkNotNullParameter((Boolean) p1, "it");
                AuthData authData = AuthData.AuthDataLoader.parseAuthData();
                if (authData != null) {
                    Object obj3 = Observable.just(authData);
                    return obj3;
                } else {
                    Object newSource = ObservableFactoryKt.newSource();
                    return newSource;
                }
            }
            // Turns the fetched deep-link object off and emits Unit, so the caller gets a
            // completion value rather than data.
            case 4: {
                Boolean it = (Boolean) p1;
                DeepLinkRepository repository = DeepLinkRepository.INSTANCE;
                Intrinsics.checkNotNullParameter(it, "it");
                DeepLinkRepository repository2 = DeepLinkRepository.INSTANCE;
                DeepLinkRepository.fetch().setEnabled(false);
                Object obj4 = Unit.INSTANCE;
                return obj4;
            }
            // Forwards the field map to updateUser; a missing userApi raises Kotlin's
            // uninitialized-property exception for user, and the throw null after it is never
            // reached.
            case 5: {
                HashMap map = (HashMap) p1;
                Intrinsics.checkNotNullParameter(map, "it");
                UserApi api = ApiFactory.userApi;
                boolean name1;
                if (api != null) {
                    name1 = true;
                } else {
                    name1 = false;
                }
                if (name1) {
                    Object obj5 = api.updateUser(map);
                    return obj5;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("user");
                    throw null;
                }
            }
            // Same lookup as MapperFunction kind 0, but the found dealer is emitted as an
            // Observable value and the two failures go through toObservable.
            case 6: {
                AuthData authData = (AuthData) p1;
                Intrinsics.checkNotNullParameter(authData, "it");

                DealerInfo dealerObject = null;
                ItemCache<DealerInfo> cache = CacheRegistry.find(DealerInfo.class);
                if (cache == null) {
                    Object obj6 = CoreUtilsKt.toObservable(EntityException.cacheTableException(DealerInfo.class));
                    return obj6;
                } else {
                    dealerObject = (DealerInfo) cache.get(authData.uid);
                    if(dealerObject == null){
                        Object obj7 = CoreUtilsKt.toObservable(EntityException.entityNotFoundException(DealerInfo.class));
                        return obj7;
                    }else {
                        return Observable.just(dealerObject);
                    }
                }
            }
            // Because channels is a List, collectionSizeOrDefault returns its size as the initial
            // capacity rather than the default of 10.
            case 8: {
                List channels = (List) p1;
                Intrinsics.checkNotNullParameter(channels, "channels");
                ArrayList groupChannelDataList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channels, 10));
                for (GroupChannel data : (Iterable<GroupChannel>) channels) {
                    Intrinsics.checkNotNullParameter(data, "data");
                    BaseMessage lastMessage;
                    BaseMessage lastMessage1;
                    ChatGroupChannelData item;
                    // A channel with no last message gets a null message and a createdAt of 0, so
                    // a row is still built for it.
                    groupChannelDataList.add(item = new ChatGroupChannelData(data.getUrl(), data.getName(), data.getCoverUrl(),
                            (lastMessage = data.getLastMessage()) == null ? null : lastMessage.getMessage(), data.getUnreadMessageCount(),
                            (lastMessage1 = data.getLastMessage()) == null ? 0L : lastMessage1.getCreatedAt(), data.getData(), data.isHidden()));
                }
                return groupChannelDataList;
            }
            // Sends the map to authenticate, with the same unset-API handling as kind 5 but naming
            // auth.
            case 9: {
                HashMap map = (HashMap) p1;
                Intrinsics.checkNotNullParameter(map, "it");
                AuthApi auth = ApiFactory.authApi;
                boolean body;
                if (auth != null) {
                    body = true;
                } else {
                    body = false;
                }
                if (body) {
                    Object obj9 = auth.authenticate(map);
                    return obj9;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("auth");
                    throw null;
                }
            }
            // Kinds 10 and 11 each emit one URL from the config: the join URL here and the
            // how-to-use URL in the next case.
            case 10: {
                ConfigEntity joinUrl = (ConfigEntity) p1;
                Intrinsics.checkNotNullParameter(joinUrl, "config");
                Object obj10 = Observable.just(joinUrl.getJoinUrl());
                return obj10;
            }
            case 11: {
                ConfigEntity configEntity = (ConfigEntity) p1;
                Intrinsics.checkNotNullParameter(configEntity, "config");
                Object javaGeneral = Observable.just(configEntity.getHowToUseUrl());
                return javaGeneral;
            }
            // If the JSON cannot be turned into a DataReviewWrapper, the result is
            // ObservableFactory.create(); otherwise only the total, boxed as a Long, is emitted.
            case 12: {
                com.google.gson.JsonObject json = (com.google.gson.JsonObject) p1;
                Intrinsics.checkNotNullParameter(json, "it");
                DataReviewWrapper data2 = JsonHelper.INSTANCE.fromJson(json, DataReviewWrapper.class, null);
                if (data2 == null) {
                    Object emptyObservable = ObservableFactory.create();
                    return emptyObservable;
                }
                Object response = Observable.just(Long.valueOf(data2.getTotal()));
                return response;
            }
            // Registering a push token needs both stored auth data and a cached dealer with a
            // uuid. A missing cache, dealer or uuid all give the entity-not-found error, unlike
            // kind 6, which reports a missing cache separately.
            case 13: {
                String e1 = (String) p1;
                Intrinsics.checkNotNullParameter(e1, "token");
                AuthData authData = AuthData.AuthDataLoader.parseAuthData();
                if (authData == null) {
                    Object firstElement = ObservableFactoryKt.newSource();
                    return firstElement;
                }
                long uid = authData.uid;
                String dealerUuid = null;
                ItemCache cache = CacheRegistry.find(DealerInfo.class);
                if (cache != null) {
                    DealerInfo dealerInfo2 = (DealerInfo) cache.get(uid);
                    if (dealerInfo2 != null) {
                        dealerUuid = dealerInfo2.getUuid();
                    }
                }
                if (dealerUuid == null) {
                    Object obj13 = CoreUtilsKt.toObservable(EntityException.entityNotFoundException(DealerInfo.class));
                    return obj13;
                }
                // Both values become multipart parts encoded as UTF-8 with no media type; a
                // five-letter ASCII token becomes a 5-byte part, while characters outside ASCII
                // take several bytes each.
                String str = dealerUuid;
                HashMap<String, RequestBody> map = new HashMap<>();
                Intrinsics.checkNotNullParameter(str, "$this$toRequestBody");
                Charset charset = kotlin.text.Charsets.UTF_8;
                byte[] body12 = str.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(body12, "(this as java.lang.String).getBytes(charset)");
                int tokenBody = body12.length;
                Intrinsics.checkNotNullParameter(body12, "$this$toRequestBody");
                // Offset 0 with the array's own length always passes this bounds check.
                okhttp3.internal.Util.checkOffsetAndCount(body12.length, 0, tokenBody);
                map.put("dealer_uuid", RequestBody.create(body12, null, 0, tokenBody));
                Intrinsics.checkNotNullParameter(e1, "$this$toRequestBody");
                byte[] content = e1.getBytes(kotlin.text.Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(content, "(this as java.lang.String).getBytes(charset)");
                int body11 = content.length;
                Intrinsics.checkNotNullParameter(content, "$this$toRequestBody");
                okhttp3.internal.Util.checkOffsetAndCount(content.length, 0, body11);
                map.put("push_token", RequestBody.create(content, null, 0, body11));
                // The map carries exactly the two parts, dealer_uuid and push_token, and a missing
                // userApi is handled as in kind 5.
                UserApi userApi = ApiFactory.userApi;
                final boolean body10;
                if (userApi != null) {
                    body10 = true;
                } else {
                    body10 = false;
                }
                if (body10) {
                    Object response12 = userApi.registerPushTokenParts(map);
                    return response12;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("user");
                    throw null;
                }
            }
            // The join keeps only transport contexts that have at least one event, and distinct
            // removes repeats when a context has several events; TransportContextRows.read turns
            // the cursor rows into the returned list.
            case 14: {
                SQLiteDatabase db = (SQLiteDatabase) p1;
                Encoding encoding = Encoding.of("proto");
                String sql = "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id";
                String[] selectionArgs = new String[0];
                Cursor rawQuery = db.rawQuery(sql, selectionArgs);
                List list = TransportContextRows.read(rawQuery);
                return list;
            }
            // Returns true when the cursor has one or more rows and false when getCount is 0.
            default: {
                Cursor keyCounts = (Cursor) p1;
                Encoding encoding2 = Encoding.of("proto");
                if (keyCounts.getCount() > 0) {
                    Object bl = (Object) true;
                    return bl;
                } else {
                    Object bl2 = (Object) false;
                    return bl2;
                }
            }
        }
    }

}
