package app.glide

import io.objectbox.BoxStore

/**
 * Process-wide holder for the ObjectBox [BoxStore].
 */
object ObjectBoxHolder {
    /**
     * Must be assigned before the first read, or lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var store: BoxStore
}
