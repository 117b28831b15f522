package app.syvavan

import app.tab.OfferTab
import com.velveto.dealer.R

/**
 * The status tab buttons of the Offer tab: [label] is the button text, [code] what sp_key_deal_offer_tab stores,
 * [offerTab] the tab it shows. ALL stands for no choice and gets no button.
 */
enum class StatusFilter(val label: Int, val code: Int, val offerTab: OfferTab) {
    ALL(R.string.deal_offer_tab_all, 0, OfferTab.OFFER_WAIT),
    OFFER_WAIT(R.string.deal_offer_tab_all, 1, OfferTab.OFFER_WAIT),
    OFFER_DONE(R.string.deal_offer_tab_offer_done, 2, OfferTab.OFFER_DONE),
    DEAL_WAIT(R.string.deal_offer_tab_deal_wait, 3, OfferTab.DEAL_WAIT),
    DEAL_DONE(R.string.deal_offer_tab_deal_done, 4, OfferTab.DEAL_DONE),
    DIE_OFFER(R.string.deal_offer_tab_expired, 5, OfferTab.DIE_OFFER);

    companion object {
        /** The button of a tab (OFFER_WAIT for its own tab, not ALL). */
        fun of(offerTab: OfferTab): StatusFilter = values().first { it != ALL && it.offerTab == offerTab }
    }
}
