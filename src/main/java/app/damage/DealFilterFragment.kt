/*
 * Builds and runs a filter screen for deal phones. It binds the screen's views by id, turns the
 * view model's streams into checkbox, range-bar and label state, and sends the user's clicks and
 * drags back to the view model. loadData first loads the filter options off the main thread. Only
 * after that load completes does it add the option checkboxes, attach listeners and call
 * loadUserSelections, since the observers only update checkboxes that already exist. The chosen
 * maker and series are kept on the view model; setSelectedSeries combines them into a
 * DataDealPhone entry in userPhones and publishes the list again.
 */
package app.damage

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.binding.FilterBinding
import app.dealer.DealerInfo
import error.handleApiException
import app.estimate.BrokenScratch
import app.estimate.InclusionMode
import app.phone.DataDealPhone
import app.phone.PhoneMaker
import app.phone.PhoneSeries
import app.rx.ClickEvents
import app.ui.deferred.orDefaultChars
import app.util.bind
import util.dpToPx
import app.util.ioToMainCompletable
import app.util.observeOnMain
import app.util.text
import app.util.withContext
import com.velveto.dealer.R
import base.ContextGatedFragment
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import com.google.android.flexbox.FlexboxLayout
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.liuzhuang.afgridlayout.AutoFitGridLayout
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.math.roundToInt

class DealFilterFragment : ContextGatedFragment() {

    /**
     * One FilterViewModel per fragment instance, created on first access through either
     * getViewModel or viewModel, so both always return the same object.
     */
    private val viewModelLazy = lazy { FilterViewModel() }

    /**
     * The non-null assertion throws a NullPointerException while viewBinding is null, and the cast
     * fails if the stored binding is of another type.
     */
    override val binding: FilterBinding
        get() = viewBinding!! as FilterBinding

    override fun getLayoutId(): Int = R.layout.fragment_deal_filter

    /**
     * On the JVM the viewModel property's getter is already named getViewModel, so this function
     * needs its own JVM name to avoid a signature clash.
     */
    @JvmName("filterViewModel") fun getViewModel(): FilterViewModel = viewModelLazy.value

    override val viewModel: FilterViewModel get() = viewModelLazy.value

    /**
     * Looks up all 18 child views in a fixed order, setting id before each lookup. When a lookup
     * returns null, return@missing leaves the run block with id still naming the view that failed.
     * For example, a missing btn_reset leaves id == R.id.btn_reset, and the exception names that
     * resource. The root view must be a FrameLayout, or the cast fails.
     */
    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding {
        var id = R.id.bar_filter_phone_broken_scratch
        // Stops at the first missing child view; its id is reported below
        run missing@{
            val barFilterPhoneBrokenScratch =
                ViewBindings.findChildViewById<RangeSeekBar>(view, R.id.bar_filter_phone_broken_scratch)
                    ?: return@missing
            id = R.id.bar_filter_phone_memory
            val barFilterPhoneMemory =
                ViewBindings.findChildViewById<RangeSeekBar>(view, R.id.bar_filter_phone_memory)
                    ?: return@missing
            id = R.id.btn_back
            val btnBack = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_back)
                ?: return@missing
            id = R.id.btn_filter_phone_damage_burn_in
            val btnFilterPhoneDamageBurnIn =
                ViewBindings.findChildViewById<CheckBox>(view, R.id.btn_filter_phone_damage_burn_in)
                    ?: return@missing
            id = R.id.btn_filter_phone_damage_lcd
            val btnFilterPhoneDamageLcd =
                ViewBindings.findChildViewById<CheckBox>(view, R.id.btn_filter_phone_damage_lcd)
                    ?: return@missing
            id = R.id.btn_reset
            val btnReset = ViewBindings.findChildViewById<JgButton>(view, R.id.btn_reset)
                ?: return@missing
            id = R.id.btn_upload
            val btnUpload = ViewBindings.findChildViewById<JgButton>(view, R.id.btn_upload)
                ?: return@missing
            id = R.id.layout_container_action
            val layoutContainerAction =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_container_action)
                    ?: return@missing
            id = R.id.layout_container_deal_phone
            val layoutContainerDealPhone =
                ViewBindings.findChildViewById<FlexboxLayout>(view, R.id.layout_container_deal_phone)
                    ?: return@missing
            id = R.id.layout_container_scene
            val layoutContainerScene =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.layout_container_scene)
                    ?: return@missing
            id = R.id.layout_filter_phone_photo_exist
            val layoutFilterPhonePhotoExist =
                ViewBindings.findChildViewById<AutoFitGridLayout>(view, R.id.layout_filter_phone_photo_exist)
                    ?: return@missing
            id = R.id.layout_phone_damage_faulty_exclusion
            val layoutPhoneDamageFaultyExclusion =
                ViewBindings.findChildViewById<AutoFitGridLayout>(view, R.id.layout_phone_damage_faulty_exclusion)
                    ?: return@missing
            id = R.id.layout_phone_hope_deal_area
            val layoutPhoneHopeDealArea =
                ViewBindings.findChildViewById<AutoFitGridLayout>(view, R.id.layout_phone_hope_deal_area)
                    ?: return@missing
            id = R.id.layout_top_bar
            val layoutTopBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_top_bar)
                ?: return@missing
            id = R.id.view_filter_phone_broken_scratch
            val viewFilterPhoneBrokenScratch =
                ViewBindings.findChildViewById<JgTextView>(view, R.id.view_filter_phone_broken_scratch)
                    ?: return@missing
            id = R.id.view_filter_phone_memory
            val viewFilterPhoneMemory =
                ViewBindings.findChildViewById<JgTextView>(view, R.id.view_filter_phone_memory)
                    ?: return@missing
            id = R.id.view_txt_deal_filter_phone_maker
            val viewTxtDealFilterPhoneMaker =
                ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_deal_filter_phone_maker)
                    ?: return@missing
            id = R.id.view_txt_deal_filter_phone_series
            val viewTxtDealFilterPhoneSeries =
                ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_deal_filter_phone_series)
                    ?: return@missing
            // Reached only when every lookup above succeeded.
            return FilterBinding(
                view as FrameLayout, barFilterPhoneBrokenScratch, barFilterPhoneMemory,
                btnBack, btnFilterPhoneDamageBurnIn, btnFilterPhoneDamageLcd, btnReset, btnUpload,
                layoutContainerAction, layoutContainerDealPhone, layoutContainerScene,
                layoutFilterPhonePhotoExist, layoutPhoneDamageFaultyExclusion, layoutPhoneHopeDealArea,
                layoutTopBar, viewFilterPhoneBrokenScratch, viewFilterPhoneMemory,
                viewTxtDealFilterPhoneMaker, viewTxtDealFilterPhoneSeries
            )
        }
        // getResourceName gives the full "package:type/entry" name of the first missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun observeViewModel() {
        // Each child is cast to CheckBox, so any other kind of child throws. A box is checked
        // exactly when its tag is in the emitted set.
        getViewModel().areasLiveData.observeOnMain().subscribeBy(onNext = { areas ->
            withContext { _ ->
                val container = binding.layoutPhoneHopeDealArea
                for (view in container.children) {
                    val tag = view.tag
                    val checkBox = view as CheckBox
                    checkBox.isChecked = tag in areas
                    // Every area except "all" is selected: check "all" as well
                    if (areas.size == container.children.count() - 1) {
                        if (checkBox.tag == DealerInfo.Area.ALL_AREA) {
                            checkBox.isChecked = true
                        }
                    }
                }
            }
        }).bind(this)
        // Rebuilds the whole row on each emission: it removes every view, then adds one
        // DealPhoneView per phone, each with a new RemoveFilterListener bound to this fragment.
        getViewModel().phonesLiveData.observeOnMain().subscribeBy(onNext = { phones ->
            withContext { c ->
                binding.layoutContainerDealPhone.removeAllViews()
                for (phone in phones) {
                    val dealPhoneView = DealPhoneView(c)
                    val listener = RemoveFilterListener(this)
                    dealPhoneView.phone = phone
                    dealPhoneView.listener = listener
                    // The label, such as maker label + " " + series label, is only set when the
                    // new view has a context.
                    dealPhoneView.context?.let { viewContext ->
                        dealPhoneView.binding.txtDealPhone.text = buildString {
                            append(viewContext.text(phone.maker.labelRes))
                            append(" ")
                            append(viewContext.text(phone.series.labelRes))
                        }
                    }
                    binding.layoutContainerDealPhone.addView(dealPhoneView)
                }
            }
        }).bind(this)
        // Bar positions are enum ordinals. A range from the value at ordinal 1 to the one at
        // ordinal 3 sets progress (1f, 3f), and the text shows both labels joined by 〜.
        getViewModel().memoryLiveData.observeOnMain().subscribeBy(onNext = { range ->
            withContext { c ->
                binding.barFilterPhoneMemory.setProgress(range.min.ordinal.toFloat(), range.max.ordinal.toFloat())
                binding.viewFilterPhoneMemory.text =
                    "${c.text(range.min.labelRes)} 〜 ${c.text(range.max.labelRes)}"
            }
        }).bind(this)
        // indexOf in values() gives each value's position, the same scale that ScratchRangeInit's
        // steps are meant to span.
        getViewModel().brokenScratchLiveData.observeOnMain().subscribeBy(onNext = { range ->
            withContext { c ->
                binding.barFilterPhoneBrokenScratch.setProgress(
                    BrokenScratch.values().toList().indexOf(range.min).toFloat(),
                    BrokenScratch.values().toList().indexOf(range.max).toFloat()
                )
                val textView = binding.viewFilterPhoneBrokenScratch
                // A range from the first to the last BrokenScratch value shows the "all" text. Any
                // narrower range fills the format string with the min and max labels.
                val text: CharSequence =
                    if (range.min == BrokenScratch.values().toList().first() &&
                        range.max == BrokenScratch.values().toList().last()
                    ) {
                        c.text(R.string.phone_broken_scratch_info_all)
                    } else {
                        val format = c.text(R.string.phone_broken_scratch_info_format).orDefaultChars()
                        String.format(format, c.text(range.min.labelRes), c.text(range.max.labelRes))
                    }
                textView.text = text
            }
        }).bind(this)
        // Checked means EXCLUSION; any other mode unchecks. Once loadData has attached its
        // checked-change listener, a change made here also reaches onBurnInChanged.
        getViewModel().burnInLiveData.observeOnMain().subscribeBy(onNext = { isBurnInExclude ->
            withContext { _ ->
                binding.btnFilterPhoneDamageBurnIn.isChecked =
                    isBurnInExclude == InclusionMode.EXCLUSION
            }
        }).bind(this)
        // Checked means LCD damage is excluded, as for burn-in.
        getViewModel().lcdLiveData.observeOnMain().subscribeBy(onNext = { isLcdSelected ->
            withContext { _ ->
                binding.btnFilterPhoneDamageLcd.isChecked =
                    isLcdSelected == InclusionMode.EXCLUSION
            }
        }).bind(this)
        // Matched by tag, like the area boxes. Each child must be a CheckBox.
        getViewModel().faultyLiveData.observeOnMain().subscribeBy(onNext = { faults ->
            withContext { _ ->
                for (view in binding.layoutPhoneDamageFaultyExclusion.children) {
                    (view as CheckBox).isChecked = view.tag in faults
                }
            }
        }).bind(this)
        getViewModel().picturesLiveData.observeOnMain().subscribeBy(onNext = { picList ->
            withContext { _ ->
                for (view in binding.layoutFilterPhonePhotoExist.children) {
                    (view as CheckBox).isChecked = view.tag in picList
                }
            }
        }).bind(this)
    }

    /**
     * Builds one option row: full width, 8dp left padding, a custom check drawable and 15sp text.
     * In the ColorStateList the first matching state set wins. Checked text is black; the empty
     * set matches every other state and gives gray, so it has to stay last.
     */
    fun createCheckBox(context: Context): CheckBox {
        return CheckBox(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(context.dpToPx(8), 0, 0, 0)
            setButtonDrawable(R.drawable.shape_jg_checkbox)
            textSize = 15f
            setTextColor(
                ColorStateList(
                    listOf(intArrayOf(android.R.attr.state_checked), intArrayOf()).toTypedArray(),
                    listOf(
                        ContextCompat.getColor(context, R.color.color_black),
                        ContextCompat.getColor(context, R.color.color_gray)
                    ).toIntArray()
                )
            )
        }
    }

    /**
     * Observable.just(true) is subscribed on the io scheduler, so flatMap calls loadFilterOptions
     * on an io thread. Completable.fromObservable ignores items and completes when that inner
     * stream completes. Errors go to handleApiException, and the view setup in onComplete does not
     * run.
     */
    override fun loadData() {
        val viewModel = getViewModel()
        Completable.fromObservable(
            Observable.just(true)
                .subscribeOn(Schedulers.io())
                .flatMap { viewModel.loadFilterOptions() }
        ).ioToMainCompletable()
            .subscribeBy(
                onError = this::handleApiException,
                onComplete = {
                    // Each option reacts to the user's click, not to a checked change: the observers above set
                    // isChecked themselves ("all" is unchecked, then checked again).
                    withContext { c ->
                        getViewModel().areaOptions.forEach { area ->
                            binding.layoutPhoneHopeDealArea.addView(createCheckBox(c).apply {
                                // The observers find boxes by tag, so the tag must be the same
                                // value the view model puts into its selection set.
                                tag = area
                                text = area.format()
                                // CompoundButton toggles itself before calling the click listener,
                                // so isChecked here is already the new state.
                                setOnClickListener {
                                    getViewModel().onAreaChanged(checked = isChecked, area = area)
                                }
                            })
                        }
                    }
                    withContext { c ->
                        getViewModel().pictureOptions.forEach { pic ->
                            binding.layoutFilterPhonePhotoExist.addView(createCheckBox(c).apply {
                                // Same tag rule as the area boxes; picturesLiveData is matched
                                // against this value.
                                tag = pic
                                text = c.text(pic.labelRes)
                                setOnClickListener {
                                    getViewModel().onPictureClick(checked = isChecked, pic = pic)
                                }
                            })
                        }
                    }
                    withContext { c ->
                        getViewModel().faultyOptions.forEach { faulty ->
                            binding.layoutPhoneDamageFaultyExclusion.addView(createCheckBox(c).apply {
                                // faultyLiveData selections are matched against this tag.
                                tag = faulty
                                text = c.text(faulty.labelRes)
                                setOnClickListener {
                                    getViewModel().onFaultyChanged(checked = isChecked, faulty = faulty)
                                }
                            })
                        }
                    }
                    withContext { _ ->
                        binding.btnFilterPhoneDamageBurnIn.setOnCheckedChangeListener { _, isChecked ->
                            getViewModel().onBurnInChanged(isChecked)
                        }
                    }
                    withContext { _ ->
                        binding.btnFilterPhoneDamageLcd.setOnCheckedChangeListener { _, isChecked ->
                            getViewModel().onLcdChanged(isChecked)
                        }
                    }
                    withContext { c ->
                        binding.viewTxtDealFilterPhoneMaker.text =
                            getViewModel().userPhoneFilter?.let { c.text(it.labelRes) } ?: ""
                    }
                    withContext { c ->
                        binding.viewTxtDealFilterPhoneSeries.text =
                            getViewModel().userPhoneCategory?.let { c.text(it.labelRes) } ?: ""
                    }
                    // The bars' steps and range span the enums' positions; the listeners below replace theirs.
                    withContext(MemoryRangeInit(this@DealFilterFragment))
                    withContext(ScratchRangeInit(this@DealFilterFragment))
                    withContext { _ ->
                        binding.barFilterPhoneMemory.setOnRangeChangedListener(object : OnRangeChangedListener {
                            // Fires for setProgress calls from the observers as well as for drags.
                            // Only drags are forwarded, so the observer's own update is not sent
                            // back to the view model.
                            override fun onRangeChanged(
                                view: RangeSeekBar?,
                                leftValue: Float,
                                rightValue: Float,
                                isFromUser: Boolean
                            ) {
                                if (isFromUser) {
                                    // Rounds each thumb to the nearest index: 2.4 becomes 2 and
                                    // 2.5 becomes 3.
                                    getViewModel().onMemoryRangeChanged(leftValue.roundToInt(), rightValue.roundToInt())
                                }
                            }

                            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}

                            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}
                        })
                    }
                    withContext { _ ->
                        binding.barFilterPhoneBrokenScratch.setOnRangeChangedListener(object : OnRangeChangedListener {
                            override fun onRangeChanged(
                                view: RangeSeekBar?,
                                leftValue: Float,
                                rightValue: Float,
                                isFromUser: Boolean
                            ) {
                                if (isFromUser) {
                                    getViewModel().onBrokenScratchRangeChanged(leftValue.roundToInt(), rightValue.roundToInt())
                                }
                            }

                            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}

                            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}
                        })
                    }
                    getViewModel().loadUserSelections()
                }
            ).bind(this)
    }

    override fun releaseBinding() {}

    /**
     * Each clickable view gets its own subscription, and one when on view.id picks the action.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        // Back (the button or the system's) closes the filter with a CANCEL result.
        backPressHandler.isEnabled = true
        withContext(PhoneBackgroundStyler(this))
        withContext(SecondBackgroundStyler(this))
        sequenceOf<View>(
            binding.btnBack,
            binding.btnReset,
            binding.btnUpload,
            binding.viewTxtDealFilterPhoneMaker,
            binding.viewTxtDealFilterPhoneSeries
        ).filterNotNull().forEach { view ->
            ClickEvents.clicks(this, view).subscribeBy(onNext = {
                when (view.id) {
                    // Goes through the activity's back handling, so it takes the same path as the
                    // system back.
                    R.id.btn_back -> requireActivity().onBackPressed()
                    R.id.btn_reset -> getViewModel().onReset()
                    R.id.btn_upload -> FilterButtonClick(this, view)(Unit)
                    // The series picker only opens after a maker has been chosen; otherwise the
                    // click is ignored.
                    R.id.view_txt_deal_filter_phone_series -> {
                        if (getViewModel().userPhoneFilter != null) {
                            withContext(ShowPhoneFilterLambda(this))
                        }
                    }
                    // Shows the maker search sheet, then sets its listener. A chosen maker goes to
                    // setSelectedMaker.
                    R.id.view_txt_deal_filter_phone_maker -> JSearchMakerBottomSheetDialogFragment().run {
                        show(this@DealFilterFragment.childFragmentManager, "dialog")
                        searchListener = JSearchMakerBottomSheetDialogFragment.SearchListener {
                            this@DealFilterFragment.setSelectedMaker(it)
                        }
                    }
                }
            }).bind(this)
        }
    }

    companion object {
        /* The static call forms the option builders (BuildBrandOptionsLambda) use. */
        @JvmStatic
        fun getBinding(fragment: DealFilterFragment): FilterBinding = fragment.binding

        @JvmStatic
        fun createCheckBox(fragment: DealFilterFragment, context: Context): CheckBox = fragment.createCheckBox(context)
    }

    /**
     * Stores the maker on the view model and shows its label. Null clears the text; with no
     * context the text is set to null.
     */
    fun setSelectedMaker(newMaker: PhoneMaker?) {
        getViewModel().userPhoneFilter = newMaker
        binding.viewTxtDealFilterPhoneMaker.text =
            if (newMaker == null) "" else context?.text(newMaker.labelRes)
    }

    /**
     * Stores the series. Once both maker and series are set, it adds their pair to userPhones,
     * publishes the list and clears both choices. The call setSelectedSeries(null) at the end
     * returns at the maker check, because the maker has already been cleared.
     */
    fun setSelectedSeries(newSeries: PhoneSeries?) {
        getViewModel().userPhoneCategory = newSeries
        binding.viewTxtDealFilterPhoneSeries.text =
            if (newSeries == null) "" else context?.text(newSeries.labelRes)

        // Either choice still missing means no entry is built yet.
        val filter = getViewModel().userPhoneFilter ?: return
        val category = getViewModel().userPhoneCategory ?: return

        val dealPhone = DataDealPhone(filter, category)
        val viewModel = getViewModel()
        if (!viewModel.userPhones.contains(dealPhone)) {
            // "All series" replaces every entry of the same maker; a single series replaces "all"
            if (dealPhone.series == PhoneSeries.ALL) {
                viewModel.userPhones.removeAll(viewModel.userPhones.filter { it.maker == dealPhone.maker })
            } else {
                viewModel.userPhones.remove(DataDealPhone(dealPhone.maker, PhoneSeries.ALL))
            }
            viewModel.userPhones.add(dealPhone)
        }
        // Published even when the pair was already present, so the row is redrawn either way.
        viewModel.phonesLiveData.setValue(viewModel.userPhones)

        setSelectedMaker(null)
        setSelectedSeries(null)
    }
}
