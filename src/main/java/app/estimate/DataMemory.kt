/*
 * Holds a min and a max MemorySize, so a memory range travels as one value.
 */
package app.estimate

data class DataMemory(val min: MemorySize, val max: MemorySize)
