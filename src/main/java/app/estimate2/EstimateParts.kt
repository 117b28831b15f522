/*
 * Each observer is a function object over EstimateFragment that writes one of DealViewModel's
 * states (deal, applicant, apply detail, offer, result, timer) into the fragment's binding. They
 * read fragment.binding only when invoked, so they must run only while the view exists.
 * ApplyObserver fills the plain texts and passes the estimate to EstimateBinder for the detail,
 * and the reload and status-check handlers route failures to the fragment's API error handling.
 */
package app.estimate2

import android.view.View
import app.deal2.DealApply
import app.estimate.DataEstimate
import app.offer.OfferRecord
import app.response.ApiResponse
import error.handleApiException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import util.bind
import util.handleApiResult
import util.ioToMainCompletable
import base.EstimateOperators

/** The estimate screen's parts its fragment names: the observers of DealViewModel's states and its actions. */

val com.velveto.dealer.databinding.IncludeEstimateResultBinding.viewTxtOfferValleRio get() = viewTxtOfferDealContract

/** The deal's deadline (ended_at_ms), where it has one. */
val DealApply.extendDeadline: ZonedDateTime?
    get() = endedAtMs.takeIf { it > 0 }?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()) }

/** A reload call's answer published, then the pull-to-refresh finished. */
class ReloadOnSignal(private val fragment: EstimateFragment) : (Observable<ApiResponse>) -> Unit {
    override fun invoke(call: Observable<ApiResponse>) {
        // The call's answer is checked first and its items dropped, so dealInfo starts only after
        // it completes. onRefreshFinished runs on both error and completion, so the refresh
        // spinner stops either way, and binding to the fragment ties the subscription to it.
        call.handleApiResult().ignoreElements().andThen(fragment.viewModel.dealInfo())
            .ioToMainCompletable()
            .subscribeBy(onError = { fragment.onRefreshFinished(); fragment.handleApiException(it) }, onComplete = { fragment.onRefreshFinished() })
            .bind(fragment)
    }
}

/** The confirmed bid sent for the screen's deal, then the deal reloaded so the bid shows (EstimateLoader). */
internal typealias OfferConfirmAction = EstimateLoader

/** The status check's answer: the waiting action runs when it succeeded. */
class StatusAlertHandler(private val block: () -> Unit, private val fragment: EstimateFragment) : (ApiResponse) -> Unit {
    override fun invoke(response: ApiResponse) {
        // Any result code other than Ok becomes an IllegalStateException carrying the response's
        // message, and block does not run.
        if (response.resultCode == ApiResponse.ResultCode.Ok) block() else fragment.handleApiException(IllegalStateException(response.message))
    }
}

/** The offer cancel's and extend's errors go to the fragment's shared API error handling, as ApiErrorHandler sends them. */
typealias OfferCancelErrorHandler = ApiErrorHandler
typealias OfferExtendErrorHandler = ApiErrorHandler

/**
 * Sets the model name and shows the apply container and the bid button; nothing in this observer
 * hides them again.
 */
class DealStateObserver(private val fragment: EstimateFragment) : (DealApply) -> Unit {
    override fun invoke(deal: DealApply) {
        val binding = fragment.binding
        binding.viewTxtModelName.text = deal.modelName
        binding.layoutContainerApply.visibility = View.VISIBLE
        binding.btnSummit.visibility = View.VISIBLE
    }
}

class ApplicantObserver(private val fragment: EstimateFragment) : (DataEstimate.Applicant) -> Unit {
    override fun invoke(applicant: DataEstimate.Applicant) {
        val applicantBinding = fragment.binding.includeEstimateApplicant
        applicantBinding.viewTxtApplicantName.text = applicant.name
        applicantBinding.viewTxtApplicantPhoneNumber.text = applicant.phoneNumber
        // Only a null phone number hides the applicant part; an empty one still shows it.
        fragment.binding.layoutContainerApplicant.visibility = if (applicant.phoneNumber != null) View.VISIBLE else View.GONE
    }
}

class ApplyObserver(private val fragment: EstimateFragment) : (DataEstimate) -> Unit {
    override fun invoke(estimate: DataEstimate) {
        val applyBinding = fragment.binding.includeEstimateApply
        applyBinding.viewTxtDealModelName.text = estimate.dataApply?.modelName
        applyBinding.viewTxtDealTradeType.text = estimate.dataApply?.tradeType
        applyBinding.viewTxtApplyHopeDealArea.text = estimate.dataApply?.userAddr
        applyBinding.viewTxtApplyInquiry.text = estimate.dataApply?.userMemo
        // The detail: packaging, damage grids, faults and the photo row.
        EstimateBinder(fragment)(estimate)
    }
}

class OfferObserver(private val fragment: EstimateFragment) : (OfferRecord) -> Unit {
    override fun invoke(offer: OfferRecord) {
        val offerBinding = fragment.binding.includeEstimateOffer
        // "%,d" groups thousands with the default locale's separator, so 1500000 shows as
        // "1,500,000" in an English locale.
        offerBinding.viewTxtOfferPrice.text = String.format("%,d", offer.price)
        offerBinding.viewTxtOfferNotice.text = offer.comment
        // The "no comment" label shows for a null or empty comment.
        offerBinding.viewTxtOfferNoticeNothing.visibility = if (offer.comment.isNullOrEmpty()) View.VISIBLE else View.GONE
        // With offerId 0 or less no offer has been sent, so the offer part stays hidden.
        fragment.binding.layoutContainerOffer.visibility = if (offer.offerId > 0) View.VISIBLE else View.GONE
    }
}

class ResultObserver(private val fragment: EstimateFragment) : (OfferRecord) -> Unit {
    override fun invoke(offer: OfferRecord) {
        fragment.binding.includeEstimateResult.viewTxtOfferFinalPrice.text = String.format("%,d", offer.total)
        // The result part stays hidden while the total is 0 or less.
        fragment.binding.layoutOfferDealResult.visibility = if (offer.total > 0) View.VISIBLE else View.GONE
    }
}

class TimerObserver(private val fragment: EstimateFragment) : (Long) -> Unit {
    override fun invoke(deadlineMs: Long) {
        // Whole minutes left, truncated: a deadline 125.5 minutes away gives 125, shown as "2:05".
        // Under one minute, or past the deadline, gives 0 or less, which clears and hides the
        // timer.
        val left = (deadlineMs - System.currentTimeMillis()) / 60_000
        fragment.binding.viewTimer.text = if (left > 0) String.format("%d:%02d", left / 60, left % 60) else null
        fragment.binding.viewTimer.visibility = if (left > 0) View.VISIBLE else View.GONE
    }
}
