package app.util

/**
 * A data class's copy in the form the Java callers write it (`X.copy$default(source, values..., mask)`): a set bit i
 * of mask keeps source's field i, a clear bit takes values[i].
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> maskedCopy(source: T, args: Array<out Any?>): T {
    val type = source.javaClass
    val mask = args.last() as Int
    val values = Array(args.size - 1) { i ->
        if (mask and (1 shl i) != 0) type.getMethod("component${i + 1}").invoke(source) else args[i]
    }
    return type.constructors.first { it.parameterCount == values.size }.newInstance(*values) as T
}
