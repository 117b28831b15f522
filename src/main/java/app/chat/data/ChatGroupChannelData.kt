/*
 * Holds a snapshot of one chat group channel for display: url, name, cover, last message text and
 * time, unread count, an opaque payload string and a hidden flag. parsePayload reads the payload
 * as a stored SyvaVanKey and looks the deal up in the DealData cache, so only a payload in that
 * form yields a deal. EventParams bundles raw SDK GroupChannel objects with the query order and a
 * ChangeType, so a channel change can be passed along as one value.
 */
package app.chat.data

import app.cache.CacheRegistry
import app.cache.sync.ChangeType
import app.deal.DealData
import app.marker.ChatModel
import app.store.DataStore
import com.sendbird.android.GroupChannel
import com.sendbird.android.GroupChannelListQuery

class ChatGroupChannelData(
    val url: String?,
    val name: String?,
    val coverUrl: String?,
    val lastMessage: String?,
    val unreadMessageCount: Int,
    val lastMessageMillis: Long,
    val payload: String?,
    val isHidden: Boolean
) : ChatModel {

    class EventParams(val channels: List<GroupChannel>, val order: GroupChannelListQuery.Order, val type: ChangeType)

    /**
     * Reads the payload as a SyvaVanKey and looks up the deal by its uuid only; offerId is not
     * used. Returns null when the payload gives no key, the key has no uuid, there is no DealData
     * cache, or the cache has no entry.
     */
    fun parsePayload(): DealData? {
        return DataStore
            .load(payload, SyvaVanKey::class.java, null)
            ?.let { orderKey ->
                orderKey.getDealUuid()?.let { CacheRegistry.getCache(DealData::class.java)?.get(it) }
            }
    }

    /**
     * Compares all eight fields, so two snapshots of the same channel are unequal when only the
     * unread count moves, for example from 2 to 3.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatGroupChannelData) return false

        if (url != other.url) return false
        if (name != other.name) return false
        if (coverUrl != other.coverUrl) return false
        if (lastMessage != other.lastMessage) return false
        if (unreadMessageCount != other.unreadMessageCount) return false
        if (lastMessageMillis != other.lastMessageMillis) return false
        if (payload != other.payload) return false
        if (isHidden != other.isHidden) return false

        return true
    }

    /**
     * Mixes the same eight fields as equals with multiplier 31; null strings count as 0 and
     * isHidden as 1 or 0, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (coverUrl?.hashCode() ?: 0)
        result = 31 * result + (lastMessage?.hashCode() ?: 0)
        result = 31 * result + unreadMessageCount
        result = 31 * result + lastMessageMillis.hashCode()
        result = 31 * result + (payload?.hashCode() ?: 0)
        result = 31 * result + (if (isHidden) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DataChatGroupChannel(url=$url, name=$name, coverUrl=$coverUrl, lastMessage=$lastMessage, unreadMessageCount=$unreadMessageCount, lastMessageMillis=$lastMessageMillis, payload=$payload, isHidden=$isHidden)"
    }
}
