/*
 * Turns sign-in results, tokens, user lookups and config data into RxJava streams, loads device
 * images for the gallery, and logs push-token registration. A single class serves as the RxJava
 * Function, the ObservableOnSubscribe and the SendBird push handler. Each instance carries a fixed
 * kind, and apply switches on that kind, so the shared static instances act as separate mappers.
 * The typed aliases cast those instances to the narrower signatures that callers expect.
 */
package app.chat3;

import com.velveto.dealer.data.auth.AuthTokenEntity;
import com.velveto.dealer.data.config.ConfigEntity;
import com.google.gson.JsonObject;

import app.api.UserApi;
import app.auth.AuthData;
import app.auth.AuthTokenRepository;
import app.auth.UserTokenTemp;
import app.cache.CacheRegistry;
import app.cache.ItemCache;
import app.error.ElementException;
import app.error.ModelException;
import app.json.JsonHelper;
import app.network.ApiFactory;
import app.response.ApiResponse;
import app.ui.login.ButtonBarBinding;
import app.util.CoreUtilsKt;
import app.util.ObservableFactoryKt;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import android.provider.MediaStore;
import java.util.ArrayList;
import java.util.List;
import app.gallery.DataGallery;
import app.media.MediaImageQuery;
import io.reactivex.rxjava3.functions.Function;
import kotlin.jvm.internal.Intrinsics;
import chat.Notifier;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import logging.Logger;

/**
 * Shared callback implementation; {@code kind} selects what {@link #apply(Object)} does.
 */
public final class ResultMapper implements Function<Object, Object>, ObservableOnSubscribe, SendBird.RegisterPushTokenWithStatusHandler {

	/**
	 * Used through loadGalleryItems only for subscribe, because apply has no case for kind 0.
	 */
	public static final ResultMapper variantZero = new ResultMapper(0);

	public static final ResultMapper variantOne = new ResultMapper(1);

	public static final ResultMapper variantTwo = new ResultMapper(2);

	public static final ResultMapper variantThree = new ResultMapper(3);

	public static final ResultMapper variantFour = new ResultMapper(4);

	public static final ResultMapper variantFive = new ResultMapper(5);


	/**
	 * Only the exception is logged and the status is ignored; string concatenation prints "null"
	 * when e is null.
	 */
	@Override
	public void onRegistered(SendBird.PushTokenRegistrationStatus status, SendBirdException e) {
		Notifier notifier = Notifier.INSTANCE;

		Logger.tag("ChatManager").info("registerPushTokenForCurrentUser => e:" + e);
	}

	/**
	 * kind picks the branch in apply; a kind with no case of its own throws.
	 */
	public ResultMapper(int kind) {
		// Any int is accepted, so an unhandled kind only fails later, when apply runs.
		this.kind = kind;
	}

	public static final ResultMapper variantSix = new ResultMapper(6);

	public static final ResultMapper variantSeven = new ResultMapper(7);

	public static final ResultMapper variantEight = new ResultMapper(8);

	public static final ResultMapper variantNine = new ResultMapper(9);

	public static final ResultMapper variantTen = new ResultMapper(10);

	public static final ResultMapper variantEleven = new ResultMapper(11);

	public static final ResultMapper variantTwelve = new ResultMapper(12);

	public static final ResultMapper variantThirteen = new ResultMapper(13);

	public static final ResultMapper variantFourteen = new ResultMapper(14);

	/**
	 * Because kind is final and is the only field, one shared instance can be reused across many
	 * streams.
	 */
	private final int kind;

	/** checkLoginState: the stored token, or EmptyModelException when there is none (kind 2). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final Function<Boolean, Observable<String>> checkLoginState = (Function) variantTwo;

	/** loadGalleryItems: the MediaStore images as gallery items, newest first (the gallery's loader). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static final ObservableOnSubscribe<List<DataGallery>> loadGalleryItems = (ObservableOnSubscribe) variantZero;

	@Override
	public void subscribe(ObservableEmitter emitter) {
		try {
			// Images are queried in order of the DATE_ADDED column.
			List<MediaImageQuery.Image> imgs = MediaImageQuery.INSTANCE.queryImages(MediaStore.Images.Media.DATE_ADDED);
			List<DataGallery> galleryDatas = new ArrayList<>(imgs.size());
			for (MediaImageQuery.Image image : imgs) {
				// Every image starts in the Activated state with 0 as its third argument.
				galleryDatas.add(new DataGallery(image, DataGallery.State.Activated, 0));
			}
			emitter.onNext(galleryDatas);
		} catch (Exception error) {
			// Failures from the query or from wrapping reach the subscriber as onError instead of
			// escaping subscribe.
			emitter.onError(error);
		}
	}

	@Override
	public Object apply(Object arg) {
		// Kinds 0, 3, 5 to 7, 10 and 12 to 14 have no case here and throw.
		switch(this.kind) {
			case 1: {
				// The result-code checks run in order and the first match wins: ok with a body
				// emits it once, ok without a body completes empty, and any other code becomes a
				// ModelInitException carrying the message.
				ApiResponse res = (ApiResponse)arg;
				Intrinsics.checkNotNullParameter(res, "res");
				ApiResponse.ResultCode resultCode = res.getResultCode();
				if(resultCode.isOk()) {
					if(res.getResponse() != null) {
						return Observable.just(res.getResponse());
					}
					return Observable.empty();
				} else if(resultCode.isUnauthorized()) {
					return ObservableFactoryKt.newSource();
				} else if(resultCode.isSuccessNoBody()) {
					return Observable.empty();
				} else {
					return CoreUtilsKt.toObservable(new ModelException.ModelInitException(res.getMessage(), resultCode));
				}
			}
			case 2: {
				// The Boolean input is only null-checked.
				Boolean bool = (Boolean)arg;
				Intrinsics.checkNotNullParameter(bool, "it");
				// Prefer the cached temporary token, then the stored auth token.
				ItemCache cache = CacheRegistry.find(UserTokenTemp.class);
				UserTokenTemp token;
				String string;
				// The temporary token is looked up under key 1L. If the cache is missing or holds
				// no entry, the repository token is used instead, and if both are null, newSource
				// is returned.
				if(cache != null && (token = (UserTokenTemp) cache.get(1L)) != null) {
					string = token.getToken();
				} else {
					string = null;
				}
				if(string == null) {
					string = AuthTokenRepository.INSTANCE.getCurrentToken().getToken();
				}

				if(string == null) {
					return ObservableFactoryKt.newSource();
				}
				return Observable.just(string);
			}
			case 4: {
				AuthData it = (AuthData)arg;
				Intrinsics.checkNotNullParameter(it, "it");
				UserApi user = ApiFactory.userApi;
				if(user == null) {
					// throwUninitializedPropertyAccessException always throws, and throw null only
					// marks the branch as ending.
					Intrinsics.throwUninitializedPropertyAccessException("user");
					throw null;
				}
				return user.getUser(it.getUid());
			}
			case 8: {
				JsonObject json = (JsonObject)arg;
				Intrinsics.checkNotNullParameter(json, "it");
				// If parsing yields null, the Completable fails with ParseObjectException.
				// Otherwise ButtonBarBinding runs with the parsed config only when the Completable
				// is subscribed.
				ConfigEntity data = JsonHelper.INSTANCE.fromJson(json, ConfigEntity.class, null);
				if(data == null) {
					ElementException.ParseObjectException it = new ElementException.ParseObjectException();
					return Completable.error(it);
				} else {
					return Completable.fromAction(new ButtonBarBinding(data, 0));
				}
			}
			case 9: {
				ConfigEntity config = (ConfigEntity)arg;
				Intrinsics.checkNotNullParameter(config, "config");
				String url = config.getPrivacyUrl();
				// In RxJava 3, Observable.just throws a NullPointerException at this point if the
				// privacy URL is null.
				return Observable.just(url);
			}
			case 11: {
				ConfigEntity it = (ConfigEntity)arg;
				Intrinsics.checkNotNullParameter(it, "it");
				// The update mode is returned as it is, without being wrapped in a stream.
				return it.getUpdateMode();
			}
			default:
				throw new IllegalArgumentException("no mapping for kind " + kind);
		}
	}
}
