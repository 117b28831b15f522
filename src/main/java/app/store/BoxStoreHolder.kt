/*
 * Process-wide BoxStore slot; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package app.store

import io.objectbox.BoxStore

object BoxStoreHolder {
    lateinit var store: BoxStore
}
