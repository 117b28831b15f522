/*
 * A notice list entry is either the empty placeholder object or a content item whose fields Gson
 * reads from the notice_id, subject and content keys.
 */
package app.notice

import app.marker.ChatModel
import com.google.gson.annotations.SerializedName as b_2

sealed class NoticeItem : ChatModel {

    object NoticeEmpty : NoticeItem()

    data class NoticeContent(
        @field:b_2("notice_id")
        val id: Long = 0,
        @field:b_2("subject")
        val subject: String? = null,
        @field:b_2("content")
        val content: String? = null,
    ) : NoticeItem()

}
