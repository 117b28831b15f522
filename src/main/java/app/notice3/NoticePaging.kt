package app.notice3

import app.model.Stateful
import app.model.keepPage
import app.notice.NoticeItem

/* NoticeViewModel's paging, over its Stateful page state. */

/** Back to before the first page: the next load starts over and replaces the list. */
fun NoticeViewModel.resetPage() = Stateful.clearRange(this)

/** The page to load next, or null while one is loading or when the last page is in. */
fun NoticeViewModel.pageToLoad(): Int? = Stateful.nextPosition(this)

/** A failed page is given back, so the next load asks for it again. */
fun NoticeViewModel.onPageFailed() = Stateful.rewind(this)

/** Keeps a loaded page (the first one replaces the list) and shows the list, with the more row while more remain. */
fun NoticeViewModel.onPageLoaded(page: Int, contents: List<NoticeItem.NoticeContent>, total: Int) {
    val reachedEnd = keepPage(page, notices, contents, total)
    noticeList.accept(if (reachedEnd) notices.toList() else notices + NoticeItem.NoticeEmpty)
}
