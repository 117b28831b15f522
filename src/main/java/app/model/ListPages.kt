package app.model

/**
 * Keeps a loaded page in [list] (the first page replaces it) and commits it, the last one once [rows] is empty or
 * [list] holds all [total]; answers whether that end is reached.
 */
fun <T> Stateful.keepPage(page: Int, list: MutableList<in T>, rows: List<T>, total: Int): Boolean {
    if (page == state.firstPage) list.clear()
    list.addAll(rows)
    return (rows.isEmpty() || list.size >= total).also { Stateful.commitPosition(this, it) }
}
