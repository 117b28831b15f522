/*
 * Pairs a partner-join flag with an optional DealerInfo, read from the partner_join and
 * dealer_info JSON fields.
 */
package app.dealer

import com.google.gson.annotations.SerializedName

data class DealerInfoWrapper(
   @SerializedName("partner_join") val partnerJoin: Boolean = false,
   @SerializedName("dealer_info") val dealerInfo: DealerInfo? = null,
) {
   override fun toString(): String =
      "DataUserInfoWrapper(isPartnerJoin=$partnerJoin, userInfo=$dealerInfo)"
}
