/*
 * Adds entity errors for a missing entity and for an empty cache table, each carrying a message.
 * The factory functions build that message from the class's simple name, and @JvmStatic lets Java
 * call them as static methods.
 */
package app.error

abstract class EntityException(
    message: String,
    cause: Throwable?
) : AppException(message, null) {
    class EntityNotFoundException(message: String) : EntityException(message, null)
    class CacheTableException(message: String) : EntityException(message, null)

    companion object {
        @JvmStatic
        fun <T> entityNotFoundException(clazz: Class<T>): EntityNotFoundException {
            // For a class whose simple name is User, this gives "Not found Entity(User) isEmpty".
            val s = buildString {
                append("Not found Entity")
                append("(${clazz.simpleName})")
                append(" ")
                append("isEmpty")
            }
            return EntityNotFoundException(s)
        }

        @JvmStatic
        fun <T> cacheTableException(clazz: Class<T>): CacheTableException {
            // Same shape as the not-found message, so a class named User gives "CacheTable(User)
            // isEmpty".
            val s = buildString {
                append("CacheTable")
                append("(${clazz.simpleName})")
                append(" ")
                append("isEmpty")
            }
            return CacheTableException(s)
        }
    }
}
