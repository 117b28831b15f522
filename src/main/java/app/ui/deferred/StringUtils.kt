package app.ui.deferred

/** String helpers the estimate screen calls as StringUtils.x. */
object StringUtils {
    /** A format read from resources with its escaped line breaks ("\\n") made real ones, ready for String.format. */
    @JvmStatic
    fun normalizeFormat(format: String): String = format.replace("\\n", "\n")
}
