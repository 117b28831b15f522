/*
 * Lists memory sizes from 0 to 1024, each with its number as a string code and a label string
 * resource. Constants are declared in ascending size, so enum ordinal order matches size order, as
 * in DataMemory ranges.
 */
package app.estimate

import com.velveto.dealer.R

enum class MemorySize(
    val code: String,
    val labelRes: Int
) {
    MEMORY_0("0", R.string.phone_memory_0),
    MEMORY_16("16", R.string.phone_memory_16),
    MEMORY_32("32", R.string.phone_memory_32),
    MEMORY_64("64", R.string.phone_memory_64),
    MEMORY_128("128", R.string.phone_memory_128),
    MEMORY_256("256", R.string.phone_memory_256),
    MEMORY_512("512", R.string.phone_memory_512),
    MEMORY_1024("1024", R.string.phone_memory_1024)
}
