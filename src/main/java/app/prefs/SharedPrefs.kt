/*
 * Opens named SharedPreferences files through one shared Application, and offers clearing and
 * string writes. context must be set before any call.
 */
package app.prefs

import android.app.Application
import android.content.SharedPreferences

object SharedPrefs {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var context: Application

    fun getPreferences(mode: Int, name: String): SharedPreferences = context.getSharedPreferences(name, mode)

    fun clearPreferences(mode: Int = 0, name: String) {
        getPreferences(mode, name).edit().apply {
            clear()
            // commit writes synchronously, unlike the apply used in putStringValue.
            commit()
        }
    }

    fun putStringValue(mode: Int = 0, name: String, key: String, value: String?) {
        getPreferences(mode, name).apply {
            edit().putString(key, value).apply()
        }
    }

    fun putStringValue(spName: String, key: String, value: String?) = putStringValue(0, spName, key, value)
}
