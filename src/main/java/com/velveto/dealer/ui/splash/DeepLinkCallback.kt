package com.velveto.dealer.ui.splash

import android.content.Intent
import android.os.Parcelable
import app.json.JsonHelper
import app.store.BoxStoreHolder
import com.velveto.dealer.data.deeplink.DeepLinkEntity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * The launch intent's push, stored as the pending deep link for Main: a service push (push_service) as type 1, a
 * chat push (push_chat) as type 2. Emits whether one was stored. (The same work as MultiCallback kind 0.)
 */
class DeepLinkCallback(private val intent: Intent) : Function<Intent, Observable<Boolean>> {
    override fun apply(value: Intent): Observable<Boolean> {
        val entity = intent.getParcelableExtra<Parcelable>("push_service")
            ?.let { DeepLinkEntity(typeValue = 1, payload = JsonHelper.toJson(it)) }
            ?: intent.getParcelableExtra<Parcelable>("push_chat")
                ?.let { DeepLinkEntity(typeValue = 2, payload = JsonHelper.toJson(it)) }
        if (entity != null) BoxStoreHolder.store.boxFor(DeepLinkEntity::class.java).put(entity)
        return Observable.just(entity != null)
    }
}
