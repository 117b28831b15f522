package chat

import app.cache.sync.AppConfig
import app.auth.AuthData
import app.cache.CacheRegistry
import app.dealer.DealerInfo
import app.chat.data.ChatPushData
import app.chat3.ResultMapper
import com.sendbird.android.GroupChannelListQuery
import com.sendbird.android.SendBird
import com.sendbird.android.SendBirdException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * The chat session's state shared by the app: sLock guards the chat SDK's set-up (JgApp initialises SendBird under it).
 */
object Notifier {
    @JvmField
    val sLock = Any()

    /** Set by Main's onResume once the chat handler and the syncs are resumed; cleared by pause. */
    @Volatile
    var isResumed = false

    /** Chat messages received while Main is resumed, for its head-up. */
    val chatPushSubject: PublishSubject<ChatPushData> = PublishSubject.create()

    /** The unread message count over the user's group channels. */
    val unreadCountSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

    /**
     * Signs the signed-in dealer in to the chat service as their dealer uuid (the cached DealerInfo the start
     * stored) and sets the sync layer up for that chat user, which Main's first onResume resumes. The dealer's push
     * token is then registered with the chat service (ResultMapper logs the outcome).
     */
    fun signIn(): Completable = Completable.defer {
        val uid = AuthData.current()?.uid ?: 0L
        val dealer = CacheRegistry.find(DealerInfo::class.java)?.get(uid)
        connect(dealer?.dealerUuid.orEmpty()).doOnComplete {
            dealer?.pushToken?.takeIf { it.isNotEmpty() }?.let { SendBird.registerPushTokenForCurrentUser(it, ResultMapper.variantZero) }
        }
    }

    /** Connects to the chat server as userId; once connected, the sync layer is set up for the connected user. */
    fun connect(userId: String): Completable = Completable.create { emitter ->
        SendBird.connect(userId) { user, error ->
            if (user == null) {
                emitter.tryOnError(error ?: SendBirdException("Connection failed.", 800120))
            } else {
                AppConfig.setup(SendBird.getCurrentUser().userId)
                emitter.onComplete()
            }
        }
    }

    /** Main goes to the background: the chat handler is removed and the syncs are marked paused. */
    fun pause() {
        isResumed = false
        SendBird.removeChannelHandler(HANDLER_ID)
        AppConfig.getInstance().isPaused = true
    }

    /** Recounts the unread messages over the user's group channels. */
    fun refresh() {
        val query = GroupChannelListQuery()
        query.limit = 100
        query.next { channels, e ->
            if (e == null) unreadCountSubject.onNext(channels.sumOf { it.unreadMessageCount })
        }
    }

    /** Ends the chat session of a user who is logging out: handlers removed, then disconnected. */
    fun logout(): Completable = Completable.defer {
        SendBird.removeAllChannelHandlers()
        isResumed = false
        disconnect()
    }

    /** Disconnects from the chat server; completes once disconnected. */
    fun disconnect(): Completable = Completable.create { emitter -> SendBird.disconnect { emitter.onComplete() } }

    private const val HANDLER_ID = "chat_manager_channel_handler"
}
