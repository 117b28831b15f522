/*
 * Stand-in for TedPermission's context provider (not served here): a content provider the manifest declares, which
 * keeps the application context (e) for the permission request when the app starts.
 */
package com.gun0912.tedpermission.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri

class TedPermissionProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        e = context!!.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        @JvmStatic
        lateinit var e: Context
    }
}
