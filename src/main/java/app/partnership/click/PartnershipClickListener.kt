/*
 * Handles taps on the partnership registration screen. Each instance is built for one view, and
 * invoke matches that view against the activity's binding to choose a branch. Most branches open a
 * dialog, start the address page, toggle a companion button, or load a text by id and pass it to a
 * handler. The retry button runs the submit path: a set of checks in a fixed order, each showing a
 * dialog and stopping at the first failure, then a 10-symbol random id, a map of form fields with
 * an optional image part, a loading overlay, and an upload whose completion or error goes to its
 * handler.
 */
package app.partnership.click

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.chat3.ChatTaskMapper
import app.chat3.ResultMapper2
import com.velveto.dealer.R
import com.velveto.dealer.ui.AddressWebActivity
import com.velveto.dealer.ui.partner.PartnershipActivity
import config.ApiServer
import app.dialog.ConfirmDialog
import app.dialog.OptionDialog
import app.ui.deferred.isNotNullOrBlank as hasValue
import app.ui.deferred.orDefault
import app.ui.deferred.orDefaultChars
import app.ui.deferred.setVisibilityIfChanged
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.code.CodeGenerator
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.settings.requestStoragePermission
import ui.dialog.AboutProfileDialog
import app.region.CityArea
import app.region.Region
import repository.LoaderSource
import app.util.bindTo
import util.ioToMain
import util.ioToMainCompletable
import util.loadText
import app.util.toJsonObjects
import java.io.File
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.ln

/**
 * As a function type (Any) -> Unit it can be passed wherever a tap callback is taken. The argument
 * is ignored, so the constructor's view alone decides what happens.
 */
@Suppress("KotlinConstantConditions")
class PartnershipClickListener(
        val activity: PartnershipActivity,
        val view: View
) : (Any) -> Unit {
    /**
     * Inside with(activity.binding), the names tested in the when are binding views. return@with
     * leaves that block, and since nothing follows it, this ends invoke. A view that matches no
     * branch does nothing.
     */
    override fun invoke(it: Any) {
        val view = view
        with(activity.binding) {
            when (view) {
                backButton -> {
                    // The dialog is shown at 95% of the width through setWidthRatio before show.
                    AboutProfileDialog(activity).apply { setWidthRatio(0.95f) }.show()
                }
                thumbnail -> {
                    // The gallery flow runs inside GalleryPickerCallback once
                    // requestStoragePermission calls it.
                    requestStoragePermission(GalleryPickerCallback(activity))
                }
                viewTxtAddress -> {
                    val intent = Intent(activity, AddressWebActivity::class.java)
                    // viewTxtAddress and doneButton start the same activity with the same request
                    // code, so the activity cannot tell their results apart.
                    activity.startActivityForResult(intent, 2001)
                }
                doneButton -> {
                    val intent = Intent(activity, AddressWebActivity::class.java)
                    activity.startActivityForResult(intent, 2001)
                }
                subtitleText -> {
                    activity.showSalesMethodDialog()
                }
                authorText -> {
                    // Nothing happens when canAddHopeDealArea is false. Without a chosen category,
                    // the sales method dialog opens instead of the region list.
                    if (activity.canAddHopeDealArea()) {
                        if (activity.viewModel.selectedCategory == null) {
                            activity.showSalesMethodDialog()
                        } else {
                            val categoryCode = activity.viewModel.selectedCategory

                            // The options are Region.All followed by every Region whose code
                            // equals the chosen category's code. For example, a category matching
                            // two regions gives three options. orEmpty yields an empty list if the
                            // category is null.
                            val dialogOptions = categoryCode?.let { city ->
                                listOf(Region.All) + Region.values().filter { region ->
                                    region.code == city.code
                                }
                            }.orEmpty()

                            // 이전에 선택된 항목이 있으면 다시 선택 상태로 설정, 없으면 null
                            val selectedOption = activity.viewModel.selectedItem

                            // The flag is global and is reset before the dialog is built, so this
                            // dialog works as single choice whatever an earlier screen left set.
                            CityArea.multiSelect = false
                            val optionDialog = OptionDialog(activity, dialogOptions, selectedOption)
                            // The chosen option is passed to RegionSelectListener, not handled
                            // here.
                            optionDialog.onSelected = RegionSelectListener(activity)
                            optionDialog.show()
                        }
                    }
                }
                categoryText -> {
                    // Tapping the label flips the state of its paired button. The same pattern
                    // holds for the next three labels.
                    playButton.toggle()
                }
                tagText -> {
                    nextButton.toggle()
                }
                durationText -> {
                    favoriteButton.toggle()
                }
                ratingText -> {
                    btnJoinPathEtc.toggle()
                }

                bottomFlow -> {
                    // The button is marked selected through setSelectedIgnoreEvent before the text
                    // loads. The submit check on btnHowToUse then passes after this tap even if
                    // the load fails or emits nothing.
                    btnHowToUse.setSelectedIgnoreEvent(true)

                    // The text is loaded by the CONFIG_TEXT id through ioToMain, and each emitted
                    // value goes to HowToUseClickHandler.
                    LoaderSource.from(ApiServer.main).loadById(ResultMapper2.CONFIG_TEXT)
                            .ioToMain()
                            .subscribeBy(
                                    onNext = HowToUseClickHandler(activity)
                            )
                            .bindTo(activity)

                }
                topFlow -> {
                    // Like the how-to-use branch, but loaded by ChatTaskMapper.PUSH_ID and passed
                    // to DealNoticeClickHandler. btnDealNotice is selected before the load.
                    btnDealNotice.setSelectedIgnoreEvent(true)

                    val termsUrl = ChatTaskMapper.PUSH_ID

                    LoaderSource.from(ApiServer.main).loadById(termsUrl)
                            .ioToMain()
                            .subscribeBy(
                                    onNext = DealNoticeClickHandler(activity)
                            )
                            .bindTo(activity)
                }
                leftFlow -> {
                    // Like the how-to-use branch, but loaded by ChatTaskMapper.CONFIG_RECORD and
                    // passed to WarningPricingClickHandler. btnWarningAndPricing is selected
                    // before the load.
                    btnWarningAndPricing.setSelectedIgnoreEvent(true)

                    val termsUrl = ChatTaskMapper.CONFIG_RECORD

                    LoaderSource.from(ApiServer.main).loadById(termsUrl)
                            .ioToMain()
                            .subscribeBy(
                                    onNext = WarningPricingClickHandler(activity)
                            )
                            .bindTo(activity)
                }
                retryButton -> {
                    // The profile image must be a non-blank path to a file that exists. A missing
                    // or deleted file shows the same dialog as an empty path.
                    val profileImagePath = activity.viewModel.representative.orDefault()
                    if (!profileImagePath.hasValue() || !File(profileImagePath).exists()) {
                        ConfirmDialog.Builder(activity).apply {
                            title = activity.loadText(R.string.partnership_profile_image)
                            message = activity.loadText(R.string.partnership_alert_msg_register_profile_image)
                            autoCloseDelay = 0L
                            setPositiveText(R.string.cm_ok)
                            positiveListener = null
                        }.build().show()

                        return@with
                    }

                    // A true result from validateInput stops the submit. Because each check
                    // returns early, only the first failing check reports to the user.
                    if (layoutInputName.validateInput(true)) {
                        return@with
                    }

                    if (layoutInputCompanyName.validateInput(true)) {
                        return@with
                    }

                    // The address text is trimmed first, so spaces alone count as empty.
                    if (!viewTxtAddress.text.trim().hasValue()) {
                        ConfirmDialog.Builder(activity).apply {
                            title = activity.loadText(R.string.cm_address)
                            message = activity.loadText(R.string.hint_input_address)
                            autoCloseDelay = 0L
                            setPositiveText(R.string.cm_ok)
                            positiveListener = null
                        }.build().show()

                        return@with
                    }

                    if (layoutInputAddressDetail.validateInput(true)) {
                        return@with
                    }

                    // At least one deal area is required. minCount fills the format placeholder,
                    // so the message states the count of 1.
                    if (activity.viewModel.photos.toList().size < 1) {
                        val minCount = 1

                        ConfirmDialog.Builder(activity).apply {
                            title = activity.loadText(R.string.partnership_hope_deal_area)
                            message = String.format(
                                    activity.loadText(
                                            R.string.partnership_alert_msg_min_count_hope_deal_area_format
                                    ).orDefaultChars(),
                                    minCount
                            )
                            autoCloseDelay = 0L
                            setPositiveText(R.string.cm_ok)
                            positiveListener = null
                        }.build().show()

                        return@with
                    }

                    // At least one sales method is required. The message is built the same way as
                    // the deal area one.
                    if (activity.viewModel.salesMethods.toList().size < 1) {
                        val minCount = 1

                        ConfirmDialog.Builder(activity).apply {
                            title = activity.loadText(R.string.user_sales_method)
                            message = String.format(
                                    activity.loadText(
                                            R.string.partnership_alert_msg_min_count_sales_methods_format
                                    ).orDefaultChars(),
                                    minCount
                            )
                            autoCloseDelay = 0L
                            setPositiveText(R.string.cm_ok)
                            positiveListener = null
                        }.build().show()

                        return@with
                    }

                    // The free-text join path field is checked only while btnJoinPathEtc is
                    // selected.
                    if (btnJoinPathEtc.isSelected && layoutInputJoinPathEtc.validateInput(true)) {
                        return@with
                    }

                    // The three checks below require each info button to be selected. That happens
                    // only by tapping bottomFlow, topFlow or leftFlow, so each item must have been
                    // opened once.
                    if (!btnHowToUse.isSelected) {
                        val itemName = activity.loadText(R.string.cm_how_to_use)
                        ConfirmDialog.Builder(activity).apply {
                            title = String.format(
                                    activity.loadText(
                                            R.string.partnership_alert_msg_confirm_format
                                    ).orDefaultChars(),
                                    itemName
                            )
                            message = null
                            autoCloseDelay = 0L
                            setPositiveText(R.string.cm_ok)
                            positiveListener = null
                        }.build().show()

                        return@with
                    }

                    if (!btnDealNotice.isSelected) {
                        val itemName = activity.loadText(R.string.cm_deal_notice)
                        ConfirmDialog.Builder(activity).apply {
                            title = String.format(
                                    activity.loadText(
                                            R.string.partnership_alert_msg_confirm_format
                                    ).orDefaultChars(),
                                    itemName
                            )
                            message = null
                            autoCloseDelay = 0L
                            setPositiveText(R.string.cm_ok)
                            positiveListener = null
                        }.build().show()

                        return@with
                    }

                    if (!btnWarningAndPricing.isSelected) {
                        val itemName = activity.loadText(R.string.cm_warning_and_pricing)
                        ConfirmDialog.Builder(activity).apply {
                            title = String.format(
                                    activity.loadText(
                                            R.string.partnership_alert_msg_confirm_format
                                    ).orDefaultChars(),
                                    itemName
                            )
                            message = null
                            autoCloseDelay = 0L
                            setPositiveText(R.string.cm_ok)
                            positiveListener = null
                        }.build().show()

                        return@with
                    }

                    // NanoID-style random id of 10 symbols from the default alphabet
                    val random = CodeGenerator.DEFAULT_RANDOM
                    val alphabet = CodeGenerator.DEFAULT_ALPHABETS
                    // Either null value aborts the tap with an exception before any upload starts.
                    if (random == null) {
                        throw IllegalArgumentException("random cannot be null.")
                    }
                    if (alphabet == null) {
                        throw IllegalArgumentException("alphabet cannot be null.")
                    }
                    // The size limit keeps every index within one byte's masked range.
                    if (alphabet.isEmpty() || alphabet.size >= 256) {
                        throw IllegalArgumentException("alphabet must contain between 1 and 255 symbols.")
                    }
                    // mask is the smallest value of the form 2^k-1 that covers every index. For 64
                    // symbols: ln(63)/ln(2) ≈ 5.98, floor 5, 2 shl 5 = 64, minus 1 = 63.
                    val mask = (2 shl floor(ln((alphabet.size - 1).toDouble()) / ln(2.0)).toInt()) - 1
                    // step is how many random bytes to draw per round, sized with headroom for
                    // rejected bytes. For 64 symbols: 63*1.6*10/64 = 15.75, so 16 bytes.
                    val step = ceil(mask * 1.6 * 10 / alphabet.size).toInt()
                    val idBuilder = StringBuilder()
                    // Rounds repeat until 10 symbols have been collected. The label lets the inner
                    // loop end both loops at once.
                    generate@ while (true) {
                        val bytes = ByteArray(step)
                        random.nextBytes(bytes)
                        for (index in 0 until step) {
                            // Masking keeps only the low bits, so negative bytes also map into
                            // 0..mask. Values at or above the alphabet size are skipped, not
                            // wrapped, so no symbol comes up more often than the others.
                            val alphabetIndex = bytes[index].toInt() and mask
                            if (alphabetIndex < alphabet.size) {
                                idBuilder.append(alphabet[alphabetIndex])
                                // The check runs right after each append, so the id is exactly 10
                                // symbols long, and any unused bytes of the round are dropped.
                                if (idBuilder.length == 10) {
                                    break@generate
                                }
                            }
                        }
                    }
                    val newId = idBuilder.toString()

                    // The freshly generated id is sent as dealer_uuid, so each submit tap sends a
                    // new id.
                    val dealer_uuid = newId
                    val dealer_name = activity.viewModel.name.orDefault()
                    val dealer_co_name = activity.viewModel.companyName.orDefault()
                    val viewModel = activity.viewModel
                    // The address (phone) and its detail are joined by one space. trim drops the stray space when
                    // either one is empty.
                    val dealer_addr =
                            "${viewModel.phone.orEmpty()} ${viewModel.address.orEmpty()}".trim()
                                    .orDefault()
                    // Every deal area is read here, but only the first three are sent, as
                    // work_city1..3 and work_district1..3. Any beyond the third are not sent.
                    val dealRanges = activity.viewModel.photos.toList()
                    // Each sales method becomes its localized label, and the labels are joined
                    // with a bare comma. For example, two methods give "A,B", with no space after
                    // the comma.
                    val deliveryMethods = activity.viewModel.salesMethods.toList()
                            .map { salesMethod -> activity.loadText(salesMethod.labelRes) }
                            .joinToString(",")

                    val registration_path = activity.viewModel.path.orDefault()

                    // Each key is a form field name, mapped to its text body. Because keys are
                    // unique, each field is sent at most once.
                    val builder = HashMap<String, RequestBody>()
                    builder["dealer_uuid"] = dealer_uuid.toRequestBody()
                    builder["dealer_name"] = dealer_name.toRequestBody()
                    builder["dealer_co_name"] = dealer_co_name.toRequestBody()
                    builder["dealer_addr"] = dealer_addr.toRequestBody()

                    // The city and district of an area are sent as localized names, not codes. A
                    // missing index simply leaves that pair of fields out.
                    dealRanges.getOrNull(0)?.let { dealRange ->
                        val work_city1 =
                                activity.loadText(dealRange.city.nameRes)
                                        .orDefaultChars()
                        val work_district1 =
                                activity.loadText(dealRange.district.nameRes)
                                        .orDefaultChars()

                        builder["work_city1"] = work_city1.toRequestBody()
                        builder["work_district1"] = work_district1.toRequestBody()
                    }

                    dealRanges.getOrNull(1)?.let { dealRange ->
                        val work_city2 =
                                activity.loadText(dealRange.city.nameRes)
                                        .orDefaultChars()
                        val work_district2 =
                                activity.loadText(dealRange.district.nameRes)
                                        .orDefaultChars()

                        builder["work_city2"] = work_city2.toRequestBody()
                        builder["work_district2"] = work_district2.toRequestBody()
                    }

                    dealRanges.getOrNull(2)?.let { dealRange ->
                        val work_city3 =
                                activity.loadText(dealRange.city.nameRes)
                                        .orDefaultChars()
                        val work_district3 =
                                activity.loadText(dealRange.district.nameRes)
                                        .orDefaultChars()

                        builder["work_city3"] = work_city3.toRequestBody()
                        builder["work_district3"] = work_district3.toRequestBody()
                    }

                    builder["dealer_ship_methods"] = deliveryMethods.toRequestBody()
                    builder["join_path"] = registration_path.toRequestBody()

                    // The path is checked for existence again here, because the file could have
                    // been removed after the first check.
                    val imgPath = activity.viewModel.representative.orEmpty()
                    val imgFile = File(imgPath)

                    // A one-part form body is built only to take its Part, named "file". The file
                    // name is the text after the last slash, for example "/a/b/photo.jpg" gives
                    // "photo.jpg". If the file does not exist, null is passed on as the part.
                    val filePart: MultipartBody.Part? = if (imgFile.exists()) {
                        val requestFile = imgFile.asRequestBody()
                        val imgPathFileName = imgPath.substringAfterLast("/")
                        val body = MultipartBody.Builder().apply {
                            setType(MultipartBody.FORM)
                            addFormDataPart("file", imgPathFileName, requestFile)
                        }.build()
                        body.parts.firstOrNull()
                    } else {
                        null
                    }

                    val progressMsg = activity.loadText(R.string.hint_progress_data_upload)

                    // The overlay is set up only when it is not already showing, so a second tap
                    // during an upload does not reset the title.
                    if (activity.loadingContainer?.visibility != View.VISIBLE) {
                        activity.loadingView?.let { loadingView ->
                            val progressTextView = loadingView.findViewById<TextView>(R.id.view_txt_progress_title)
                            progressTextView?.let { textView ->
                                textView.text = progressMsg
                                // The progress title is shown when the loaded message is non-null
                                // and hidden otherwise.
                                textView.setVisibilityIfChanged(
                                        if (progressMsg != null) View.VISIBLE else View.GONE
                                )
                            }
                        }
                        activity.loadingContainer?.setVisibilityIfChanged(View.VISIBLE)
                    }

                    // Uploading starts only on subscription. Observable.just(true) defers the call
                    // to PartnerUpload until then.
                    val observable = Observable.just(true)
                            .flatMap(PartnerUpload(builder, filePart))
                            .toJsonObjects()

                    // The parsed JSON objects are discarded. Only completion, handled by
                    // CompleteDialogShower, or an error, handled by ErrorHandler, matters, and
                    // both are delivered through ioToMainCompletable.
                    observable.ignoreElements()
                            .ioToMainCompletable()
                            .subscribeBy(
                                    onError = ErrorHandler(activity),
                                    onComplete = CompleteDialogShower(activity)
                            )
                            .bindTo(activity)
                }
                searchButton -> {
                    // This button runs the activity's back handling.
                    activity.onBackPressed()
                }
            }
        }
    }
}
