/*
 * Routes many unrelated callbacks through one class. Each constructor stores a numeric kind tag
 * together with one target object. Each interface method casts that target and switches on the tag
 * to choose its work: refresh gestures reload fragments, and Rx mapping functions turn intents,
 * JSON responses and login data into follow-up streams. One mapping path sends a gzip-compressed
 * JSON POST and turns the reply into a status, redirect location and wait time. Kind and target
 * never change after construction, so an instance behaves correctly only when handed to the
 * interface method that handles its kind.
 */
package app.callback;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import app.account.AccountState;
import app.account.AccountStateHolder;
import app.alarm.PushFragment;
import app.network.ApiFactory;
import app.apply.ApplyFragment;
import app.auth.AuthData;
import app.cache.CacheRegistry;
import app.cache.ItemCache;
import cct.CctTransportBackend;
import com.google.android.datatransport.cct.internal.LogResponse;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import app.chat.ChatManager;
import app.chat.ErrorCallback;
import app.chat.PagedSource;
import app.chat.data.ChatLoginData;
import app.chat.data.ChatPushData;
import app.chat3.ChatCallbacks;
import app.damage.FilterViewModel;
import app.dealer.DealerInfo;
import app.syvavan.SyvaVanFragment;
import app.error.ElementException;
import app.error.EntityException;
import app.estimate2.DealViewModel;
import app.estimate2.EstimateFragment;
import app.estimate.DataEstimate;
import app.faq.FaqFragment;
import app.settings.DataEventForwarder;
import app.settings.FilterCache;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.functions.Function;
import app.gallery3.ScaleImageViewModel;
import kotlin.jvm.internal.Intrinsics;
import app.json.JsonHelper;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import logging.Logger;
import app.ui.login.LoginViewModel;
import app.model.Stateful;
import app.notice3.NoticeFragment;
import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import androidx.activity.result.ActivityResult;
import ui.review.ReviewViewModel;
import deal.review.DataReview;
import app.rx.ActionObservable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableEmpty;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;
import app.store.BoxStoreHolder;
import androidx.activity.result.ActivityResultCallback;
import app.push2.ChannelCompletionListener;
import app.push2.TaskRunnable;
import kotlin.Unit;
import app.account2.AccountInfo;
import app.api.UserApi;
import app.userprofile.ProfileDataViewModel;
import app.userprofile.ProfileInfoViewModel;
import app.userprofile.UserProfileFragment;
import app.util.CoreUtilsKt;

import com.velveto.dealer.data.deeplink.DeepLinkEntity;
import com.velveto.dealer.data.push.PushEntity;
import com.velveto.dealer.fcm.MessagingService;
import com.velveto.dealer.fcm.NotificationHelper;
import com.velveto.dealer.ui.splash.SplashActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.encoders.EncodingException;
import com.sendbird.android.GroupChannel;

import io.objectbox.BoxStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Objects;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Three of the seven interface methods (onActivityResult, execute and onComplete) never look at
 * kind. They cast target straight to SplashActivity, ClientHealthMetricsStore and
 * NotificationHelper.ChannelType, matching the objects stored by the kind 25, 29 and 3
 * constructors.
 */
public final class MultiCallback implements Function, OnCompleteListener, OnRefreshListener, CompletableOnSubscribe, ObservableOnSubscribe, ActivityResultCallback, SynchronizationGuard.CriticalSection {


    /**
     * Tag from 0 to 29, fixed by whichever constructor ran; it picks the switch branch in every
     * method that switches. A kind without its own branch falls to that method's default branch.
     */
    public final int kind;
    /**
     * The one object the chosen branch works on; its runtime type must match the kind, because
     * every branch casts it without an instanceof check.
     */
    public final Object target;

    /**
     * Kind 0: apply later reads this intent's push_service or push_chat extra and stores it as a
     * deep link.
     */
    public MultiCallback(Intent intent) {
        this.kind = 0;
        this.target = intent;
    }

    /**
     * Kind 1: apply ignores its boolean input and asks this factory's user API for the user info.
     */
    public MultiCallback(ApiFactory apiFactory) {
        this.kind = 1;
        this.target = apiFactory;
    }

    /**
     * Kind 2: apply builds a chat notification for this service from incoming chat push data.
     */
    public MultiCallback(MessagingService messagingService) {
        this.kind = 2;
        this.target = messagingService;
    }

    /**
     * Kind 3: only onComplete uses this channel type, logging it when the task finishes.
     */
    public MultiCallback(NotificationHelper.ChannelType channelType) {
        this.kind = 3;
        this.target = channelType;
    }

    /**
     * Kind 4: apply empties this cache's items and returns Unit.
     */
    public MultiCallback(ItemCache itemCache) {
        this.kind = 4;
        this.target = itemCache;
    }

    /**
     * Kind 5: apply parses the user member of a JSON response and passes the resulting AccountInfo
     * to this state.
     */
    public MultiCallback(AccountState accountState) {
        this.kind = 5;
        this.target = accountState;
    }

    /**
     * Kind 6: same parsing as kind 5, but the parsed AccountInfo goes to this holder instead.
     */
    public MultiCallback(AccountStateHolder accountStateHolder) {
        this.kind = 6;
        this.target = accountStateHolder;
    }

    /**
     * Kind 7: a pull-to-refresh reloads this fragment's pushes.
     */
    public MultiCallback(PushFragment pushFragment) {
        this.kind = 7;
        this.target = pushFragment;
    }

    public MultiCallback(PagedSource source) {
        this.kind = 8;
        this.target = source;
    }

    /**
     * Kind 9: subscribing the Completable hides this channel.
     */
    public MultiCallback(GroupChannel channel) {
        this.kind = 9;
        this.target = channel;
    }

    /**
     * Kind 10: apply connects the incoming GroupChannel through this manager.
     */
    public MultiCallback(ChatManager manager) {
        this.kind = 10;
        this.target = manager;
    }

    /**
     * Kind 11: subscribing the Observable looks up the group channel with this URL.
     */
    public MultiCallback(String channelUrl) {
        this.kind = 11;
        this.target = channelUrl;
    }

    /**
     * Kind 12: a pull-to-refresh calls refresh on this fragment.
     */
    public MultiCallback(ApplyFragment applyFragment) {
        this.kind = 12;
        this.target = applyFragment;
    }

    /**
     * Kind 13: apply looks up the signed-in dealer and hands it to this view model.
     */
    public MultiCallback(FilterViewModel filterViewModel) {
        this.kind = 13;
        this.target = filterViewModel;
    }

    /**
     * Kind 14: a pull-to-refresh calls refreshAll on this fragment.
     */
    public MultiCallback(SyvaVanFragment syvaVanFragment) {
        this.kind = 14;
        this.target = syvaVanFragment;
    }

    /**
     * Kind 15: a pull-to-refresh refetches the estimate.
     */
    public MultiCallback(EstimateFragment estimateFragment) {
        this.kind = 15;
        this.target = estimateFragment;
    }

    /**
     * Kind 16: apply parses an estimate JSON object for this view model.
     */
    public MultiCallback(DealViewModel dealViewModel) {
        this.kind = 16;
        this.target = dealViewModel;
    }

    /**
     * Kind 17: a pull-to-refresh clears this fragment's filters.
     */
    public MultiCallback(FaqFragment faqFragment) {
        this.kind = 17;
        this.target = faqFragment;
    }

    /**
     * Kind 18: apply extracts the jwt_token string for this view model.
     */
    public MultiCallback(LoginViewModel loginViewModel) {
        this.kind = 18;
        this.target = loginViewModel;
    }

    /**
     * Kind 19: a pull-to-refresh resets the expanded item.
     */
    public MultiCallback(NoticeFragment noticeFragment) {
        this.kind = 19;
        this.target = noticeFragment;
    }

    /**
     * Kind 20: reaches the default branch of the Completable subscribe, which emits the image
     * list.
     */
    public MultiCallback(ScaleImageViewModel scaleImageViewModel) {
        this.kind = 20;
        this.target = scaleImageViewModel;
    }

    /**
     * Kind 21: reaches the default branch of onRefresh.
     */
    public MultiCallback(UserProfileFragment userProfileFragment) {
        this.kind = 21;
        this.target = userProfileFragment;
    }

    /**
     * Kind 22: apply does the same dealer lookup as kind 13 but hands the dealer to this view
     * model.
     */
    public MultiCallback(ProfileInfoViewModel profileInfoViewModel) {
        this.kind = 22;
        this.target = profileInfoViewModel;
    }

    /**
     * Kind 23: apply maps a page number to a user-page request built from this view model's state.
     */
    public MultiCallback(ProfileDataViewModel profileDataViewModel) {
        this.kind = 23;
        this.target = profileDataViewModel;
    }

    /**
     * Kind 24: apply parses the reviews member of a JSON object for this view model.
     */
    public MultiCallback(ReviewViewModel reviewViewModel) {
        this.kind = 24;
        this.target = reviewViewModel;
    }

    /**
     * Kind 25: used by onActivityResult, which reads no tag.
     */
    public MultiCallback(SplashActivity splashActivity) {
        this.kind = 25;
        this.target = splashActivity;
    }

    /**
     * Kind 26: apply wraps chat login data in a Completable bound to this context.
     */
    public MultiCallback(Context context) {
        this.kind = 26;
        this.target = context;
    }

    /**
     * Kind 27: reaches the default branch of the Observable subscribe, which bridges this
     * builder's source.
     */
    public MultiCallback(FilterCache.Builder builder) {
        this.kind = 27;
        this.target = builder;
    }

    /**
     * Kind 28: reaches the default branch of apply, which sends the HTTP request with this
     * backend's encoder and read timeout.
     */
    public MultiCallback(CctTransportBackend backend) {
        this.kind = 28;
        this.target = backend;
    }

    /**
     * Kind 29: execute loads client metrics from this store.
     */
    public MultiCallback(ClientHealthMetricsStore guardedStore) {
        this.kind = 29;
        this.target = guardedStore;
    }

    @Override
    public void onRefresh(RefreshLayout settings) {
        switch (this.kind) {
            case 7:
                PushFragment pushFragment = (PushFragment) this.target;
                int pushPosition = PushFragment.DEFAULT_POSITION;
                // The Kotlin null checks throw NullPointerException before any reload starts if
                // the fragment or the layout is null.
                Intrinsics.checkNotNullParameter(pushFragment, "this$0");
                Intrinsics.checkNotNullParameter(settings, "it");
                pushFragment.loadPushes();
                return;
            case 12:
                ApplyFragment applyFragment = (ApplyFragment) this.target;
                int applyId = ApplyFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(applyFragment, "this$0");
                Intrinsics.checkNotNullParameter(settings, "it");
                applyFragment.refresh();
                return;
            case 14:
                SyvaVanFragment syvaVanFragment = (SyvaVanFragment) this.target;
                int syvaVanIndex = SyvaVanFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(syvaVanFragment, "this$0");
                Intrinsics.checkNotNullParameter(settings, "it");
                syvaVanFragment.refreshAll();
                return;
            case 15:
                EstimateFragment estimateFragment = (EstimateFragment) this.target;
                int estimateFlags = EstimateFragment.NO_FLAGS;
                Intrinsics.checkNotNullParameter(estimateFragment, "this$0");
                Intrinsics.checkNotNullParameter(settings, "it");
                estimateFragment.fetchEstimate();
                return;
            case 17:
                FaqFragment faqFragment = (FaqFragment) this.target;
                int faqFlag = FaqFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(faqFragment, "this$0");
                Intrinsics.checkNotNullParameter(settings, "it");
                faqFragment.clearFilters();
                return;
            case 19:
                NoticeFragment noticeFragment = (NoticeFragment) this.target;
                int noticePosition = NoticeFragment.initialPosition;
                Intrinsics.checkNotNullParameter(noticeFragment, "this$0");
                Intrinsics.checkNotNullParameter(settings, "it");
                noticeFragment.resetExpandedItem();
                return;
            default:
                UserProfileFragment userProfileFragment = (UserProfileFragment) this.target;
                int profileCount = UserProfileFragment.INITIAL_COUNT;
                Intrinsics.checkNotNullParameter(userProfileFragment, "this$0");
                Intrinsics.checkNotNullParameter(settings, "it");
                ProfileDataViewModel viewModel = userProfileFragment.getViewModel();
                // Throws NullPointerException if getViewModel returns null, so no state is cleared
                // in that case.
                Objects.requireNonNull(viewModel);
                // The view model's state range is cleared before requestReview issues the new
                // request.
                Stateful.StateOps.clearRange(viewModel);
                userProfileFragment.requestReview();
                return;
        }
    }

    @Override
    public Object apply(Object obj) throws Exception {
        switch (this.kind) {
            case 0:
                Intent this_intent = (Intent) this.target;
                Intrinsics.checkNotNullParameter((Intent) obj, "it");
                // A service push payload takes precedence; the push_chat extra is read only when
                // push_service is absent.
                PushEntity pushEntity = (PushEntity) this_intent.getParcelableExtra("push_service");
                // The payload is stored as JSON. The second argument is 1 for service pushes and 2
                // for chat pushes, which keeps the two payload types apart once stored.
                DeepLinkEntity deepLinkEntity = pushEntity == null ? null : new DeepLinkEntity(0L, Integer.valueOf(1), JsonHelper.INSTANCE.toJson(pushEntity), 1, null);
                if (deepLinkEntity == null) {
                    ChatPushData chatPushData = (ChatPushData) this_intent.getParcelableExtra("push_chat");
                    deepLinkEntity = chatPushData != null ? new DeepLinkEntity(0L, Integer.valueOf(2), JsonHelper.INSTANCE.toJson(chatPushData), 1, null) : null;
                }
                if (deepLinkEntity != null) {
                    DeepLinkRepository.getInstance();
                    BoxStore store = BoxStoreHolder.store;
                    // The store must be set up before this runs; a null store throws an
                    // uninitialized-property exception instead of dropping the link.
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // The built entity is put into the store's DeepLinkEntity box.
                    store.boxFor(DeepLinkEntity.class).put(deepLinkEntity);
                } else {
                    // With neither extra present, nothing is stored and the repository's deep-link
                    // flag is cleared.
                    DeepLinkRepository.getInstance().setHasDeepLink(false);
                }
                // Emits whether a link was stored. An intent carrying only push_chat, for example,
                // yields true.
                return Observable.just(deepLinkEntity != null);
            case 1:
                ApiFactory this_getUserInfo = (ApiFactory) this.target;
                Boolean it = (Boolean) obj;
                Intrinsics.checkNotNullParameter(this_getUserInfo, "$this_getUserInfo");
                Intrinsics.checkNotNullParameter(it, "it");
                // The boolean input is only null-checked and does not change the request.
                return this_getUserInfo.getUserApi().fetchUserInfo();
            case 2:
                MessagingService service = (MessagingService) this.target;
                ChatPushData pushData = (ChatPushData) obj;
                int i = MessagingService.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(service, "this$0");
                Intrinsics.checkNotNullParameter(pushData, "it");
                // The tap intent opens SplashActivity and carries the payload as push_chat, the
                // same extra that kind 0 reads back.
                Intent intent = new Intent(service, SplashActivity.class);
                intent.addFlags(32768);
                intent.addFlags(268435456);
                intent.putExtra("push_chat", pushData);
                NotificationCompat.Builder builder = service.buildNotification(intent);
                BigTextStyle bigTextStyle = new BigTextStyle();
                // The full message goes into the expanded big-text style, and the channel name
                // becomes the title.
                bigTextStyle.bigText(pushData.getMessage());
                builder.setContentTitle(pushData.getChannelName());
                builder.setStyle(bigTextStyle);
                Notification notification = builder.build();
                Intrinsics.checkNotNullExpressionValue(notification, "builder.apply {\n        \u2026                }.build()");
                // The notification is not posted here. It is passed with the service to a
                // TaskRunnable inside the returned ActionObservable.
                return new ActionObservable(new TaskRunnable(service, notification));
            case 4:
                ItemCache cache = (ItemCache) this.target;
                Boolean cleared = (Boolean) obj;
                Intrinsics.checkNotNullParameter(cache, "this$0");
                Intrinsics.checkNotNullParameter(cleared, "it");
                // The boolean value is ignored; every item is removed.
                cache.items.clear();
                return Unit.INSTANCE;
            case 5:
                AccountState accountState = (AccountState) this.target;
                com.google.gson.JsonObject response = (com.google.gson.JsonObject) obj;
                Intrinsics.checkNotNullParameter(accountState, "this$0");
                Intrinsics.checkNotNullParameter(response, "it");
                // When fromJson finds no usable user member and returns null, the result is
                // CompletableEmpty and nothing further runs.
                AccountInfo accountInfo = (AccountInfo) JsonHelper.INSTANCE.fromJson(response, AccountInfo.class, "user");
                return accountInfo == null ? CompletableEmpty.INSTANCE : new ActionObservable(new TaskRunnable(accountState, accountInfo));
            case 6:
                AccountStateHolder accountStateHolder = (AccountStateHolder) this.target;
                com.google.gson.JsonObject holderResponse = (com.google.gson.JsonObject) obj;
                Intrinsics.checkNotNullParameter(accountStateHolder, "this$0");
                Intrinsics.checkNotNullParameter(holderResponse, "it");
                AccountInfo holderAccountInfo = (AccountInfo) JsonHelper.INSTANCE.fromJson(holderResponse, AccountInfo.class, "user");
                return holderAccountInfo == null ? CompletableEmpty.INSTANCE : new ActionObservable(new TaskRunnable(accountStateHolder, holderAccountInfo));
            case 10:
                ChatManager chatManager = (ChatManager) this.target;
                // No null checks are made; the channel goes straight to connectChannel, and its
                // result is returned.
                return chatManager.connectChannel((GroupChannel) obj);
            case 13:
                FilterViewModel filterViewModel = (FilterViewModel) this.target;
                Intrinsics.checkNotNullParameter(filterViewModel, "this$0");
                Intrinsics.checkNotNullParameter((AuthData) obj, "it");
                // A missing dealer cache and a missing dealer each produce an ActionObservable
                // carrying a different exception, so the stream shows which step failed.
                ItemCache dealerCache = CacheRegistry.find(DealerInfo.class);
                if (dealerCache == null) {
                    return new ActionObservable(EntityException.cacheTableException(DealerInfo.class));
                }
                Object uid = ((AuthData) obj).uid;
                // The dealer is looked up by the uid from the incoming auth data.
                DealerInfo dealer = (DealerInfo) dealerCache.get(uid);
                if (dealer == null) {
                    return new ActionObservable(EntityException.entityNotFoundException(DealerInfo.class));
                }
                return new ActionObservable(new TaskRunnable(filterViewModel, dealer));
            case 16:
                DealViewModel dealViewModel = (DealViewModel) this.target;
                com.google.gson.JsonObject estimateJson = (com.google.gson.JsonObject) obj;
                Intrinsics.checkNotNullParameter(dealViewModel, "this$0");
                Intrinsics.checkNotNullParameter(estimateJson, "it");
                // A null key makes fromJson read the whole object; a null result becomes a
                // ParseObjectException stream.
                DataEstimate dataEstimate = (DataEstimate) JsonHelper.INSTANCE.fromJson(estimateJson, DataEstimate.class, null);
                return dataEstimate == null ? new ActionObservable(new ElementException.ParseObjectException()) : new ActionObservable(new TaskRunnable(dealViewModel, dataEstimate));
            case 18:
                LoginViewModel loginViewModel = (LoginViewModel) this.target;
                com.google.gson.JsonObject loginJson = (com.google.gson.JsonObject) obj;
                Intrinsics.checkNotNullParameter(loginViewModel, "this$0");
                Intrinsics.checkNotNullParameter(loginJson, "it");
                // The two failures stay distinct: a missing jwt_token element gives
                // ElementNotFoundException, while an element parseString cannot convert gives
                // ParseObjectException.
                com.google.gson.JsonElement tokenElement = JsonHelper.INSTANCE.findElement(loginJson, "jwt_token");
                if (tokenElement == null) {
                    return new ActionObservable(new ElementException.ElementNotFoundException());
                }
                // toString yields the element's JSON text (quoted, for a string value), and
                // parseString then converts that text.
                String token = JsonHelper.INSTANCE.parseString(tokenElement.toString());
                return token == null ? new ActionObservable(new ElementException.ParseObjectException()) : new ActionObservable(new TaskRunnable(loginViewModel, token));
            case 22:
                ProfileInfoViewModel profileInfoViewModel = (ProfileInfoViewModel) this.target;
                Intrinsics.checkNotNullParameter(profileInfoViewModel, "this$0");
                Intrinsics.checkNotNullParameter((AuthData) obj, "it");
                ItemCache profileDealerCache = CacheRegistry.find(DealerInfo.class);
                if (profileDealerCache == null) {
                    return new ActionObservable(EntityException.cacheTableException(DealerInfo.class));
                }
                Object profileUid = ((AuthData) obj).uid;
                DealerInfo profileDealer = (DealerInfo) profileDealerCache.get(profileUid);
                if (profileDealer == null) {
                    return new ActionObservable(EntityException.entityNotFoundException(DealerInfo.class));
                }
                return new ActionObservable(new TaskRunnable(profileInfoViewModel, profileDealer));
            case 23:
                ProfileDataViewModel profileDataViewModel = (ProfileDataViewModel) this.target;
                Integer page = (Integer) obj;
                Intrinsics.checkNotNullParameter(profileDataViewModel, "this$0");
                Intrinsics.checkNotNullParameter(page, "it");
                // The request is built from the user id, the selected type's sort key as text, the
                // page number and a fixed last argument of 20.
                String userId = profileDataViewModel.userInfo.getId();
                String typeName = String.valueOf(profileDataViewModel.selectedType.getSortKey());
                UserApi userApi = ApiFactory.userApi;
                // ApiFactory.userApi must be assigned first; otherwise an uninitialized-property
                // exception is thrown and no request is made.
                if (userApi != null) {
                    return userApi.fetchPage(page, userId, typeName, 20);
                }
                Intrinsics.throwUninitializedPropertyAccessException("user");
                throw null;
            case 24:
                ReviewViewModel reviewViewModel = (ReviewViewModel) this.target;
                com.google.gson.JsonObject reviewJson = (com.google.gson.JsonObject) obj;
                Intrinsics.checkNotNullParameter(reviewViewModel, "this$0");
                Intrinsics.checkNotNullParameter(reviewJson, "it");
                // A failed reviews parse yields ParseArrayException, unlike the
                // ParseObjectException used for estimates and tokens.
                DataReview dataReview = (DataReview) JsonHelper.INSTANCE.fromJson(reviewJson, DataReview.class, "reviews");
                return dataReview == null ? new ActionObservable(new ElementException.ParseArrayException()) : new ActionObservable(new TaskRunnable(reviewViewModel, dataReview));
            case 26:
                Context $c = (Context) this.target;
                ChatLoginData loginData = (ChatLoginData) obj;
                Intrinsics.checkNotNullParameter($c, "$c");
                Intrinsics.checkNotNullParameter(loginData, "it");
                // Nothing runs during mapping; ChatCallbacks does its work only when the returned
                // Completable is subscribed.
                return new CompletableCreate(new ChatCallbacks($c, loginData));
            default:
                // Reached by kind 28 and by any other kind without its own branch. It makes one
                // blocking POST and returns an HttpResponse of status, optional redirect URL and
                // wait in milliseconds.
                CctTransportBackend backend = (CctTransportBackend) this.target;
                CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) obj;
                Objects.requireNonNull(backend);
                CoreUtilsKt.logDebug("CctTransportBackend", "Making request to: %s", request.url);
                // An IOException from openConnection here, or from getResponseCode later, is
                // outside the try block and propagates out of apply.
                HttpURLConnection httpURLConnection = (HttpURLConnection) request.url.openConnection();
                // The connect timeout is fixed at 30 seconds, while the read timeout comes from
                // the backend.
                httpURLConnection.setConnectTimeout(30000);
                httpURLConnection.setReadTimeout(backend.readTimeout);
                httpURLConnection.setDoOutput(true);
                // Redirects are not followed automatically, so the Location header can be returned
                // to the caller.
                httpURLConnection.setInstanceFollowRedirects(false);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.2"));
                // The body is sent gzip-compressed as JSON, and a gzip reply is accepted.
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                String apiKey = request.apiKey;
                // The API key header is added only when the request carries a key.
                if (apiKey != null) {
                    httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                }
                // Both streams are closed on leaving this block, before the status code is read.
                try (OutputStream outputStream = httpURLConnection.getOutputStream();
                     GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
                    backend.dataEncoder.encode(request.requestBody, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
                } catch (ConnectException | UnknownHostException e) {
                    CoreUtilsKt.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                    return new CctTransportBackend.HttpResponse(500, null, 0L);
                } catch (EncodingException | IOException e2) {
                    CoreUtilsKt.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e2);
                    return new CctTransportBackend.HttpResponse(400, null, 0L);
                }
                int responseCode = httpURLConnection.getResponseCode();
                CoreUtilsKt.logInfo("CctTransportBackend", "Status Code: " + responseCode);
                CoreUtilsKt.logInfo("CctTransportBackend", "Content-Type: " + ((Object) httpURLConnection.getHeaderField("Content-Type")));
                CoreUtilsKt.logInfo("CctTransportBackend", "Content-Encoding: " + ((Object) httpURLConnection.getHeaderField("Content-Encoding")));
                // Codes 301, 302 and 307 return the Location as a URL; 200 parses the body; any
                // other code, such as 404, returns no URL and zero wait.
                if (!(responseCode == 302 || responseCode == 301 || responseCode == 307)) {
                    if (responseCode != 200) {
                        return new CctTransportBackend.HttpResponse(responseCode, null, 0L);
                    }
                    // The response body is only unzipped when the server says it is gzip-encoded
                    try (InputStream inputStream = httpURLConnection.getInputStream();
                         InputStream responseStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                        // Only the next-request wait time is kept from the parsed LogResponse.
                        return new CctTransportBackend.HttpResponse(responseCode, null, LogResponse.fromJson(new BufferedReader(new InputStreamReader(responseStream))).getNextRequestWaitMillis());
                    }
                } else {
                    String headerField = httpURLConnection.getHeaderField("Location");
                    // The redirect target is returned rather than followed, with a wait of zero.
                    return new CctTransportBackend.HttpResponse(responseCode, new URL(headerField), 0L);
                }
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        SplashActivity this$0 = (SplashActivity) this.target;
        ActivityResult it = (ActivityResult) obj;
        int i = SplashActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (it.getResultCode() == -1) {
            this$0.fetchConfiguration();
        }
    }


    @Override
    public Object execute() {
        return ((ClientHealthMetricsStore) this.target).loadClientMetrics();
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        switch (this.kind) {
            case 9:
                final GroupChannel channel = (GroupChannel) this.target;
                Intrinsics.checkNotNullParameter(channel, "$channel");
                final ErrorCallback errorCallback = new ErrorCallback(emitter, 1);
                // The emitter is not finished here; ErrorCallback's onLoaded finishes it once hide
                // reports back.
                channel.hide(true, true, errorCallback::onLoaded);
                return;
            default:
                ScaleImageViewModel this$0 = (ScaleImageViewModel) this.target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The list is pushed to images before onComplete, so the emission has already
                // happened when the Completable finishes.
                this$0.images.emit(this$0.imageList);
                emitter.onComplete();
                return;
        }
    }

    @Override
    public void subscribe(ObservableEmitter provider) {
        FilterCache.SourceWrapper sourceWrapper;
        switch (this.kind) {
            case 11:
                String channelUrl = (String) this.target;
                Intrinsics.checkNotNullParameter(channelUrl, "$channelUrl");
                GroupChannel.getChannel(channelUrl, new ChannelCompletionListener(provider, 1));
                return;
            default:
                final FilterCache.Builder this$0 = (FilterCache.Builder) this.target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // A builder without a source gets no wrapper. The observable then completes at
                // once, and the clear request below carries null.
                if (this$0.source != null) {
                    sourceWrapper = new FilterCache.SourceWrapper(this$0.source);
                } else {
                    sourceWrapper = null;
                }
                try {
                    if (sourceWrapper != null) {
                        // Once the forwarder is attached, the source's results flow into this
                        // emitter; an exception while attaching is sent to onError.
                        sourceWrapper.source.resultListener = new DataEventForwarder(provider);
                    } else {
                        provider.onComplete();
                    }
                } catch (Exception e) {
                    provider.onError(e);
                }
                FilterCache filterCache = FilterCache.instance;
                // After the try block, a clear request tagged with the builder's mode is pushed
                // onto the shared FilterCache stream.
                FilterCache.cache.onNext(new FilterCache.ClearRequest(this$0.mode, sourceWrapper));
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        NotificationHelper.ChannelType subscribe = (NotificationHelper.ChannelType) this.target;
        NotificationHelper notificationHelper = NotificationHelper.INSTANCE;
        Intrinsics.checkNotNullParameter(subscribe, "$subscribe");
        Intrinsics.checkNotNullParameter(task, "it");
        Logger.tag("< SampleApp >").debug("PushManager => subscribe(" + subscribe + "):" + subscribe.getValue());
    }
}
