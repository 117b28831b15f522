package app.store

import sb.h_2

interface Loader<T : Entity> : IdLoader<T> {
    object LoaderUtil {
        /**
         * Always asks for id 1, whatever else the loader holds.
         */
        fun <T : Entity> loadFirst(loader: Loader<T>): h_2<T> {
            return loader.loadById(1)
        }
    }
}
