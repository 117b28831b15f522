package app.chat3;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.velveto.dealer.data.config.ConfigEntity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.sendbird.android.SendBird;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;

import app.api.CommonApi;
import app.api.ConfigApi;
import app.api.DealApi;
import app.chat.data.SyvaVanKey;
import app.dealer.DealerInfo;
import app.error.ElementException;
import app.error.ModelException;
import app.json.JsonHelper;
import app.network.ApiFactory;
import app.persist.SaveDealerAction;
import app.push.PushRepository;
import app.push2.ChannelCompletionListener;
import app.response.ApiResponse;
import app.response.StringApiResponse;
import app.timer.TimerRegistry;
import app.ui.login.ButtonBarBinding;
import app.util.ObservableFactory;
import app.util.ObservableFactoryKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The kind chooses the branch of apply. The Firebase task, version-extraction and emitter
 * callbacks below ignore it.
 */
public final class ChatTaskMapper implements sb.d_2, xb.c_2, sb.j_2, r6.m_2.b_2,
        LibraryVersionComponent.VersionExtractor, Continuation {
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

    @Override
    public void e(sb.i_2 emitter) {
        try {
            // Only exceptions thrown while starting the token request land here. They are printed
            // and the emitter completes, so subscribers see completion with no token rather than
            // an error.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new ChannelCompletionListener(emitter, 0));
        } catch (Exception e) {
            e.printStackTrace();
            ((fc.c_2.a_2) emitter).c();
        }
    }

    @Override
    public String extract(Object value) {
        return FirebaseCommonRegistrar.b((Context) value);
    }

    @Override
    public void d(sb.b_2 emitter) {
        LogoutEmitter logoutEmitter = new LogoutEmitter(emitter);
        se.a_2.a("ChatManager").a("logout => start");
        // When the chat SDK is not connected, logout finishes at once and makes no SDK call.
        if (!Notifier.connected) {
            logoutEmitter.finish();
        } else {
            ChatCallback callback = new ChatCallback(logoutEmitter, 1);
            SendBird.disconnect(callback);
        }
    }

    @Override
    public Object then(Task task) {
        return FcmBroadcastProcessor.c(task);
    }

    @Override
    public Object apply(Object value) {
        // Kinds without their own case, namely 0, 4 and those above 13, treat the value as a
        // Cursor.
        switch (kind) {
            case 1:
                {
                    Throwable error = (Throwable) value;
                    u7.d_2.e(error, "e");
                    return ObservableFactory.error(new ModelException.WrappedModelException(error));
                }
            case 2:
                {
                    StringApiResponse response = (StringApiResponse) value;
                    u7.d_2.e(response, "res");
                    ApiResponse.ResultCode status = response.getResultCode();
                    String body = response.getResponse();
                    // OK with a body emits the body, and OK without one completes empty.
                    // Unauthorized returns a new source, and success-no-body completes empty. Any
                    // other code errors with the server message and status.
                    return status.isOk() ? body != null ? new fc.l_2<>(body) : fc.e_2.e
                            : status.isUnauthorized() ? ObservableFactoryKt.newSource()
                                    : status.isSuccessNoBody() ? fc.e_2.e
                                            : ObservableFactory.error(new ModelException.ModelInitException(response.getMessage(), status));
                }
            case 3:
                {
                    DealerInfo dealer = (DealerInfo) value;
                    u7.d_2.e(dealer, "it");
                    SaveDealerAction action = new SaveDealerAction(dealer);
                    return new cc.d_2(action);
                }
            case 5:
                {
                    mc.b_2 timed = (mc.b_2) value;
                    u7.d_2.e(timed, "it");
                    long time = timed.b;
                    // The new time is stored before the delta is returned. With a previous value
                    // of 1000 and a new one of 1600, the result is 600.
                    long previous = TimerRegistry.timer;
                    TimerRegistry.timer = time;
                    return sb.h_2.g(time - previous);
                }
            case 6:
                {
                    HashMap map = (HashMap) value;
                    u7.d_2.e(map, "it");
                    CommonApi commonApi = ApiFactory.commonApi;
                    if (commonApi == null) {
                        u7.d_2.m("common");
                        throw null;
                    }
                    return commonApi.fetch(map);
                }
            case 7:
                u7.d_2.e((Boolean) value, "it");
                // The cache refresh runs synchronously before the fixed result is returned.
                PushRepository.INSTANCE.refreshCache();
                return pc.k_2.a;
            case 8:
                {
                    GroupChannel channel = (GroupChannel) value;
                    u7.d_2.e(channel, "it");
                    BaseMessage message = channel.getLastMessage();
                    if (message != null) {
                        message.getMessage();
                    }
                    String data = channel.getData();
                    SyvaVanKey parsed = JsonHelper.INSTANCE.fromJson(data, SyvaVanKey.class, null);
                    SyvaVanKey offerKey;
                    if (parsed != null) {
                        String uuid = parsed.getDealUuid();
                        long offerTime = parsed.getOfferTime();
                        // Only a key with both a deal uuid and a time counts
                        if (uuid != null && offerTime != 0L) {
                            offerKey = new SyvaVanKey(uuid, offerTime, null);
                        } else {
                            offerKey = null;
                        }
                    } else {
                        offerKey = null;
                    }
                    String dealUuid;
                    if (offerKey == null) {
                        dealUuid = null;
                    } else {
                        dealUuid = offerKey.getDealUuid();
                    }
                    sb.h_2 observable;
                    // Without a key holding both a uuid and a non-zero time, no deal request is
                    // made and the result completes empty.
                    if (dealUuid != null) {
                        DealApi dealApi = ApiFactory.dealApi;
                        if (dealApi == null) {
                            u7.d_2.m("deal");
                            throw null;
                        }
                        observable = dealApi.getDeal(dealUuid);
                    } else {
                        observable = fc.e_2.e;
                    }
                    return observable;
                }
            case 9:
                {
                    List list = (List) value;
                    u7.d_2.e(list, "it");
                    DealApi dealApi = ApiFactory.dealApi;
                    if (dealApi == null) {
                        u7.d_2.m("deal");
                        throw null;
                    }
                    return dealApi.getDeals(list);
                }
            case 10:
                {
                    String token = (String) value;
                    u7.d_2.e(token, "it");
                    ConfigApi configApi = ApiFactory.configApi;
                    if (configApi == null) {
                        u7.d_2.m("config");
                        throw null;
                    }
                    return configApi.loadAlternate(token);
                }
            case 11:
                {
                    ConfigEntity config = (ConfigEntity) value;
                    u7.d_2.e(config, "config");
                    return sb.h_2.g(config.getWarningAndPricingUrl());
                }
            case 12:
                {
                    ConfigEntity config = (ConfigEntity) value;
                    u7.d_2.e(config, "config");
                    return sb.h_2.g(config.getDealNoticeUrl());
                }
            case 13:
                {
                    com.google.gson.l_2 json = (com.google.gson.l_2) value;
                    u7.d_2.e(json, "it");
                    ConfigEntity config = JsonHelper.INSTANCE.fromJsonTree(json, ConfigEntity.class, null);
                    cc.d_2 observable;
                    // A tree that does not parse gives ParseObjectException through the same
                    // wrapper used for the success value, so nothing is thrown here.
                    if (config == null) {
                        ElementException.ParseObjectException objectException = new ElementException.ParseObjectException();
                        observable = new cc.d_2(objectException);
                    } else {
                        ButtonBarBinding binding = new ButtonBarBinding(config, 1);
                        observable = new cc.d_2(binding);
                    }
                    return observable;
                }
            default:
                {
                    Cursor cursor = (Cursor) value;
                    ArrayList list = new ArrayList<>();
                    // Columns 1 to 3 are read and column 0 is unused. An empty cursor yields an
                    // empty list.
                    while (cursor.moveToNext()) {
                        k6.l_2.a_2 builder = k6.l_2.a();
                        builder.b(cursor.getString(1));
                        builder.c(u6.a_2.b(cursor.getInt(2)));
                        String extras = cursor.getString(3);
                        // Null extras stay null. Otherwise the text is Base64-decoded with default
                        // flags.
                        byte[] extrasBytes = extras == null ? null : Base64.decode(extras, 0);
                        k6.d_2.b_2 contextBuilder = (k6.d_2.b_2) builder;
                        contextBuilder.b = extrasBytes;
                        list.add(contextBuilder.a());
                    }
                    return list;
                }
        }
    }
}
