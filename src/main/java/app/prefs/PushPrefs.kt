package app.prefs

import app.push2.PrefsReader
import app.push2.PrefsWriter
import app.settings.DealFilterPrefs

/** The push switches' store (sp_name_push_activate), the one MessagingService reads through DealFilterPrefs. */
object PushPrefs {
    private const val NAME = "sp_name_push_activate"

    fun putBoolean(key: String, value: Boolean) = PrefsWriter.putBoolean(NAME, key, value)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = PrefsReader.getBoolean(NAME, key, defaultValue)

    /** Marketing pushes are delivered only with the stored consent (as MessagingService checks). */
    fun isReady(): Boolean = DealFilterPrefs.isMarketingAgreed()
}
