/*
 * Turns an HTML string into styled Spanned text through HtmlCompat.
 */
package app.text

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtils {
    fun fromHtml(html: String, flags: Int): Spanned = HtmlCompat.fromHtml(html, flags)
}
