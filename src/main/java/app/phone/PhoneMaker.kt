/*
 * Lists phone makers, each with a numeric code and a string resource, and gives option dialogs a
 * localized label.
 */
package app.phone

import android.content.Context

import com.velveto.dealer.R

import util.string

import app.dialog.OptionDialog

import text.orDefaultChars

enum class PhoneMaker(
    val code: Int,
    val labelRes: Int,
) : OptionDialog.LabelProvider {
    /**
     * Codes 1 to 4 are the values that PhoneSeries entries hold in makerCode to tie a series to
     * its maker.
     */
    APPLE(1, R.string.phone_maker_apple),
    SAMSUNG(2, R.string.phone_maker_samsung),
    LG(3, R.string.phone_maker_lg),
    ETC(4, R.string.phone_maker_etc);

    override fun label(context: Context): String =
        context.string(labelRes).orDefaultChars()
}
