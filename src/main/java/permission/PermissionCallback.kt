package permission

/** The answer of the permission screen (TedPermissionActivity): all granted, or the permissions denied. */
interface PermissionCallback {
    fun onGranted()
    fun onDenied(list: List<String>)
}
