/*
 * Holds the views of two layouts in one ViewBinding. Both secondary constructors first run the
 * private primary one, which stores the root and back button that every instance has, and then
 * fill only their own layout's lateinit fields. The constructor chosen fixes which screen an
 * instance serves, so callers must read only that screen's fields.
 */
package app.binding

import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.button.JgSwitch

/**
 * One binding for the two push screens: fragment_alarm (the inbox list) and fragment_alarm_setting (the switches).
 * Each constructor fills its layout's views; the other layout's views stay unset.
 */
class AlarmSettingBinding private constructor(private val root: FrameLayout, val btnBack: JgImageButton) : ViewBinding {
    /**
     * The list constructor is the only one that fills these. On an instance built by the settings
     * constructor, reading any of them throws UninitializedPropertyAccessException, as Kotlin does
     * for every unset lateinit property.
     */
    lateinit var btnSetting: JgImageButton
    lateinit var layoutContainerEmpty: LinearLayout
    lateinit var layoutContainerList: FrameLayout
    lateinit var layoutSwipeRefresh: SmartRefreshLayout
    lateinit var layoutTopBar: FrameLayout
    lateinit var viewRecycler: RecyclerView
    /**
     * Kept apart from layoutTopBar because the settings layout's top bar is a LinearLayout while
     * the list layout's is a FrameLayout. The settings constructor's layoutTopBar parameter is
     * stored here.
     */
    lateinit var layoutSettingTopBar: LinearLayout
    lateinit var switchAlarmAll: JgSwitch
    lateinit var switchAlarmDealDone: JgSwitch
    lateinit var switchAlarmDealNew: JgSwitch
    lateinit var switchAlarmDealReserveCancel: JgSwitch
    lateinit var switchAlarmDealReserved: JgSwitch
    lateinit var switchAlarmDealReview: JgSwitch
    lateinit var switchAlarmMarketing: JgSwitch
    lateinit var switchAlarmUnreadChat: JgSwitch

    /**
     * Passes the root and back button to the primary constructor, then sets the six list-screen
     * fields; the switches stay unset.
     */
    constructor(
        root: FrameLayout, btnBack: JgImageButton, btnSetting: JgImageButton, layoutContainerEmpty: LinearLayout,
        layoutContainerList: FrameLayout, layoutSwipeRefresh: SmartRefreshLayout, layoutTopBar: FrameLayout, viewRecycler: RecyclerView
    ) : this(root, btnBack) {
        this.btnSetting = btnSetting
        this.layoutContainerEmpty = layoutContainerEmpty
        this.layoutContainerList = layoutContainerList
        this.layoutSwipeRefresh = layoutSwipeRefresh
        this.layoutTopBar = layoutTopBar
        this.viewRecycler = viewRecycler
    }

    constructor(
        root: FrameLayout, btnBack: JgImageButton, layoutTopBar: LinearLayout, switchAlarmAll: JgSwitch,
        switchAlarmDealDone: JgSwitch, switchAlarmDealNew: JgSwitch, switchAlarmDealReserveCancel: JgSwitch,
        switchAlarmDealReserved: JgSwitch, switchAlarmDealReview: JgSwitch, switchAlarmMarketing: JgSwitch, switchAlarmUnreadChat: JgSwitch
    ) : this(root, btnBack) {
        this.layoutSettingTopBar = layoutTopBar
        this.switchAlarmAll = switchAlarmAll
        this.switchAlarmDealDone = switchAlarmDealDone
        this.switchAlarmDealNew = switchAlarmDealNew
        this.switchAlarmDealReserveCancel = switchAlarmDealReserveCancel
        this.switchAlarmDealReserved = switchAlarmDealReserved
        this.switchAlarmDealReview = switchAlarmDealReview
        this.switchAlarmMarketing = switchAlarmMarketing
        this.switchAlarmUnreadChat = switchAlarmUnreadChat
    }

    /**
     * Overrides ViewBinding.getRoot with the narrower FrameLayout return type, so callers get the
     * frame without a cast.
     */
    override fun getRoot(): FrameLayout = root
}
