package app.faq

import app.entity.FaqItem
import app.model.Stateful
import app.model.keepPage

/* FaqViewModel's paging, over its Stateful page state. */

/** The page to load next, or null while one is loading or when the last page is in. */
fun FaqViewModel.prepareRequest(): Int? = Stateful.nextPosition(this)

/** Back to before the first page: the next load starts over and replaces the list. */
fun FaqViewModel.clearAndLoad() = Stateful.clearRange(this)

/** A failed page is given back, so the next load asks for it again. */
fun FaqViewModel.onLoadFailed() = Stateful.rewind(this)

/** Keeps a loaded page (the first one replaces the list) and shows the list, with the more row while more remain. */
fun FaqViewModel.onPageLoaded(page: Int, rows: List<FaqItem.Content>, total: Int) {
    val reachedEnd = keepPage(page, allFaqs, rows, total)
    faqs.onNext(if (reachedEnd) allFaqs.toList() else allFaqs + FaqItem.More)
}
