/*
 * Shows the signed-in dealer's profile (photo, company name, name, address, sales-method chips and
 * deal-area views) and sends the upload button to ModifyInfoAlert. createBinding looks up every
 * required view and fails fast if one is absent. loadData runs ProfileRequest once, and
 * ProfileInfoViewModel.withLoading pushes each result into userInfoLiveData. observeData
 * subscribes to that stream, and onNextUserInfo redraws the screen on each emission. Every
 * subscription here is tied to the fragment through bindTo, and all view access goes through
 * infoBinding, so it needs the binding to be set.
 */
package app.userprofile

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.region.CityArea
import app.region.Region
import app.binding.FragmentMyProfileInfoBinding
import app.request.ProfileRequest
import app.rx.ClickEvents
import app.util.backgroundStyle
import app.util.bindTo
import app.util.buttonStyle
import app.util.colorOf
import app.util.dp
import app.util.findChild
import app.util.resText
import app.util.toLazy
import app.util.toMainThread
import app.util.trampolineToMain
import app.util.withContext
import app.view.setVisibilityIfChanged
import ui.dialog.HopeDealAreaView
import com.velveto.dealer.R
import base.ContextGatedFragment
import com.velveto.dealer.data.user.DataUserInfo
import app.dealer.DealRange
import app.dealer.SalesMethod
import com.velveto.dealer.widget.button.JgButton
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import com.velveto.dealer.widget.thumbnail.ThumbSquareView
import com.google.android.flexbox.FlexboxLayout
import error.handleApiException
import fentarix.subscribeBy

class MyProfileInfoFragment : ContextGatedFragment() {

    /**
     * The `!!` throws NullPointerException if this is read while the base class's binding is null.
     * The cast fails if that binding is of another type.
     */
    private val infoBinding: FragmentMyProfileInfoBinding
        get() = binding!! as FragmentMyProfileInfoBinding

    //레이아웃 id 재정의
    override fun getLayoutId(): Int =
        R.layout.fragment_my_profile_info

    /**
     * viewModel below returns this same instance, so the base class and this fragment share one
     * userInfoLiveData.
     */
    val mViewModel: ProfileInfoViewModel by toLazy { ProfileInfoViewModel() }

    override val viewModel get() = mViewModel

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun loadData() { //프로필 정보 불러오기
        val viewModel = mViewModel
        // The single `true` only triggers one ProfileRequest call. Each profile it yields goes
        // through withLoading, which completes after publishing it to userInfoLiveData, where
        // observeData picks it up. Errors reach handleApiException on the main thread.
        io.reactivex.rxjava3.core.Observable.just(true).flatMap(ProfileRequest).flatMapCompletable(viewModel::withLoading)
            .toMainThread()
            .subscribeBy(onError = this::handleApiException)
            .bindTo(this)
    }

    // 바인딩 설정, 필수 뷰가 없으면 NullPointerException
    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding {
        // Returning Nothing lets each `?:` branch below type-check, so every local is non-null.
        // The message carries the full resource name of the absent id.
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // The `as T?` cast turns only a missing view into null. A view of the wrong class throws
        // ClassCastException here instead of reaching missing.
        val btnBack = findChild(view, R.id.btn_back) as JgImageButton?
            ?: missing(R.id.btn_back)
        val btnUpload = findChild(view, R.id.btn_upload) as JgButton?
            ?: missing(R.id.btn_upload)
        val layoutContainerHopeDealArea = findChild(view, R.id.layout_container_hope_deal_area) as FlexboxLayout?
            ?: missing(R.id.layout_container_hope_deal_area)
        val layoutContainerSalesMethod = findChild(view, R.id.layout_container_sales_method) as FlexboxLayout?
            ?: missing(R.id.layout_container_sales_method)
        val layoutTopBar = findChild(view, R.id.layout_top_bar) as LinearLayout?
            ?: missing(R.id.layout_top_bar)
        val viewImgThumb = findChild(view, R.id.view_img_thumb) as ThumbSquareView?
            ?: missing(R.id.view_img_thumb)
        val viewTxtAddress = findChild(view, R.id.view_txt_address) as JgTextView?
            ?: missing(R.id.view_txt_address)
        val viewTxtCompanyName = findChild(view, R.id.view_txt_company_name) as JgTextView?
            ?: missing(R.id.view_txt_company_name)
        val viewTxtDealAreaCity = findChild(view, R.id.view_txt_deal_area_city) as JgTextView?
            ?: missing(R.id.view_txt_deal_area_city)
        val viewTxtDealAreaDistrict = findChild(view, R.id.view_txt_deal_area_district) as JgTextView?
            ?: missing(R.id.view_txt_deal_area_district)
        val viewTxtHopeDealArea = findChild(view, R.id.view_txt_hope_deal_area) as JgTextView?
            ?: missing(R.id.view_txt_hope_deal_area)
        val viewTxtName = findChild(view, R.id.view_txt_name) as JgTextView?
            ?: missing(R.id.view_txt_name)

        // The root view must be a FrameLayout or this cast throws. The arguments must stay in the
        // binding constructor's order.
        return FragmentMyProfileInfoBinding(
            view as FrameLayout,
            btnBack,
            btnUpload,
            layoutContainerHopeDealArea,
            layoutContainerSalesMethod,
            layoutTopBar,
            viewImgThumb,
            viewTxtAddress,
            viewTxtCompanyName,
            viewTxtDealAreaCity,
            viewTxtDealAreaDistrict,
            viewTxtHopeDealArea,
            viewTxtName
        )
    }

    /**
     * Nothing needs releasing here, since every subscription in this class is bound to the
     * fragment with bindTo.
     */
    override fun onRelease() { }

    // 초기 실행 메소드
    override fun onViewCreated(savedInstanceState: Bundle?) {
        //클릭 이벤트 설정
        listOf(infoBinding.btnBack, infoBinding.btnUpload).forEach { view ->
            ClickEvents.clicks(this, view)
                .subscribeBy(onNext = {
                    if (view === infoBinding.btnBack) requireActivity().onBackPressed()
                    else withContext(ModifyInfoAlert)
                })
                .bindTo(this)
        }

        // 회사명, 이름, 주소, 희망거래지역(구/시)/(군/구) 세팅
        withContext {
            val style = buttonStyle(it)
            infoBinding.viewTxtCompanyName.background = style.build()
            infoBinding.viewTxtName.background = style.build()
            infoBinding.viewTxtAddress.background = style.build()
            infoBinding.viewTxtDealAreaCity.background = style.build()
            infoBinding.viewTxtDealAreaDistrict.background = style.build()
        }
        // onNextUserInfo never fills these two views; deal areas are shown as HopeDealAreaView
        // items in layoutContainerHopeDealArea instead.
        infoBinding.viewTxtDealAreaCity.setVisibilityIfChanged(View.GONE)    //구/시 숨김
        infoBinding.viewTxtDealAreaDistrict.setVisibilityIfChanged(View.GONE)    //군/구 숨김
    }

    // 프로필 정보에 따라 UI 텍스트 업데이트
    override fun observeData() {
        // Delivery is moved to the main thread because onNextUserInfo changes views.
        mViewModel.userInfoLiveData
            .trampolineToMain()
            .subscribeBy(onNext = this::onNextUserInfo)
            .bindTo(this)
    }

    /**
     * Each call clears both containers before refilling them, so repeated emissions replace the
     * chips and deal areas instead of adding duplicates.
     */
    private fun onNextUserInfo(info: DataUserInfo) { //프로필 정보 UI 업데이트
        // 프로필 사진 업데이트
        val thumbSquareView = infoBinding.viewImgThumb
        // With no picture URL the thumbnail is cleared, so a photo from an earlier emission is not
        // left on screen.
        info.ifPicUrl(
            { url ->
                thumbSquareView.load(url, showRoundCorners = true)
            },
            {
                thumbSquareView.clear()
            }
        )

        // 텍스트 세팅
        infoBinding.viewTxtCompanyName.text = "${info.companyName}"  // 회사명
        infoBinding.viewTxtName.text = "${info.dealerName}"    // 이름
        infoBinding.viewTxtAddress.text = "${info.address}"  // 주소

        // 영업 방법
        val selectedSalesMethods: List<SalesMethod> = info.salesMethods

        withContext { context ->
            val layout = infoBinding.layoutContainerSalesMethod
            // This removes the chips of the previous emission before the loop adds new ones.
            layout.removeAllViews()
            // One chip per entry of SalesMethod.all(), in that order; chips are added to the
            // container once the chips of an earlier emission are removed.
            for (salesMethod in SalesMethod.all()) {
                // Every method gets a chip, and selection only changes its colours. For example,
                // if all() yields three methods and info lists one of them, three chips are added
                // and only that one gets the lavender background and white text.
                val textView = JgTextView(context, null).apply {
                    val hasSelection = selectedSalesMethods.contains(salesMethod)
                    // The tag holds the SalesMethod that this chip stands for.
                    tag = salesMethod
                    background = backgroundStyle(
                        context,
                        if (hasSelection)
                            R.color.color_dull_lavender
                        else
                            R.color.color_athens_gray).build()
                    text = context.resText(salesMethod.labelRes)
                    // TextView.setTextSize(float) takes scaled pixels, so this is 13sp.
                    textSize = 13f
                    setTextColor(
                        if (hasSelection)
                            context.colorOf(R.color.color_white)
                        else
                            context.colorOf(R.color.theme_color_hint)
                    )
                    // Padding is 8dp left and right and 5dp top and bottom, converted to pixels
                    // through context.dp.
                    setPadding(
                        context.dp(8),
                        context.dp(5),
                        context.dp(8),
                        context.dp(5)
                    )
                }

                val layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // With 5dp horizontal margins on each side, two neighbouring chips end up 10dp
                    // apart; rows are 6dp apart.
                    setMargins(context.dp(5), context.dp(3), context.dp(5), context.dp(3))
                }
                layout.addView(textView, layoutParams)
            }
        }

        // 영업지역
        val workAreas = info.workAreas

        withContext { context ->
            val layoutHopeDealArea = infoBinding.layoutContainerHopeDealArea
            // The deal areas of the previous emission are removed before rebuilding.
            layoutHopeDealArea.removeAllViews()
            workAreas.forEach { area ->
                val city = CityArea.values().find { context.resText(it.nameRes) == area.city }
                city?.let {
                    // The candidates are regions with no code, which fit any city, plus those
                    // whose code equals the matched city's code. The first one whose localized
                    // name equals area.district is used.
                    val district = Region.values().asSequence()
                        .filter { region ->
                            region.code == null || region.code == city.code
                        }
                        .find { context.resText(it.nameRes) == area.district }
                    // An area with a known city but an unmatched district is also dropped, so the
                    // container may hold fewer views than workAreas has entries.
                    district?.let {
                        val textView = HopeDealAreaView(context).apply {
                            // Each matched city and district pair is shown through a DealRange,
                            // with null as the second argument.
                            bind(DealRange(city, district), null)
                        }
                        layoutHopeDealArea.addView(textView)
                    }
                }
            }
        }
    }
}
