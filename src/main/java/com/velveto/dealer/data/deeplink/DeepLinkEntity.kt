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
     * The constructor in the form the Java callers write it (values, then a mask): a set bit i of mask gives
     * parameter i its default instead of the value passed.
     */
    constructor(id: Long, typeValue: Int?, payload: String?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) 1 else id,
        if (mask and 2 != 0) 0 else typeValue,
        if (mask and 4 != 0) null else payload,
    )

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
