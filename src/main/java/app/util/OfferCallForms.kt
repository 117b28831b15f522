package app.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/* The resource call forms the Offer tab and the review list use on a Context. */

fun Context.resString(@StringRes id: Int): String = ResourceUtils.getString(this, id)

fun Context.getStringRes(@StringRes id: Int): String = resString(id)

fun Context.getColorRes(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getDimenPx(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/** dp to pixels on the context's display. */
fun dp(context: Context, dp: Int): Int = app.ui.deferred.ViewUtils.dpToPx(context, dp)

fun android.view.View?.setVisibilityIfChanged(flag: Int) = app.ui.deferred.ViewUtils.setVisibilityIfChanged(this, flag)

/** The signed-in dealer (users/me), put into the DealerInfo cache (which the profile's header reads). */
fun fetchUserInfo(): io.reactivex.rxjava3.core.Completable =
    app.network.ApiFactory.fetchUserInfo().toJsonObjects().flatMapCompletable { json ->
        io.reactivex.rxjava3.core.Completable.fromAction {
            val dealer = app.json.JsonHelper.fromJson(json, app.dealer.DealerInfoWrapper::class.java, null)?.dealerInfo
            if (dealer != null) app.cache.CacheRegistry.find(app.dealer.DealerInfo::class.java)?.put(dealer, true)
        }
    }
