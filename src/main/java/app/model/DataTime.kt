/*
 * Holds a time of day as hour, minute and second values, unchecked.
 */
package app.model

data class DataTime(
    val hourOfDay: Int,
    val minute: Int,
    val second: Int
)
