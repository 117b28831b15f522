package com.velveto.dealer.ui.partner

import android.content.Context
import android.view.View
import app.dealer.SalesMethod
import app.input.InputValidator
import app.input.ValidationResult
import app.region.CityArea
import app.rx.ClickEvents
import app.scene.BaseActivity
import app.settings.FilterCache
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout
import com.velveto.dealer.libs.widget.button.CompoundDrawableTextView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/* The names PartnershipActivity calls the shared bases and widgets by; each runs the member of the fuller name. */

internal var BaseActivity<*, *>.isExitOnBackPressEnabled: Boolean
    get() = backPressExitEnabled
    set(value) { backPressExitEnabled = value }

internal fun ClickEvents.observeClicksWithThrottle(view: View) = observeClicks(view)

internal fun TextInputExtLayout.setValidator(validator: InputValidator?) { this.validator = validator }

internal fun TextInputExtLayout.setErrorHandler(handler: ((Context, ValidationResult) -> Unit)?) { errorHandler = handler }

/** The form keeps the typed text as a String. */
internal fun TextInputExtLayout.setOnInputChangedCallback(callback: (String) -> Unit) =
    setOnInputChangedCallback { text: CharSequence? -> callback(text?.toString().orEmpty()) }

internal fun CompoundDrawableTextView.setMode(mode: CompoundDrawableTextView.CheckMode) { this.mode = mode }

internal fun SalesMethod.Companion.all() = selectable

internal var CityArea.Companion.shortName: Boolean
    get() = CityArea.useShortName
    set(value) { CityArea.useShortName = value }

internal fun FilterCache.Builder.add(source: () -> Any?) = setSource(source)

/** Subscribes the scene request (the page opens; its close result is not needed). */
internal fun <T : Any> Observable<T>.cached(): Disposable = subscribe({}, {})
