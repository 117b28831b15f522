/*
 * Holds the chat state for one group channel. connectChannel stores the channel, looks up the
 * cached deal for it, publishes that deal and whether it is enabled, and returns a Completable
 * that connects through ChannelConnector. sendImage, observeEnabled and getDealInfo read
 * currentChannel, so they give false, empty or null until connectChannel has run. Message events
 * from the controller come in through pendingMessageListener and are republished on
 * pendingEventLiveData, and more messages load through loadMore. When the manager is cleared, it
 * unregisters itself, then detaches and disposes the controller.
 */
package app.chat

import app.util.CleanupRegistry
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import app.cache.sync.ChangeType
import app.cache.sync.ChannelController
import app.cache.sync.LoadMoreTask
import app.cache.sync.MessageCollectionHandler
import app.cache.sync.MessageFilter
import com.sendbird.android.SendBirdException
import app.deal.DealData as Deal
import logging.Logger
import app.cache.CacheRegistry
import app.chat3.ChatTaskMapper
import app.response.StringApiResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.HashMap
import app.chat.data.ChatGroupChannelData as ChannelInfo
import app.chat.data.SyvaVanKey as DealInfo
import app.chat.data.ChatMessage.MessageBatch
import app.chat.data.ChatMessage.MessageState
import app.store.DataStore as LocalCache
import timber.log.Timber
import viewmodel.BaseViewModel

class ChatManager : BaseViewModel() {

    /**
     * The message controller for the channel; loadMore does nothing while it is null, and
     * onCleared disposes it.
     */
    @JvmField var channel: ChannelController? = null

    val urlLiveData = PublishSubject.create<String>()
    /**
     * The cached deal of the connected channel; a new subscriber gets the latest one.
     */
    val userLiveData = BehaviorSubject.create<Deal>()
    /**
     * Whether that deal is enabled; every connectChannel call pushes a value.
     */
    val booleanLiveData = BehaviorSubject.create<Boolean>()
    /**
     * Batches of failed, pending and succeeded messages; only current subscribers receive them.
     */
    val pendingEventLiveData = PublishSubject.create<MessageBatch>()

    var channelUrl: String? = null
    /**
     * Set only by connectChannel, and null until it runs.
     */
    var currentChannel: GroupChannel? = null

    /**
     * Takes every message type, with both other arguments null.
     */
    @JvmField val listQuery = MessageFilter(com.sendbird.android.BaseChannel.MessageTypeFilter.ALL, null, null)

    /**
     * Removes the listener, then disposes the controller, when one was set.
     */
    override fun onCleared() {
        CleanupRegistry.unregister(this)
        channel?.let {
            it.listener = null
            it.dispose()
        }
    }

    /** The image picked in the gallery, waiting to be sent once the deal allows it. */
    private var pickedImage: app.media.ImageItem? = null

    fun getPendingImage(): app.media.ImageItem? = pickedImage

    fun setPendingImage(image: app.media.ImageItem?) { pickedImage = image }

    /** Sends the image as a file message of the current channel (named [name]); false without a channel. */
    fun sendImage(image: app.media.ImageItem, name: String?): Observable<Boolean> {
        // With no connected channel the result is a single false. Otherwise the image is copied
        // with name replacing its own, so a null name keeps image.name, and ChatTaskRunner sends
        // it on subscription.
        val channel = currentChannel ?: return Observable.just(false)
        return Observable.create(ChatTaskRunner(image.copy(name = name ?: image.name), channel, this))
    }

    /**
     * Empty without a channel; otherwise takes one value from booleanLiveData, so the stream
     * completes after the latest flag.
     */
    fun observeEnabled(): Observable<Boolean> {
        val channel = currentChannel ?: return Observable.empty()
        return booleanLiveData.take(1)
    }

    fun connectChannel(channel: GroupChannel): Completable {
        currentChannel = channel
        channel.lastMessage?.message
        // The cached DealInfo is keyed by channel.data, and its deal field holds the uuid that the deal cache turns
        // into a Deal.
        val userUUID = LocalCache.load(channel.data, DealInfo::class.java, null)?.deal
        var user: Deal? = null
        // A missing deal cache or uuid leaves user null.
        userUUID?.let {
            user = CacheRegistry.getCache(Deal::class.java)?.get(it)
        }
        // Stays false when nothing is cached or no Deal is cached under that uuid, so booleanLiveData
        // always gets a value.
        var enabled = false
        user?.let {
            userLiveData.onNext(it)
            enabled = it.dealStatus.isEnabledFlag(false)
        }
        booleanLiveData.onNext(enabled)
        // The connection is made only when the Completable is subscribed; the state above is set
        // at call time.
        return Completable.create(ChannelConnector(this, channel))
    }

    /**
     * Runs the extension below with a completion that does nothing.
     */
    fun loadMore(direction: ChannelController.LoadDirection) {
        channel?.loadMessages(direction) {}
    }

    /** The call form the room's scroll listener uses. */
    fun loadMessages(direction: ChannelController.LoadDirection) = loadMore(direction)

    /**
     * Wraps onCompleted in ResultConverter kind 2, logs both loading flags, and hands a
     * LoadMoreTask for this controller and direction to A.
     */
    fun ChannelController.loadMessages(
        direction: ChannelController.LoadDirection,
        onCompleted: (Boolean) -> Unit
    ) {
        val handler = ResultConverter(onCompleted, 2)
        Logger.d("direction : $direction, nextLoading : ${this.nextLoading}, prevLoading : ${this.prevLoading}")
        A(LoadMoreTask(this, direction, handler))
    }

    // Only a stored deal with both a deal and an offer id counts.
    fun getDealInfo(): DealInfo? {
        // Null without a connected channel.
        val channel = currentChannel ?: return null
        // A missing channel.lastMessage gives a null message and 0L here; only the payload of this object is
        // used for the cache lookup.
        val channelInfo = ChannelInfo(
            channel.url,
            channel.name,
            channel.coverUrl,
            channel.lastMessage?.message,
            channel.unreadMessageCount,
            channel.lastMessage?.createdAt ?: 0L,
            channel.data,
            channel.isHidden
        )
        // Null when nothing is stored under the payload.
        val stored = LocalCache.load(channelInfo.payload, DealInfo::class.java, null) ?: return null
        val deal = stored.deal
        val offerId = stored.offerId
        // An offerId of 0 counts as absent; the result keeps the deal and offerId and passes null
        // as its third argument.
        return if (deal != null && offerId != 0L) DealInfo(deal, offerId, null) else null
    }


    /**
     * Builds the parameters deal_uuid, offer_id and msg, and leaves msg out when message is null.
     */
    @Suppress("UNCHECKED_CAST")
    fun createOfferRequest(dealInfo: DealInfo, message: String?): Observable<String> {
        val params: MutableMap<String, Any?> = HashMap()
        params["deal_uuid"] = dealInfo.deal
        params["offer_id"] = dealInfo.offerId
        message?.let { params["msg"] = it }
        // The common API makes the offer's message (ChatTaskMapper kind 6); a failure is wrapped as the API
        // errors are (kind 1), and the answer's text comes out of the envelope (kind 2).
        return Observable.just(params).flatMap { ChatTaskMapper(6).apply(it) as Observable<StringApiResponse> }
            .onErrorResumeNext { ChatTaskMapper.CHANNEL_WRAP.apply(it) as Observable<StringApiResponse> }
            .flatMap { ChatTaskMapper.COMMON_MAP.apply(it) as Observable<String> }
    }


    /**
     * Passes failed, pending and succeeded message events on as MessageBatch values, while plain
     * message events are ignored. An event whose collection, list or change type is null is logged
     * but not passed on.
     */
    inner class PendingMessageListener : MessageCollectionHandler() {

        override fun onMessageEvent(
            collection: ChannelController?,
            list: MutableList<BaseMessage>?,
            event: ChangeType?
        ) {
        }

        override fun onFailedMessageEvent(collection: ChannelController?, list: MutableList<BaseMessage>?, event: ChangeType?, error: SendBirdException?) {
            val messages = list?.joinToString(",") { it.message }
            Timber.tag("ChatManager").d("onPendingMessageEvent => messageList:$messages")
            Timber.tag("ChatManager").d("onPendingMessageEvent => event:$event")
            if (collection == null) return
            if (list == null) return
            if (event == null) return
            dispatchEvent(MessageState.FAILED, list, event, error)
        }

        override fun onPendingMessageEvent(collection: ChannelController?, list: MutableList<BaseMessage>?, event: ChangeType?) {
            val messages = list?.joinToString(",") { it.message }
            Timber.tag("ChatManager").d("onPendingMessageEvent => messageList:$messages")
            Timber.tag("ChatManager").d("onPendingMessageEvent => event:$event")
            if (collection == null) return
            if (list == null) return
            if (event == null) return
            dispatchEvent(MessageState.PENDING, list, event, null)
        }

        override fun onSucceededMessageEvent(collection: ChannelController?, list: MutableList<BaseMessage>?, event: ChangeType?) {
            val messages = list?.joinToString(",") { it.message }
            Timber.tag("ChatManager").d("onSucceededMessageEvent => messageList:$messages")
            Timber.tag("ChatManager").d("onSucceededMessageEvent => event:$event")
            if (collection == null) return
            if (list == null) return
            if (event == null) return
            dispatchEvent(MessageState.SUCCEEDED, list, event, null)
        }

        /**
         * Wraps the state, messages and change type in one MessageBatch and emits it to the
         * current subscribers of pendingEventLiveData.
         */
        fun dispatchEvent(
            type: MessageState,
            list: List<BaseMessage>,
            event: ChangeType,
            exception: SendBirdException?
        ) {
            val update = MessageBatch(type, list, event, null)
            pendingEventLiveData.onNext(update)
        }
    }

    /**
     * One listener for each manager, created together with it.
     */
    @JvmField val pendingMessageListener = PendingMessageListener()
}
