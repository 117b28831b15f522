/*
 * A view model whose one call forgets the sign-in by saving a fresh token over the stored one.
 */
package com.velveto.dealer.ui.splash

import app.auth.AuthTokenRepository
import com.velveto.dealer.data.auth.AuthTokenEntity
import io.reactivex.rxjava3.core.Completable
import viewmodel.BaseViewModel

/**
 * Splash's view model. resetLoginState forgets the stored sign-in.
 */
class Notifier : BaseViewModel() {
    /**
     * Lazy: nothing is saved until the Completable is subscribed.
     */
    fun resetLoginState(): Completable = Completable.fromAction {
        AuthTokenRepository.saveToken(AuthTokenEntity(), true)
    }
}
