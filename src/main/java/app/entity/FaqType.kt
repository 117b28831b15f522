package app.entity

import com.velveto.dealer.R

/** The FAQ's types: label for the chip, value as the backend's faq_type (empty = every type). NONE gets no chip. */
enum class FaqType(val label: Int, val value: String) {
    NONE(0, ""),
    ALL(R.string.faq_type_all, ""),
    ACCOUNT(R.string.faq_type_account, "account"),
    DEAL(R.string.faq_type_deal, "deal"),
    APP(R.string.faq_type_app, "app"),
}
