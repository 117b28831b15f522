package app.util

import android.content.Context
import app.rx.Disposables
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Hands a subscription (or a completable, subscribed here) to its owner, so it ends with the
 * owner. JobBinder(n) is also a plain value some view-models keep as their paging key.
 */
class JobBinder(val value: Int = 0) {
    companion object {
        @JvmStatic fun bind(disposable: Disposable, owner: Disposables): Disposable = disposable.bind(owner)
        @JvmStatic fun bind(disposable: io.reactivex.disposables.Disposable, owner: Disposables) = disposable.bind(owner)
        @JvmStatic fun bind(completable: Completable, owner: Disposables): Disposable = completable.bind(owner)
        @JvmStatic fun bindTo(disposable: Disposable, owner: Disposables): Disposable = disposable.bind(owner)
        @JvmStatic fun bindTo(disposable: io.reactivex.disposables.Disposable, owner: Disposables) = disposable.bind(owner)

        /** The app's version name from the package manager ("" when it cannot be read). */
        @JvmStatic fun getVersionName(context: Context): String =
            runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
                .getOrNull() ?: ""
    }
}
