package app.push2

import android.content.Context
import app.prefs.SharedPrefs

/** A boolean in the named shared preferences, written at once (commit) so the next read sees it. */
object PrefsWriter {
    fun putBoolean(name: String, key: String, value: Boolean) {
        SharedPrefs.context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit()
    }
}
