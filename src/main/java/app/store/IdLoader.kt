package app.store

import sb.h_2

/**
 * Loads one value of type T by its numeric id.
 */
interface IdLoader<T> {
    fun loadById(id: Long): h_2<T>
}
