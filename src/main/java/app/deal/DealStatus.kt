package app.deal

import com.velveto.dealer.R

/**
 * Every code except DEFAULT is a string resource id. DEFAULT uses 0, which is never a valid
 * resource id.
 */
enum class DealStatus(val code: Int) {
    DEFAULT         (0x0000)
    , OFFER_ALLOW   (R.string.deal_status_offer_allow)   // 입찰 가능
    , OFFER_DONE    (R.string.deal_status_offer_done)    // 입찰 완료
    , RESERVE_WAIT  (R.string.deal_status_reserve_wait)  // 예약 대기중
    , RESERVE_DONE  (R.string.deal_status_reserve_done)  // 예약 완료
    , DEAL_DONE     (R.string.deal_status_deal_done)     // 거래 완료
    , EXPIRED       (R.string.deal_status_expired);      // 거래 종료

    // 입찰 완료, 예약 대기 상태에서는 전달받은 flag 를 그대로 사용한다
    fun isEnabledFlag(flag: Boolean) = when(this) {
        // The when is exhaustive, so a new status must choose a branch here.
        DEFAULT, OFFER_ALLOW
        , EXPIRED    -> false
        OFFER_DONE
        , RESERVE_WAIT  -> flag
        RESERVE_DONE
        , DEAL_DONE     -> true
    }

    /** The estimate screen's names of the statuses it acts on (DealApplyStatus). */
    companion object {
        /** Open for a bid. */
        @JvmField val APPROVAL = OFFER_ALLOW
        /** The dealer's offer stands: it may be cancelled. */
        @JvmField val ASSIGN = OFFER_DONE
        /** The customer reserved this dealer's offer: the contract is next, or the reservation is cancelled. */
        @JvmField val ESTIMATE = RESERVE_DONE
        /** The deal closed under a live offer. */
        @JvmField val CANCELED = EXPIRED
    }
}
