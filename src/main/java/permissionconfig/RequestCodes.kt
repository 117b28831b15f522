package permissionconfig

/** The request code the permission screen asks the system with. */
object RequestCodes {
    const val requestCode = 0x7d3
}
