package app.chat

import cleanup.CleanupRegistry
import com.sendbird.android.BaseMessage
import com.sendbird.android.GroupChannel
import app.cache.sync.ChangeType
import app.cache.sync.ChannelController
import app.cache.sync.LoadMoreTask
import app.cache.sync.MessageCollectionHandler
import app.cache.sync.MessageFilter
import com.sendbird.android.SendBirdException
import deal.Deal
import logging.Logger
import extensions.subscribeOnIo
import java.util.HashMap
import json.JsonSupport
import model.ChannelInfo
import model.DealInfo
import model.MessageEvent
import nc.a_2
import storage.LocalCache
import text.toUuid
import timber.log.Timber
import viewmodel.BaseViewModel

class ChatManager : BaseViewModel() {

    var channelHandlerId: ChannelController? = null

    val urlLiveData = a_2<String>()
    val userLiveData = a_2<Deal>()
    val booleanLiveData = a_2<Boolean>()
    val pendingEventLiveData = a_2<MessageEvent.Update>()

    var channelUrl: String? = null
    var currentChannel: GroupChannel? = null

    val listQuery = MessageFilter(com.sendbird.android.BaseChannel.MessageTypeFilter.ALL, null, null)

    /**
     * Unregisters from CleanupRegistry first, then releases the channel handler if one was set.
     */
    override fun onCleared() {
        CleanupRegistry.unregister(this)
        channelHandlerId?.let {
            it.listener = null
            it.dispose()
        }
    }

    fun observeEnabled(): sb.h_2<Boolean> {
        // Without a current channel, no query is built.
        val channel = currentChannel ?: return fc.e_2.e as sb.h_2<Boolean>
        return subscribeOnIo(fc.l_2(channel).b(y2.g_2.n)).b(y2.d_2.k)
    }

    fun connectChannel(channel: GroupChannel): sb.e_2 {
        currentChannel = channel
        channel.x?.message
        // The cached DealInfo is keyed by channel.e, and its deal field holds JSON that is parsed
        // into a Deal.
        val userUUID = LocalCache.get(channel.e, DealInfo::class.java, null)?.deal
        var user: Deal? = null
        userUUID?.let {
            user = JsonSupport.converterFor(Deal::class.java)?.fromJson(it)
        }
        // Stays false when nothing is cached or no Deal comes out of the JSON, so booleanLiveData
        // always gets a value.
        var enabled = false
        user?.let {
            userLiveData.i(it)
            enabled = it.status.isEnabled(false)
        }
        booleanLiveData.i(enabled)
        return cc.b_2(y2.e_2(this, channel))
    }

    fun loadMore(direction: ChannelController.LoadDirection) {
        // Does nothing until a channel handler has been set.
        channelHandlerId?.loadMessages(direction, y0_2.e)
    }

    fun ChannelController.loadMessages(
        direction: ChannelController.LoadDirection,
        onCompleted: (Boolean) -> Unit
    ) {
        val handler = z_2(onCompleted, 2)
        Logger.d("direction : $direction, nextLoading : ${this.nextLoading}, prevLoading : ${this.prevLoading}")
        A(LoadMoreTask(this, direction, handler))
    }

    // Only a stored deal with both a deal and an offer id counts.
    fun getDealInfo(): DealInfo? {
        val channel = currentChannel ?: return null
        // A missing channel.x gives a null message and 0L here; only the url of this object is
        // used for the cache lookup.
        val channelInfo = ChannelInfo(
            channel.a,
            channel.b,
            channel.c,
            channel.x?.message,
            channel.t,
            channel.x?.j ?: 0L,
            channel.e,
            channel.J
        )
        val stored = LocalCache.get(channelInfo.url, DealInfo::class.java, null) ?: return null
        val deal = stored.deal
        val offerId = stored.offerId
        // An offer id of 0 counts as no offer id, and the third argument is always null.
        return if (deal != null && offerId != 0L) DealInfo(deal, offerId, null) else null
    }


    fun createOfferRequest(dealInfo: DealInfo, message: String?): sb.h_2<String> {
        val params: MutableMap<String, Any?> = HashMap()
        params["deal_uuid"] = dealInfo.deal.toUuid()
        params["offer_id"] = dealInfo.offerId
        // msg is left out of the map rather than stored as null when there is no message.
        message?.let { params["msg"] = it }
        return fc.l_2(params).b(y2.f_2.k).k(y2.f_2.g).b(y2.g_2.h)
    }


    /**
     * Each callback logs the list and event, then forwards only when collection, list and event
     * are all non-null.
     */
    inner class PendingMessageListener : MessageCollectionHandler() {

        override fun onMessageEvent(
            collection: ChannelController?,
            list: MutableList<BaseMessage>?,
            event: ChangeType?
        ) {
        }

        /**
         * This is the only callback that passes an error through.
         */
        override fun onFailedMessageEvent(collection: ChannelController?, list: MutableList<BaseMessage>?, event: ChangeType?, error: SendBirdException?) {
            val messages = list?.joinToString(",") { it.message }
            Timber.tag("ChatManager").a("onPendingMessageEvent => messageList:$messages")
            Timber.tag("ChatManager").a("onPendingMessageEvent => event:$event")
            if (collection == null) return
            if (list == null) return
            if (event == null) return
            dispatchEvent(MessageEvent.Status.FAILED, list, event, error)
        }

        override fun onPendingMessageEvent(collection: ChannelController?, list: MutableList<BaseMessage>?, event: ChangeType?) {
            val messages = list?.joinToString(",") { it.message }
            Timber.tag("ChatManager").a("onPendingMessageEvent => messageList:$messages")
            Timber.tag("ChatManager").a("onPendingMessageEvent => event:$event")
            if (collection == null) return
            if (list == null) return
            if (event == null) return
            dispatchEvent(MessageEvent.Status.PENDING, list, event, null)
        }

        override fun onSucceededMessageEvent(collection: ChannelController?, list: MutableList<BaseMessage>?, event: ChangeType?) {
            val messages = list?.joinToString(",") { it.message }
            Timber.tag("ChatManager").a("onSucceededMessageEvent => messageList:$messages")
            Timber.tag("ChatManager").a("onSucceededMessageEvent => event:$event")
            if (collection == null) return
            if (list == null) return
            if (event == null) return
            dispatchEvent(MessageEvent.Status.SUCCEEDED, list, event, null)
        }

        fun dispatchEvent(
            type: MessageEvent.Status,
            list: List<BaseMessage>,
            event: ChangeType,
            exception: SendBirdException?
        ) {
            // All callbacks end up here, so observers get one stream of updates tagged with their
            // status.
            val update = MessageEvent.Update(type, list, event, exception)
            pendingEventLiveData.i(update)
        }
    }

    /**
     * Created once per ChatManager; as an inner class it can reach pendingEventLiveData.
     */
    val pendingMessageListener = PendingMessageListener()
}
