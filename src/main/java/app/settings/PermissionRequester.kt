/*
 * Starts the TedPermission request activity for reading external storage and passes its dialog
 * texts, taken from app resources, as intent extras. Before the activity starts, the given
 * callback is pushed onto the static listener stack of TedPermissionActivity. Afterwards each
 * requested permission is marked in a separate preferences file as no longer a first request.
 */
package app.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.velveto.dealer.R
import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.provider.TedPermissionProvider
import java.util.ArrayDeque
import app.permission.PermissionCallback

/**
 * Requests the storage read permission through the TedPermission screen.
 */
fun requestStoragePermission(callback: PermissionCallback) {
    val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    val requestCode = TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST
    val context = TedPermissionProvider.context

    val permissionsRationale = context.getText(R.string.permission_message)

    // Start the permission activity
    fun startPermissionActivity(
        context: Context,
        permissionsRationale: CharSequence?,
        cb: PermissionCallback
    ) {
        val permissionList = permissions
        if (permissionList.isNullOrEmpty()) {
            throw IllegalArgumentException("You must setPermissions() on TedPermission")
        }
        val intent = Intent(context, TedPermissionActivity::class.java)
        intent.putExtra("permissions", permissionList)
        intent.putExtra("rationale_title", context.getText(R.string.permission_title))
        intent.putExtra("rationale_message", permissionsRationale)
        intent.putExtra("deny_title", context.getText(R.string.permission_denied_title))
        intent.putExtra("deny_message", context.getText(R.string.permission_denied_message))
        intent.putExtra("package_name", context.packageName)
        intent.putExtra("setting_button", true)
        intent.putExtra("denied_dialog_close_text", context.getString(R.string.tedpermission_close) as CharSequence)
        intent.putExtra("rationale_confirm_text", context.getString(R.string.tedpermission_confirm) as CharSequence)
        intent.putExtra("setting_button_text", context.getText(R.string.permission_reset_button))
        intent.putExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        // The context comes from TedPermissionProvider rather than from an activity, and Android
        // requires NEW_TASK to start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        // The stack is created on first use; push places this callback on top, so the latest
        // request's callback sits above any earlier ones.
        if (TedPermissionActivity.permissionListenerStack == null) {
            TedPermissionActivity.permissionListenerStack = ArrayDeque<PermissionCallback>()
        }
        TedPermissionActivity.permissionListenerStack.push(cb)
        context.startActivity(intent)
        // Mark as no longer first request
        val permsPrefs = TedPermissionProvider.context.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE)
        // The key is IS_FIRST_REQUEST_ followed by the permission name, and it is written right
        // after startActivity, before the user has answered the dialog.
        for (perm in permissionList) {
            permsPrefs.edit().putBoolean("IS_FIRST_REQUEST_$perm", false).apply()
        }
    }

    startPermissionActivity(context, permissionsRationale, callback)
}
