package app.permission

/** The answer to a permission request (settings/PermissionRequester): TedPermission's listener. */
typealias PermissionCallback = com.gun0912.tedpermission.PermissionListener
