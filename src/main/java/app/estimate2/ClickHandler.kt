/*
 * Handles clicks on the estimate screen by comparing the View it was built with against the
 * fragment's binding widgets and running the matching action. The actions are: leaving the screen,
 * opening the customer's chat room, dialing the shown number, submitting the estimate, and opening
 * the extend, review, offer and cancel dialogs. Several actions depend on the view model's deal
 * status. They are skipped silently when the data they need, such as the phone number, deal info
 * or offer, is null.
 */
package app.estimate2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.chat3.ChatCallbacks
import io.reactivex.rxjava3.core.Observable
import app.settings.FilterCache
import app.util.removeFromParent
import app.util.bind
import app.util.ioToMain
import app.util.trampolineToMain
import com.velveto.dealer.data.deal.apply.DealApplyStatus
import fentarix.subscribeByObservable

class ClickHandler(
    private val fragment: EstimateFragment,
    private val view: View
) : (Any) -> Unit {
    /**
     * The click argument is never read, so the branch depends only on which binding view this
     * handler was created for. A view that matches no branch does nothing.
     */
    override fun invoke(target: Any) {
        val bd = fragment.binding
        when (view) {
            bd.btnBack ->
                removeFromParent(fragment)
            bd.layoutContact.btnChat -> {
                val pe = fragment.viewModel
                    .currentDeal
                    .customer()
                // Without a customer phone number, no channel lookup is started.
                val phone = pe?.phoneNo
                if (phone != null) {
                    // Loads the channel list, maps it through ChannelRows, then flatMaps it
                    // through CustomerChannel with the phone number. Each channel emitted after
                    // ioToMain is opened as a chat room, and the subscription is bound to the
                    // fragment.
                    fragment.viewModel
                        .loadChannelList()
                        .map(ChannelRows)
                        .flatMap(CustomerChannel(fragment, phone))
                        .ioToMain()
                        .subscribeByObservable(
                            onNext = ChatRoomOpener(fragment)
                        )
                        .bind(fragment)
                }
            }
            bd.layoutContact.btnCall -> {
                // The number comes from the displayed phone label, not the view model, so it dials
                // whatever text the label currently shows.
                val p = bd.layoutContact.tvPhone.text
                if (p != null) {
                    val context = fragment.requireContext()
                    val number = p.toString()
                    // ACTION_DIAL opens a dialer with the number filled in. A missing dialer
                    // activity or any other failure is only printed, never shown to the user.
                    try {
                        val uri = Uri.parse("tel:$number")
                        context.startActivity(Intent(Intent.ACTION_DIAL, uri))
                    } catch (e1: ActivityNotFoundException) {
                        e1.printStackTrace()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
            }
            bd.layoutOffer.btnExtend -> {
                EstimateExtendFragment()
                    .also {
                        // The fragment is registered as the extend dialog's listener.
                        it.listener = fragment
                    }
                    .show(fragment.childFragmentManager, "estimate_dialog_fragment_extend")
            }
            bd.layoutBottom.btnSubmit -> {
                fragment.submitEstimate()
            }
            bd.layoutBottom.btnReview -> {
                // The review dialog is offered only while the deal is active; otherwise the tap is
                // ignored.
                if (fragment.viewModel.isDealActive) {
                    FilterCache
                        .Builder()
                        .apply {
                            setMode(FilterCache.ClearMode.SINGLE)
                            setSource(ReviewDialogFactory(fragment))
                        }
                        .build()
                        .trampolineToMain()
                        .subscribe()
                        .bind(fragment)
                }
            }
            bd.btnAction -> {
                // The same button acts per status: APPROVAL runs OfferDialogOpener through
                // checkThenRun, ESTIMATE submits, and every other status does nothing.
                when (fragment.viewModel.dealStatus) {
                    DealApplyStatus.APPROVAL ->
                        (fragment).checkThenRun(OfferDialogOpener(fragment))
                    DealApplyStatus.ESTIMATE ->
                        fragment.submitEstimate()
                    else -> {}
                }
            }
            bd.layoutOffer.btnCancel -> {
                // Both branches build the same cancel dialog from deal info and offer and differ
                // only in mode: OFFER for ASSIGN, RESERVE for ESTIMATE. If either value is null,
                // no dialog is shown.
                when (fragment.viewModel.dealStatus) {
                    DealApplyStatus.ASSIGN -> {
                        val info = fragment.viewModel.dealInfo
                        if (info != null) {
                            val offer = fragment.viewModel.currentDeal.offerInfo().dataOffer()
                            if (offer != null) {
                                EstimateCancelDialog()
                                    .also {
                                        it.arguments = Bundle().apply {
                                            putSerializable(
                                                "estimate_cancel_key_mode",
                                                EstimateCancelDialog.Mode.OFFER
                                            )
                                            putParcelable("estimate_cancel_key_apply", info)
                                            putParcelable("estimate_cancel_key_offer", offer)
                                        }
                                        it.listener = fragment
                                    }
                                    .show(fragment.childFragmentManager, "estimate_dialog_fragment_cancel")
                            }
                        }
                    }
                    DealApplyStatus.ESTIMATE -> {
                        val info = fragment.viewModel.dealInfo
                        if (info != null) {
                            val offer = fragment.viewModel.currentDeal.offerInfo().dataOffer()
                            if (offer != null) {
                                EstimateCancelDialog()
                                    .also {
                                        it.arguments = Bundle().apply {
                                            putSerializable(
                                                "estimate_cancel_key_mode",
                                                EstimateCancelDialog.Mode.RESERVE
                                            )
                                            putParcelable("estimate_cancel_key_apply", info)
                                            putParcelable("estimate_cancel_key_offer", offer)
                                        }
                                        it.listener = fragment
                                    }
                                    .show(fragment.childFragmentManager, "estimate_dialog_fragment_cancel")
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
