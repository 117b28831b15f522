package app.store

/** An entity kept in the ObjectBox store (BoxStoreHolder.store). */
interface StoreEntity
