/*
 * Holds a long-press timeout (two seconds by default) and a mutable press timestamp.
 */
package touch

class LongPressConfig(
    val timeoutMillis: Long = 2000L,
) {
    var pressTime: Long = 0
}
