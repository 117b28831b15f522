package app.estimate2

import app.binding.FragmentEstimateBinding
import app.deal.DealData
import app.deal.DealPhase
import app.deal.DealStatus
import app.deal2.DealApply
import app.estimate.DataEstimate
import com.velveto.dealer.databinding.IncludeEstimateApplicantBinding
import com.velveto.dealer.databinding.IncludeEstimateOfferBinding

/** The estimate screen's parts under the second names its click handler and view model use. */

/** The loaded estimate as the deal row it carries (deal, offer, user and counts). */
val DataEstimate.deal: DealData get() = toParams()

fun DataEstimate.customer(): DataEstimate.Applicant? = dataApplicant

fun DataEstimate.offerInfo(): DealData = toParams()

fun DealData.dataOffer() = dataOffer

val DataEstimate.Applicant.phoneNo: String? get() = phoneNumber

/** A deal whose offer the customer took (reserved or done): it has a contract and a review. */
val DealData.isActive: Boolean get() = dealStatus.isEnabledFlag(false)

val DealViewModel.dealStatus: DealStatus? get() = currentDeal.dataApply?.let { getDealStatus() }

val DealViewModel.dealInfo: DealApply? get() = getDealApply()

val DealViewModel.isDealActive: Boolean get() = isDealActive()

val DealViewModel.dealUuid: String get() = searchQuery

/** The contract page's state for the deal's status: done once the deal is done, to be signed before. */
val DealStatus.dealStatus: DealPhase
    get() = if (this == DealStatus.DEAL_DONE) DealPhase.COMPLETE else DealPhase.DEFAULT

val FragmentEstimateBinding.layoutContact: IncludeEstimateApplicantBinding get() = includeEstimateApplicant
val IncludeEstimateApplicantBinding.tvPhone get() = viewTxtApplicantPhoneNumber
val FragmentEstimateBinding.layoutOffer: IncludeEstimateOfferBinding get() = includeEstimateOffer
val IncludeEstimateOfferBinding.btnExtend get() = btnExtendDeal
val IncludeEstimateOfferBinding.btnCancel get() = viewBtnOfferCancel
val FragmentEstimateBinding.layoutBottom: FragmentEstimateBinding get() = this
/** The contract link of the result part. */
val FragmentEstimateBinding.btnSubmit get() = includeEstimateResult.viewTxtOfferValleRio
val FragmentEstimateBinding.btnReview get() = includeEstimateResult.viewTxtOfferUserReview
/** The bottom action: bid while open, the contract once reserved. */
val FragmentEstimateBinding.btnAction get() = btnSummit
