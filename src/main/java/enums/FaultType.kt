package enums

/**
 * Push template codes (tmpl_id). The app knows only the default template, code 1, whose template id is the code itself.
 */
object FaultType {
    const val DEFAULT = 1

    fun templateCodes(): List<Int> = listOf(DEFAULT)

    fun toValue(code: Int): Int = code
}
