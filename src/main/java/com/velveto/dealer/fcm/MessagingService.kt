/*
 * Receives cloud-messaging data pushes, decides which ones may become notifications, and sends a
 * new push token to the server when a dealer is signed in. onMessageReceived branches on the app's
 * lifecycle state. In the foreground, a payload under the chat key goes to PushMessageHandler, and
 * any other payload is parsed into a DataPush, checked by shouldNotify and run through an Rx chain
 * that ends in ChatCallbacks. In the background, the chain ends in ChatMapper.HANDLER instead.
 * Each chain runs on the io scheduler through SingleRequest. current refers to this service only
 * between onCreate and onDestroy.
 */
package com.velveto.dealer.fcm

import androidx.core.app.NotificationCompat.Builder as l_2
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import app.auth.AuthData
import app.auth.AuthTokenRepository
import app.auth.UserTokenTemp
import app.core.AppContext
import app.cache.CacheRegistry
import app.chat.data.ChatPushData
import app.dealer.DealerInfo
import app.network.ApiFactory
import com.velveto.dealer.R
import com.velveto.dealer.data.push.DataPush
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observable.fromCallable as i_2
import io.reactivex.rxjava3.schedulers.Schedulers
import app.json.JsonHelper
import app.lifecycle.LifecycleState as AppLifecycleState
import logging.Logger as AppLog
import message.PushMessageHandler
import org.json.JSONObject
import app.push.NextPushIdCallable
import app.push2.PushEntityFunction
import app.chat3.ChatCallbacks
import pushhandler.ChatMapper
import app.chat3.ResultMapper2
import app.restart.RestartHelper
import app.rx.SingleRequest
import app.settings.DealFilterPrefs
import app.ui.deferred.isNotNullOrBlank
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import java.util.concurrent.atomic.AtomicInteger

class MessagingService : FirebaseMessagingService() {

    companion object {
        const val DEFAULT_ID = 0
        /** Content-intent request codes, one a notification; seeded from the clock so that they differ across runs. */
        private val requestCodes = AtomicInteger(System.currentTimeMillis().toInt())

        /** The running service, for the background push handler (ChatMapper.HANDLER) to post through. */
        var current: MessagingService? = null
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any message callback arrives, so code that reaches the service through
        // current finds it; onDestroy clears it first, so a destroyed service is not handed out.
        current = this
    }

    override fun onDestroy() {
        current = null
        super.onDestroy()
    }

    /**
     * Returns false whenever neither token source has a token; otherwise the push type picks the
     * rule. The when has no else, so a new Template constant needs its own branch here.
     */
    fun shouldNotify(data: DataPush): Boolean {
        // The cached user token wins over the stored auth token
        val token = CacheRegistry.getCache(UserTokenTemp::class.java)?.get(1L)?.token
            ?: AuthTokenRepository.currentToken.token
        val hasToken = token != null
        if (!hasToken) return false

        return when(data.type) {
            // DEFAULT pushes are never shown, while the four system types follow their type's
            // isSystem flag.
            DataPush.Template.DEFAULT -> false
            DataPush.Template.EMERGENCY, DataPush.Template.PARTNER_APPROVAL,
            DataPush.Template.PARTNER_REJECT, DataPush.Template.DEAL_CONTRACT_MODIFY -> data.type.isSystem
            // Marketing needs both the agreement flag and its own switch, which is off when never
            // set, unlike the deal switches below, which are on when never set.
            DataPush.Template.MARKETING -> DealFilterPrefs.isMarketingAgreed() && DealFilterPrefs.getPushActivated("sp_key_push_marketing", false)
            DataPush.Template.DEAL_NEW -> isPushActivated("sp_key_push_deal_new")
            DataPush.Template.DEAL_RESERVED -> isPushActivated("sp_key_push_deal_reserved")
            DataPush.Template.DEAL_RESERVE_CANCEL -> isPushActivated("sp_key_push_deal_reserve_cancel")
            DataPush.Template.DEAL_DONE -> isPushActivated("sp_key_push_deal_done")
            DataPush.Template.DEAL_REVIEW -> isPushActivated("sp_key_push_deal_review")
        }
    }

    // Per-type push switch from the push activation preferences, on by default
    private fun isPushActivated(key: String): Boolean {
        AppContext.context.getSharedPreferences("sp_name_push_activate", MODE_PRIVATE)
        return AppContext.context.getSharedPreferences("sp_name_push_activate", MODE_PRIVATE).getBoolean(key, true)
    }

    /**
     * Returns an unbuilt builder with icon, sound, defaults and tap action; the caller adds the
     * text and builds it. The channel id comes from the same string resource NotificationHelper
     * uses for its channel, and on Android 8 and later a notification posted to a channel that
     * does not exist is not shown.
     */
    fun buildNotification(intent: Intent): l_2 {
        val channelId = ResourceUtils.getString(this, R.string.push_channel_id).orDefaultChars()
        val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val builder = l_2(this, channelId).apply {
            setSmallIcon(R.mipmap.ic_launcher_round)
            setAutoCancel(true)
            setSound(sound)
            setDefaults(Notification.DEFAULT_ALL)
            // FLAG_SHOW_LIGHTS: set by setDefaults with DEFAULT_ALL's lights.
            // Each notification uses its own request code, so a matching intent gets its own
            // PendingIntent and the extras of earlier notifications are kept.
            val pendingIntent = PendingIntent.getActivity(this@MessagingService, requestCodes.incrementAndGet(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            // For example, with a seed of 1000 the first two notifications get request codes 1001
            // and 1002; past Int.MAX_VALUE the counter wraps to negative values, which still
            // differ from recent ones.
            setContentIntent(pendingIntent)
        }
        return builder
    }

    /**
     * Every field is required, so a missing key (JSONObject.get throws, caught below) or a value
     * of another type (as? gives null) yields null, and no chat notification follows.
     */
    private fun getChatPushData(data: Map<String, String>): ChatPushData? {
        try {
            val json = data["sendbird"]?.let { JSONObject(it) } ?: return null
            val sender = json.get("sender") as? JSONObject ?: return null
            val senderName = sender.get("name") as? String ?: return null
            val text = json.get("message") as? String ?: return null
            val channel = json.get("channel") as? JSONObject ?: return null
            val channelName = channel.get("name") as? String ?: return null
            val channelUrl = channel.get("channel_url") as? String ?: return null
            val createdAt = json.get("created_at") as? Long ?: return null
            return ChatPushData(senderName, text, channelName, channelUrl, createdAt)
        } catch (e: Exception) {
            // Malformed JSON under the chat key also lands here; the error is only printed and
            // null is returned.
            e.printStackTrace()
        }
        return null
    }

    /*
    * Called when message is received.
    * @param RemoteMessage -> Object representing the message received from Firebase Cloud Messaging
    */
    override fun onMessageReceived(message: RemoteMessage) {
        AppLog.tag("< SampleApp >").log("MessagingService onMessageReceived Called")
        // A message with an empty data map carries nothing to parse and is dropped.
        if (message.data.isEmpty()) return
        AppLog.tag("< SampleApp >").log("MessagingService onMessageReceived => ${message.data}")

        when (RestartHelper.appStateObserver.state) {
            AppLifecycleState.Foreground -> {
                // Only the foreground path checks for the chat key; in the background a chat
                // payload is handled only if it also parses as a DataPush with a non-blank title.
                if (message.data["sendbird"] != null) {
                    getChatPushData(message.data)?.let {
                        // The chat switch is on when never set, so it blocks chat notifications
                        // only after it has been turned off.
                        if (isPushActivated("sp_key_push_unread_chat")) {
                            val completable = Observable.just(it).flatMapCompletable(PushMessageHandler(this))
                            SingleRequest().apply {
                                source(completable)
                                subscribeOn(Schedulers.io())
                                observeOn(Schedulers.io())
                            }.execute()
                        }
                    }
                } else {
                    // The data map is turned back into JSON and then into DataPush; a failed
                    // conversion or a blank title drops the push before shouldNotify is asked.
                    val dataPush = JsonHelper.toJson(message.data)
                        ?.let { JsonHelper.fromJson(it, DataPush::class.java, null) }
                        ?.takeIf { it.titleText.isNotNullOrBlank() }
                    if (dataPush != null && shouldNotify(dataPush)) {
                        // Takes the next push id, then builds the entity with flag 1; the
                        // background chain passes 0 and ends in a different step.
                        val completable = i_2(NextPushIdCallable<Long>())
                            .flatMap(PushEntityFunction(dataPush, 1))
                            .flatMap(ResultMapper2.HANDLER)
                            .flatMapCompletable(ChatCallbacks(this, dataPush))
                        SingleRequest().apply {
                            source(completable)
                            subscribeOn(Schedulers.io())
                            observeOn(Schedulers.io())
                        }.execute()
                    }
                }
            }
            AppLifecycleState.Background -> {
                val dataPush = JsonHelper.toJson(message.data)
                    ?.let { JsonHelper.fromJson(it, DataPush::class.java, null) }
                    ?.takeIf { it.titleText.isNotNullOrBlank() }
                if (dataPush != null && shouldNotify(dataPush)) {
                    val completable = i_2(NextPushIdCallable<Long>())
                        .flatMap(PushEntityFunction(dataPush, 0))
                        .flatMapCompletable(ChatMapper.HANDLER)
                    SingleRequest().apply {
                        source(completable)
                        subscribeOn(Schedulers.io())
                        observeOn(Schedulers.io())
                    }.execute()
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        // A new token of a signed-in dealer (whose record the start cached) is registered with the server, as
        // the app registers it (users/push-token with the dealer's uuid).
        val dealer = CacheRegistry.find(DealerInfo::class.java)?.get(AuthData.current()?.uid ?: return) ?: return
        // A null dealer uuid is sent as an empty string; a failed call is only logged and is not
        // retried.
        ApiFactory.userApi.registerPushToken(hashMapOf("dealer_uuid" to dealer.dealerUuid.orEmpty(), "push_token" to token))
            .subscribeOn(Schedulers.io())
            .subscribe({}, AppLog::e)
    }
}
