package com.velveto.dealer.data.deeplink

import app.store.StoreEntity
import io.objectbox.annotation.Entity

@Entity
data class DeepLinkEntity(
    var id: Long = 1,
    val typeValue: Int? = 0,
    val payload: String? = null
) : StoreEntity {

    /**
     * typeValue와 일치하는 Type을 찾고, 없으면 첫 번째 Type을 돌려준다.
     */
    fun resolveType(): DeepLinkTemplate {
        // A null or unmatched typeValue yields the first constant, so reordering Type changes this
        // fallback.
        return DeepLinkTemplate.values().firstOrNull { it.value == typeValue } ?: DeepLinkTemplate.values()[0]
    }

    /** What a stored deep link opens: a tapped service push (its PushEntity JSON) or chat push (its ChatPushData JSON). */
    enum class DeepLinkTemplate(val value: Int) {
        NONE(0),
        PUSH_PAYLOAD(1),
        CHAT_MESSAGE(2)
    }

    companion object
}
