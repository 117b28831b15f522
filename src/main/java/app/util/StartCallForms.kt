package app.util

import android.content.Context
import io.reactivex.rxjava3.core.Completable

/** The installed app's version name (JobBinder.getVersionName). */
fun Context.versionName(): String? = JobBinder.getVersionName(this)

/** Completable form of ioToMain: work on io, result on the main thread. */
fun Completable.ioToMain(): Completable = ioToMainCompletable()

/** The input field background: the input fill, a thin line, the default button radius. */
fun android.view.View.buildButtonStyle(context: Context): top.defaults.drawabletoolbox.DrawableBuilder =
    BuilderFactory.create()
        .solidColor(androidx.core.content.ContextCompat.getColor(context, com.velveto.dealer.R.color.theme_color_input_solid))
        .strokeWidth(context.resources.getDimensionPixelSize(com.velveto.dealer.R.dimen.common_line))
        .strokeColor(androidx.core.content.ContextCompat.getColor(context, com.velveto.dealer.R.color.theme_color_hint))
        .cornerRadius(context.resources.getDimensionPixelSize(com.velveto.dealer.R.dimen.button_radius_default))

/** Closes the fragment as a back press would (a CANCEL result, then removal). */
fun base.BaseFragment.navigateBack() = cancel()
