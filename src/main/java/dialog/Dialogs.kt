package dialog

import app.permission.PermissionCallback
import app.settings.requestStoragePermission

/** The storage permission's dialog: the callback runs once the user has answered it. */
object Dialogs {
    fun show(callback: PermissionCallback) = requestStoragePermission(callback)
}
