/*
 * Stand-in for TedPermission's permission screen (io.github.ParkSangGwon:tedpermission core, not served here):
 * only what app.settings.PermissionRequester uses. It is started with the "permissions" extra and the latest
 * callback pushed on E; it answers that callback with onGranted when every permission is held (asking the system
 * for the missing ones first) or with onDenied and the ones refused, then finishes.
 */
package com.gun0912.tedpermission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.ArrayDeque
import java.util.Deque
import permission.PermissionCallback
import permissionconfig.RequestCodes

class TedPermissionActivity : Activity() {

    private val permissions: List<String> get() = intent.getStringArrayExtra("permissions")?.toList().orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) answer(emptyList())
        else ActivityCompat.requestPermissions(this, missing.toTypedArray(), RequestCodes.requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        answer(permissions.filterIndexed { i, _ -> grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED })
    }

    private fun answer(denied: List<String>) {
        val callback = E.poll()
        if (denied.isEmpty()) callback?.onGranted() else callback?.onDenied(denied)
        finish()
    }

    companion object {
        /** The waiting callbacks, the latest request first. */
        @JvmField
        var E: Deque<PermissionCallback> = ArrayDeque()
    }
}
