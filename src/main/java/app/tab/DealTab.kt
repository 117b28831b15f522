package app.tab

import android.content.Context
import app.dialog.OptionDialog
import app.util.ResourceUtils
import com.velveto.dealer.R

/**
 * The orders the Offer tab offers for each status tab ([offerTab]); [key] is the order_by the offer list sends.
 * Every status tab has one entry per key, so a chosen order carries over to another tab.
 */
enum class DealTab(val offerTab: OfferTab, val titleRes: Int, val key: String) : OptionDialog.LabelProvider {
    OFFER_WAIT_RECENCY(OfferTab.OFFER_WAIT, R.string.deal_offer_order_recency, "recency"),
    OFFER_WAIT_DEADLINE(OfferTab.OFFER_WAIT, R.string.deal_offer_order_deadline, "deadline"),
    OFFER_DONE_RECENCY(OfferTab.OFFER_DONE, R.string.deal_offer_order_recency, "recency"),
    OFFER_DONE_DEADLINE(OfferTab.OFFER_DONE, R.string.deal_offer_order_deadline, "deadline"),
    DEAL_WAIT_RECENCY(OfferTab.DEAL_WAIT, R.string.deal_offer_order_recency, "recency"),
    DEAL_WAIT_DEADLINE(OfferTab.DEAL_WAIT, R.string.deal_offer_order_deadline, "deadline"),
    DEAL_DONE_RECENCY(OfferTab.DEAL_DONE, R.string.deal_offer_order_recency, "recency"),
    DEAL_DONE_DEADLINE(OfferTab.DEAL_DONE, R.string.deal_offer_order_deadline, "deadline"),
    DIE_OFFER_RECENCY(OfferTab.DIE_OFFER, R.string.deal_offer_order_recency, "recency"),
    DIE_OFFER_DEADLINE(OfferTab.DIE_OFFER, R.string.deal_offer_order_deadline, "deadline");

    override fun label(context: Context): String = ResourceUtils.getString(context, titleRes)
}
