package app.chat3;

import android.content.Context;
import android.database.Cursor;

import com.velveto.dealer.data.auth.AuthTokenEntity;
import com.velveto.dealer.data.config.ConfigEntity;
import com.velveto.dealer.ui.photo.GalleryActivity;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.gson.l_2;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.SendBird;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.api.DealApi;
import app.api.UserApi;
import app.auth.AuthData;
import app.auth.AuthTokenRepository;
import app.auth.UserTokenTemp;
import app.cache.CacheRegistry;
import app.cache.ItemCache;
import app.chat.data.ChatGroupChannelData;
import app.deal.DealData;
import app.dealer.DealerInfo;
import app.dealer.DealerInfoWrapper;
import app.error.AppException;
import app.error.ElementException;
import app.error.ErrorWrapperException;
import app.error.ModelException;
import app.estimate.DataEstimate;
import app.estimate2.EstimateFragment;
import app.gallery.DataGallery;
import app.json.GsonSupport;
import app.media.MediaImageQuery;
import app.network.ApiFactory;
import app.response.ApiResponse;
import app.ui.login.ButtonBarBinding;
import app.util.CoreUtilsKt;
import app.util.ObservableFactory;
import app.util.ObservableFactoryKt;
import logging.LoggerFactory;
import runtime.Intrinsics;
import rx.Observable;
import rx.Provider;
import rx.Subscriber;
import rx.functions.Function;
import rx.operators.CreateObservable;
import rx.operators.Empty;
import rx.operators.Just;
import rx.sources.ActionObservable;
import stdlib.CollectionsKt;
import storage.Database;
import transport.ErrorListener;
import transport.Logger;

/**
 * Shared callback implementation; {@code kind} selects what {@link #apply(Object)} does.
 */
public final class ResultMapper implements SendBird.RegisterPushTokenWithStatusHandler, Function, Provider, ErrorListener, Database.CursorFunction,
		LibraryVersionComponent.VersionExtractor {

	public static final ResultMapper variantZero = new ResultMapper(0);

	public static final ResultMapper variantOne = new ResultMapper(1);

	public static final ResultMapper variantTwo = new ResultMapper(2);

	public static final ResultMapper variantThree = new ResultMapper(3);

	public static final ResultMapper variantFour = new ResultMapper(4);

	public static final ResultMapper variantFive = new ResultMapper(5);


	/**
	 * Logs the push token registration error and ignores the status.
	 */
	@Override
	public void onRegistered(SendBird.PushTokenRegistrationStatus status, SendBirdException e) {
		Notifier notifier = Notifier.INSTANCE;

		LoggerFactory.getLogger("ChatManager").info("registerPushTokenForCurrentUser => e:" + e);
	}

	/**
	 * kind picks the branch in apply; a value with no case of its own goes to the cursor branch.
	 */
	public ResultMapper(int kind) {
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

	private final int kind;

	@Override
	public Object apply(Object arg) {
		// Kinds 0, 10, 12, 13 and 14 fall to the default branch, which expects a Cursor rather
		// than a mapped value.
		switch(this.kind) {
			case 1: {
				ApiResponse res = (ApiResponse)arg;
				Intrinsics.checkNotNullParameter(res, "res");
				ApiResponse.ResultCode resultCode = res.getResultCode();
				// isOk is tested before isSuccessNoBody, so a response matching both yields its
				// body, or nothing when the body is null.
				if(resultCode.isOk()) {
					if(res.getResponse() != null) {
						return Observable.just(res.getResponse());
					}
					return Empty.INSTANCE;
				} else if(resultCode.isUnauthorized()) {
					// Unauthorized results return a new source instead of an error, so no
					// exception reaches the caller.
					return ObservableFactoryKt.newSource();
				} else if(resultCode.isSuccessNoBody()) {
					return Empty.INSTANCE;
				} else {
					// Every other result code becomes an error carrying the server message and the
					// code.
					return CoreUtilsKt.toObservable(new ModelException.ModelInitException(res.getMessage(), resultCode));
				}
			}
			case 2: {
				Boolean bool = (Boolean)arg;
				Intrinsics.checkNotNullParameter(bool, "it");
				CacheRegistry registry = CacheRegistry.INSTANCE;
				// Prefer the cached temporary token, then the stored auth token.
				ItemCache cache = CacheRegistry.find(UserTokenTemp.class);
				UserTokenTemp token;
				String string;
				if(cache != null && (token = (UserTokenTemp) cache.optValue(1L)) != null) {
					string = token.token;
				} else {
					string = null;
				}
				if(string == null) {
					string = ((AuthTokenEntity) AuthTokenRepository.currentToken.getValue()).getToken();
				}

				// No token from either source yields a new source rather than an error.
				if(string == null) {
					return ObservableFactoryKt.newSource();
				}
				return new Just<>(string);
			}
			case 3: {
				l_2 json = (l_2)arg;
				Intrinsics.checkNotNullParameter(json, "it");
				DealerInfoWrapper wrapper = GsonSupport.Parser.parse(json, DealerInfoWrapper.class, null);
				// A parse failure, a non-partner dealer and a partner with no dealer info each end
				// differently: a new source, an EmptyErrorException or a NullValueException.
				if(wrapper == null) {
					return ObservableFactory.create();
				}
				if(wrapper.isPartnerJoin()) {
					DealerInfo dealerInfo = wrapper.getDealerInfo();
					if(dealerInfo == null) {
						return CoreUtilsKt.toObservable(new AppException.NullValueException());
					}
					return new Just<>(dealerInfo);
				}
				return CoreUtilsKt.toObservable(new ErrorWrapperException.EmptyErrorException());
			}
			case 4: {
				AuthData it = (AuthData)arg;
				Intrinsics.checkNotNullParameter(it, "it");
				UserApi user = ApiFactory.user;
				// An unset API property throws instead of returning, so this kind is usable only
				// after ApiFactory has been set up.
				if(user == null) {
					Intrinsics.throwUninitializedPropertyAccessException("user");
					throw null;
				}
				return user.getUser(it.uid);
			}
			case 5: {
				l_2 json = (l_2)arg;
				Intrinsics.checkNotNullParameter(json, "it");
				DataEstimate data = GsonSupport.Parser.parse(json, DataEstimate.class, null);
				if(data == null) {
					return ObservableFactory.create();
				}
				CacheRegistry registry = CacheRegistry.INSTANCE;
				ItemCache cache = CacheRegistry.find(DealData.class);
				// The deal is cached only when a DealData cache is registered; the status is
				// emitted either way.
				if(cache != null) {
					cache.put(data.toParams(), true);
				}
				return Observable.just(data.toParams().getDealStatus().toValue(false));
			}
			case 6: {
				List channels = (List)arg;
				int value = EstimateFragment.NO_FLAGS;
				List channels_ = channels;
				Intrinsics.checkNotNullParameter(channels_, "channels");
				List groupChannels = new ArrayList(CollectionsKt.collectionSizeOrDefault(channels_, 10));
				Iterator iterator = channels_.iterator();

				while (iterator.hasNext()) {
					GroupChannel data = (GroupChannel)iterator.next();
					Intrinsics.checkNotNullParameter(data, "data");
					String url = data.getUrl();
					String name = data.getName();
					String coverUrl = data.getCoverUrl();
					// A channel with no last message maps to a null message and a createdAt of 0.
					BaseMessage lastMessage = data.getLastMessage();
					String message = lastMessage == null ? null : lastMessage.k();
					int unreadMessageCount = data.getUnreadMessageCount();
					lastMessage = data.getLastMessage();
					long createdAt = lastMessage == null ? 0L : lastMessage.getCreatedAt();
					String payload = data.getData();
					boolean isHidden = data.isHidden();
					ChatGroupChannelData channelData = new ChatGroupChannelData(url, name, coverUrl, message, unreadMessageCount, createdAt, payload, isHidden);
					groupChannels.add(channelData);
				}

				return groupChannels;
			}
			case 7: {
				List it = (List)arg;
				Intrinsics.checkNotNullParameter(it, "it");
				DealApi deal = ApiFactory.deal;
				if(deal == null) {
					Intrinsics.throwUninitializedPropertyAccessException("deal");
					throw null;
				}
				return deal.loadDeals(it);
			}
			case 8: {
				l_2 json = (l_2)arg;
				Intrinsics.checkNotNullParameter(json, "it");
				ConfigEntity data = GsonSupport.Parser.parse(json, ConfigEntity.class, null);
				// A config that fails to parse becomes a ParseObjectException inside the returned
				// observable.
				if(data == null) {
					ElementException.ParseObjectException it = new ElementException.ParseObjectException();
					return new ActionObservable(it);
				} else {
					return new ActionObservable(new ButtonBarBinding(data, 0));
				}
			}
			case 9: {
				ConfigEntity config = (ConfigEntity)arg;
				Intrinsics.checkNotNullParameter(config, "config");
				String url = config.getPrivacyUrl();
				return Observable.just(url);
			}
			case 11: {
				ConfigEntity it = (ConfigEntity)arg;
				Intrinsics.checkNotNullParameter(it, "it");
				// Returns the update mode itself, not wrapped in an observable like the other
				// config kinds.
				return it.getUpdateMode();
			}
			default: {
				Cursor cursor = (Cursor)arg;
				Logger logger = Database.logger;
				// Reads column 0 of the next row as a Long, or gives null when the cursor has no
				// further row.
				return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
			}
		}
	}

	@Override
	public String extract(Object object) {
		return FirebaseCommonRegistrar.c((Context)object);
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void subscribe(Subscriber sub) {
		final MediaImageQuery query = MediaImageQuery.INSTANCE;

		final int value = GalleryActivity.DEFAULT_VALUE;
		try {
			List imgs = MediaImageQuery.queryImages(query, null, 1);
			List galleryDatas = new ArrayList(CollectionsKt.collectionSizeOrDefault(imgs, 10));
			Iterator iterator = imgs.iterator();

			while (iterator.hasNext()) {
				DataGallery data2 = new DataGallery((MediaImageQuery.ImageItem)iterator.next(), null, 0, 6);
				galleryDatas.add(data2);
			}

			((CreateObservable.Emitter) sub).onNext(galleryDatas);
		} catch (Exception error) {
			((CreateObservable.Emitter) sub).onError(error);
		}
	}
}
