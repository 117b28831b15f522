package ui.fastscroll

/** A list adapter that names the section of a position; the fast scroller shows it while dragging. */
interface SectionTitles {
    fun getTitle(position: Int): String
}
