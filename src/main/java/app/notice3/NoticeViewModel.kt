/*
 * Holds the notice screen's data: a stream of lists for the fragment, a mutable list of notices
 * and paging state.
 */
package app.notice3

import app.model.Stateful
import app.notice.NoticeItem
import app.paging.DataPage
import app.stream.EventStream
import viewmodel.BaseViewModel

class NoticeViewModel : BaseViewModel(), Stateful {

    val noticeList = EventStream<List<NoticeItem>>()
    val notices = ArrayList<NoticeItem>()

    override val state = DataPage(1)
}
