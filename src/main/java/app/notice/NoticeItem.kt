package app.notice

import app.marker.ChatModel
import e8.b_2

sealed class NoticeItem : ChatModel {

    object NoticeEmpty : NoticeItem()

    /**
     * The defaults let Content be built when notice_id, subject or content are absent.
     */
    data class Content(
        @field:b_2("notice_id")
        val id: Long = 0,
        @field:b_2("subject")
        val title: String? = null,
        @field:b_2("content")
        val content: String? = null,
    ) : NoticeItem()

}
