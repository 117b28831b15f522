/*
 * Runs the partnership sign-up screen. onSetup inflates MainScreenBinding, styles the inputs,
 * wires throttled click streams and input callbacks, and adds one checkbox button per SalesMethod
 * at runtime. The user's choices go into PartnershipViewModel. observeViewModel turns its
 * nameErrors, addressErrors and companyErrors streams back into view updates, and onActivityResult
 * pushes the address and image picked on other screens into those same streams. A hope deal area
 * is picked in two steps: first the city through showSalesMethodDialog and setSalesMethod, then
 * the district through addHopeDealArea, which adds a removable HopeDealAreaView and clears both
 * picks.
 */
package com.velveto.dealer.ui.partner

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.binding.MainScreenBinding
import app.color.ColorStateFactory
import app.dealer.DealRange
import app.dealer.SalesMethod
import app.dialog.OptionDialog
import app.media.ImageItem
import app.region.CityArea
import app.region.Region
import app.response.DataApiAddress
import app.rx.ClickEvents
import app.scene.FragmentHostActivity
import app.settings.FilterCache
import app.ui.deferred.ViewUtils
import app.ui.deferred.orDefault
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import app.ui.deferred.ViewUtils as ViewBindings
import app.util.bindLifecycle
import app.util.buildButtonStyle
import app.util.buildButtonStyleDefaults
import app.util.toLazy
import app.util.trampolineToMain
import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.button.CompoundDrawableTextView
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import app.partnership.click.AddressErrorBinder
import app.partnership.click.AddressFieldErrorCallback
import app.partnership.click.AddressTextChangeHandler
import app.partnership.click.CompanyFieldErrorCallback
import app.partnership.click.CompanyNameErrorBinder
import app.partnership.click.CompanyNameTextChangeHandler
import app.partnership.click.JoinPathCheckedListener
import app.partnership.click.JoinPathErrorBinder
import app.partnership.click.JoinPathFieldErrorCallback
import app.partnership.click.JoinPathTextChangeHandler
import app.partnership.click.NameErrorBinder
import app.partnership.click.NameFieldErrorCallback
import app.partnership.click.NameTextChangeHandler
import app.partnership.click.PartnerCardRemovedListener
import app.partnership.click.PartnershipClickListener
import app.partnership.click.PartnershipViewModel
import app.partnership.click.RequestFactory
import app.partnership.click.SalesMethodCheckedListener
import fentarix.subscribeByObservable
import ui.dialog.HopeDealAreaView

class PartnershipActivity : FragmentHostActivity<MainScreenBinding, PartnershipViewModel>() {

    override val viewModel: PartnershipViewModel by toLazy { PartnershipViewModel() }

    /**
     * Fragment scenes hosted by this activity are placed in layout_container_scene.
     */
    override val containerId get() = R.id.layout_container_scene


    /**
     * Runs in the order inflate, setContentView, then wiring. Every property below reads from
     * binding, so binding must be assigned first.
     */
    override fun onSetup(savedInstanceState: Bundle?) {
        isExitOnBackPressEnabled = true
        binding = MainScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isExitOnBackPressEnabled = false

        binding.apply {
            // Views that share one click path. filterNotNull drops entries the inflated layout
            // left null. Each remaining view gets its own throttled click stream and its own
            // PartnershipClickListener built with that view. Each subscription is bound to the
            // activity's lifecycle.
            arrayOf<View>(
                btnAboutProfile, viewImgThumb, viewTxtAddress,
                btnAddress, viewTxtDealAreaCity, viewTxtDealAreaDistrict,
                viewTxtJoinPathSearch, viewTxtJoinPathSns, viewTxtJoinPathRecommend,
                viewTxtJoinPathEtc, layoutBtnHowToUse, layoutBtnDealNotice,
                layoutBtnWarningAndPricing, btnUpload, btnBack
            ).asSequence()
                .filterNotNull()
                .forEach { view ->
                    with(ClickEvents) {
                        this@PartnershipActivity.observeClicksWithThrottle(view)
                    }
                        .subscribeByObservable(onNext = PartnershipClickListener(this@PartnershipActivity, view))
                        .bindLifecycle(this@PartnershipActivity)
                }

            // Each access to joinPathButtons builds a new list from binding. Each of the four join
            // path buttons gets its own JoinPathCheckedListener.
            joinPathButtons.forEach {
                it.setOnCheckChangedCallback(JoinPathCheckedListener(this@PartnershipActivity))
            }
            // The name, company name, address detail and join path etc inputs all follow one
            // pattern: a background from buildButtonStyle, a validator, an error handler built
            // with the field itself, and a change callback built with the activity.
            layoutInputName.apply {
                background = this.buildButtonStyle(this@PartnershipActivity).build()
                setValidator(NameFieldErrorCallback(this))
                setErrorHandler(NameErrorBinder(this))
                setOnInputChangedCallback(NameTextChangeHandler(this@PartnershipActivity))
            }
            layoutInputCompanyName.apply {
                background = this.buildButtonStyle(this@PartnershipActivity).build()
                setValidator(CompanyFieldErrorCallback(this))
                setErrorHandler(CompanyNameErrorBinder(this))
                setOnInputChangedCallback(CompanyNameTextChangeHandler(this@PartnershipActivity))
            }

            viewTxtAddress.background = viewTxtAddress.buildButtonStyle(this@PartnershipActivity)
                .build()

            layoutInputAddressDetail.apply {
                background = this.buildButtonStyle(this@PartnershipActivity).build()
                setValidator(AddressFieldErrorCallback(this))
                setErrorHandler(AddressErrorBinder(this))
                setOnInputChangedCallback(AddressTextChangeHandler(this@PartnershipActivity))
            }


            // The count label fills the format string with MAX_HOPE_DEAL_AREA_ITEM, which is 3,
            // and then wraps the result in parentheses.
            val hopeDealAreaCount = ResourceUtils.getString(
                this@PartnershipActivity,
                R.string.partnership_hope_deal_area_count_format
            )
                .orDefaultChars()
                .format(MAX_HOPE_DEAL_AREA_ITEM)
            viewTxtHopeDealArea.text = "($hopeDealAreaCount)"

            viewTxtDealAreaCity.background = viewTxtDealAreaCity.buildButtonStyle(this@PartnershipActivity)
                .build()

            viewTxtDealAreaDistrict.background = viewTxtDealAreaDistrict.buildButtonStyle(this@PartnershipActivity)
                .build()


            viewTxtSalesMethod.text =
                "(" + ResourceUtils.getString(this@PartnershipActivity, R.string.cm_allow_duplicate) + ")"
            // Buttons are created here rather than in the layout, one per SalesMethod.all() entry
            // in that order.
            layoutContainerSalesMethod.let { referencedFlow ->
                SalesMethod.all()
                    .forEach { value ->
                        val sub01 = JgButton(this@PartnershipActivity, null)

                        // A generated id is needed because the container helper refers to its
                        // members by id.
                        sub01.id = View.generateViewId()
                        // A width of 0 leaves the width to the constraint layout and the container
                        // helper, while the height wraps the text.
                        sub01.layoutParams = ViewGroup.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )

                        sub01.setMode(
                            CompoundDrawableTextView.CheckMode.CheckBox
                        )
                        // The SalesMethod value is kept on the button itself.
                        sub01.tag = value

                        sub01.background = sub01.buildButtonStyleDefaults(
                            this@PartnershipActivity,
                            bgColorRes = R.color.color_athens_gray,
                            bgBorderColorRes = R.color.color_dull_lavender,
                            iconColorResNormal = R.color.color_dull_lavender
                        )
                            .build()

                        sub01.text = ResourceUtils.getString(this@PartnershipActivity, value.labelRes)
                        sub01.textSize = 15f

                        sub01.setTextColor(
                            ColorStateFactory.createPressedTint(
                                ResourceUtils.getColor(this@PartnershipActivity, R.color.theme_color_hint),
                                selectedColor = ResourceUtils.getColor(this@PartnershipActivity, R.color.color_white)
                            )
                        )

                        val padding = ViewBindings.dpToPx(
                            this@PartnershipActivity,
                            11
                        )
                        sub01.setPadding(0, padding, 0, padding)

                        sub01.setOnCheckChangedCallback(
                            SalesMethodCheckedListener(this@PartnershipActivity)
                        )

                        // The button is added to partnershipConstraintLayout before
                        // referencedFlow. A ConstraintLayout helper can only lay out views that
                        // are already children of that layout.
                        partnershipConstraintLayout.addView(sub01)
                        referencedFlow.addView(sub01)
                    }
            }
            viewTxtJoinPath.text =
                "(" + ResourceUtils.getString(this@PartnershipActivity, R.string.cm_selection) + ")"

            layoutInputJoinPathEtc.apply {
                background = this.buildButtonStyle(this@PartnershipActivity).build()
                setValidator(JoinPathFieldErrorCallback(this))
                setErrorHandler(JoinPathErrorBinder(this))
                setOnInputChangedCallback(JoinPathTextChangeHandler(this@PartnershipActivity))
            }
            // INVISIBLE hides the etc input but keeps its space in the layout, so the views around
            // it do not shift when it is shown.
            ViewUtils.setVisibility(layoutInputJoinPathEtc, View.INVISIBLE)

            layoutBtnHowToUse.background = this@PartnershipActivity.buildButtonStyle(this@PartnershipActivity)
                .build()
            layoutBtnDealNotice.background = this@PartnershipActivity.buildButtonStyle(this@PartnershipActivity)
                .build()
            layoutBtnWarningAndPricing.background = this@PartnershipActivity.buildButtonStyle(this@PartnershipActivity)
                .build()
        }
    }

    val joinPathButtons: List<JgImageButton>
        get() {
            return listOf<JgImageButton>(
                binding.btnJoinPathSearch,
                binding.btnJoinPathSns,
                binding.btnJoinPathRecommend,
                binding.btnJoinPathEtc
            )
        }

    /**
     * Each stream goes through trampolineToMain before it touches views, and each subscription is
     * bound to the activity's lifecycle. Despite their names, nameErrors carries an image path for
     * the circular thumbnail, addressErrors carries the address text, and companyErrors carries
     * the building name for the address detail input.
     */
    override fun observeViewModel() {
        viewModel.nameErrors
            .trampolineToMain()
            .subscribeByObservable { representative: String ->
                binding.viewImgThumb.load(
                    representative,
                    isCircle = true
                )
            }
            .bindLifecycle(this)

        viewModel.addressErrors
            .trampolineToMain()
            .subscribeByObservable { address: String? ->
                binding.viewTxtAddress.text = address
            }
            .bindLifecycle(this)

        viewModel.companyErrors
            .trampolineToMain()
            .subscribeByObservable { company: String ->
                binding.layoutInputAddressDetail.setTextWithIgnoreEvent(company)
            }
            .bindLifecycle(this)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return

        when (requestCode) {
            REQUEST_CODE_GET_ADDRESS -> {
                // A result without an address extra is dropped.
                val address = data?.getParcelableExtra<DataApiAddress>(RESULT_KEY_ADDRESS)
                    ?: return

                viewModel.apply {
                    // phone takes the address and address takes the building name. The
                    // streams below get non-null values through orDefault().
                    this.phone = address.address
                    this.address = address.buildingName
                    addressErrors.onNext(this.phone.orDefault())
                    companyErrors.onNext(address.buildingName.orDefault())
                }
            }
            REQUEST_CODE_GET_IMAGE -> {
                // Only the first picked image is used. A missing extra or an empty list gives
                // null, and then nothing changes.
                data
                    ?.getParcelableArrayListExtra<ImageItem>(RESULT_KEY_IMAGE)
                    ?.let { list ->
                        list.firstOrNull()
                    }
                    ?.let { image ->
                        viewModel.apply {
                            // The path is stored on the view model and also emitted so that
                            // observeViewModel loads it into viewImgThumb.
                            this.representative = image.path
                            nameErrors.onNext(image.path)
                        }
                    }
            }
        }
    }

    /**
     * Counts the views the hope deal area helper refers to. For example, with 2 areas shown, 2 < 3
     * gives true; with 3 shown it gives false.
     */
    fun canAddHopeDealArea(): Boolean {
        return binding.layoutContainerHopeDealArea.referencedIds.size < MAX_HOPE_DEAL_AREA_ITEM
    }

    /**
     * Records the chosen city area and shows its name. Passing null clears both the selection and
     * the label.
     */
    fun setSalesMethod(item: CityArea?) {
        viewModel.selectedCategory = item
        binding.viewTxtDealAreaCity.text =
            item?.let { ResourceUtils.getString(this, it.nameRes) } ?: ""
    }

    /**
     * Stores the district and, once a city and a district are both set, turns the pair into a
     * DealRange. With a null item, selectedItem becomes null, the district label is cleared, and
     * the method returns at the region check. That is why the recursive calls below end after one
     * level.
     */
    fun addHopeDealArea(item: Region?) {
        viewModel.selectedItem = item

        binding.viewTxtDealAreaDistrict.text =
            item?.let { ResourceUtils.getString(this, it.nameRes) } ?: ""
        val category = viewModel.selectedCategory ?: return
        val region = viewModel.selectedItem ?: return

        val newDealRegion = DealRange(category, region)

        val flow = binding.layoutContainerHopeDealArea

        // viewModel.photos is the list of DealRange values already added, and it is changed in
        // place here.
        val existingList = viewModel.photos

        // If an equal DealRange is already present, the picks are cleared and no second view is
        // added.
        if (existingList.contains(newDealRegion)) {
            setSalesMethod(null)
            addHopeDealArea(null)
            return
        }
        existingList.add(newDealRegion)
        val hopeDealAreaView = HopeDealAreaView(this)

        val newId = View.generateViewId()
        hopeDealAreaView.id = newId
        // The card gets a PartnerCardRemovedListener bound to this activity for its removal.
        hopeDealAreaView.bind(newDealRegion, PartnerCardRemovedListener(this))

        // The card is added to the constraint layout first and then to the helper, for the same
        // reason as the sales method buttons.
        binding.partnershipConstraintLayout.addView(hopeDealAreaView)
        flow.addView(hopeDealAreaView)

        // Clear the selection so the next area can be picked
        setSalesMethod(null)
        addHopeDealArea(null)
    }

    fun showSalesMethodDialog() {
        // Returns silently once MAX_HOPE_DEAL_AREA_ITEM cards are shown, so no new city can be
        // picked. addHopeDealArea itself does not check this limit.
        if (!canAddHopeDealArea()) {
            return
        }

        // All is left out of the choices, and the current selection is passed in as the
        // preselected item.
        val items = CityArea.values().filter { it != CityArea.All }
        val selected = viewModel.selectedCategory
        // shortName is a shared flag on CityArea, and it is set to false before the dialog is
        // built.
        CityArea.shortName = false

        OptionDialog<CityArea>(
            this,
            items,
            selected
        ).apply {
            // Choosing an item only sets the city and closes the dialog. The district is handled
            // separately through addHopeDealArea.
            onSelect = { dialog, item ->
                setSalesMethod(item)
                dialog.dismiss()
            }
        }.show()
    }

    fun onLoadingFinished() {
        hideLoading()
    }

    companion object {

        /**
         * The two request codes must differ so that onActivityResult can tell an address result
         * from an image result.
         */
        const val REQUEST_CODE_GET_ADDRESS = 0x07d1
        private const val REQUEST_CODE_GET_IMAGE = 0x07d2

        /**
         * These are the extra keys onActivityResult reads the returned address and image list
         * from.
         */
        private const val RESULT_KEY_ADDRESS = "address_web_page_key_result_address"
        private const val RESULT_KEY_IMAGE = "gallery_key_result_image"

        /**
         * This cap is used both by canAddHopeDealArea and by the count shown in
         * viewTxtHopeDealArea.
         */
        const val MAX_HOPE_DEAL_AREA_ITEM = 3

        @JvmStatic
        fun showPartnerDialog(activity: PartnershipActivity, id: String, key: String?) {
            val builder = FilterCache.Builder()
            builder.mode = FilterCache.ClearMode.SINGLE
            builder.add(RequestFactory(id, key))
            builder.build()
                .trampolineToMain()
                .cached()
                .bindLifecycle(activity)
        }
    }
}
