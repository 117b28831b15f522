package app.util

import app.input.ValidationResult
import app.rx.Disposables
import com.velveto.dealer.libs.external.widget.input.TextInputExtLayout

/** The call forms the estimate screen's dialogs import from app.util. */

fun io.reactivex.rxjava3.disposables.Disposable.bindJob(owner: Disposables) = bind(owner)

fun io.reactivex.disposables.Disposable.bindJob(owner: Disposables) = bind(owner)

fun TextInputExtLayout.showValidation(result: ValidationResult) = ResourceUtils.showError(this, result)
