package app.viewtype

/** The view types the single-delegate lists skip: none. */
object ViewTypes {
    val types: Collection<Int> = emptyList()
}
