package app.permission

/** The screens' name for permission.PermissionCallback. */
typealias PermissionCallback = permission.PermissionCallback
