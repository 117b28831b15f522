package app.entity

import app.marker.ChatModel
import com.google.gson.annotations.SerializedName

/** A row of the FAQ list: a question with its answer, or the row that asks for the next page. */
sealed class FaqItem : ChatModel {
    data class Content(
        @SerializedName("faq_id") val faqId: Long = 0,
        @SerializedName("faq_type") val faqType: String? = null,
        @SerializedName("question") val question: String? = null,
        @SerializedName("answer") val answer: String? = null,
    ) : FaqItem()

    object More : FaqItem()
}
