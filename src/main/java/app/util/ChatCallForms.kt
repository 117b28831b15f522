package app.util

/** A one-item list (the call form the chat adapters use for their delegates). */
fun <T> singletonList2(item: T): List<T> = listOf(item)
