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
    fun resolveType(): Type {
        // A null or unmatched typeValue yields the first constant, so reordering Type changes this
        // fallback.
        return Type.values().firstOrNull { it.value == typeValue } ?: Type.values()[0]
    }

    enum class Type(val value: Int) {
        NONE(0)
    }

    companion object
}
