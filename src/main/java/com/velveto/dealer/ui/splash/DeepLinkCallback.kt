package com.velveto.dealer.ui.splash

import android.content.Intent
import app.callback.MultiCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/** The launch intent's push extras stored as the pending deep link (MultiCallback kind 0); true when one was. */
class DeepLinkCallback(intent: Intent) : Function<Intent, Observable<Boolean>> {
    private val callback = MultiCallback(intent)

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Intent): Observable<Boolean> = callback.apply(value) as Observable<Boolean>
}
