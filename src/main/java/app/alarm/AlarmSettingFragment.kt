/*
 * Shows the push-notification settings screen: it binds a back button, a master switch and seven
 * topic switches, copies saved preferences onto the switches and saves each change. A switch
 * change reaches onCheckChangedAlarm, which saves the matching key. The master switch instead
 * writes every key and emits on the view model's pushAllState, whose subscriber in
 * observeViewModel re-runs applySavedSettings so every switch follows it. The marketing switch
 * goes through MarketingConsentLauncher, which may ask for consent in a dialog before calling the
 * view model. applySavedSettings runs once from initData and again on each pushAllState emission.
 */
package app.alarm

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.AlarmSettingBinding
import app.prefs.PushPrefs
import app.push2.PrefsReader
import app.push2.PrefsWriter
import app.rx.ClickEvents.Companion.clicks
import app.util.main
import app.util.track
import app.util.withContext
import base.BaseFragment
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.button.JgSwitch
import io.reactivex.rxkotlin.subscribeBy

class AlarmSettingFragment : BaseFragment() {

    /**
     * Created lazily on first access, so DisableMarketingAction, EnableMarketingAction and
     * MarketingConsentLauncher, which all reach fragment.viewModel, share this one instance.
     */
    override val viewModel: AlarmViewModel by lazy { AlarmViewModel() }

    override fun getLayoutId(): Int = R.layout.fragment_alarm_setting

    /**
     * Casts the base class's mBinding, so it is only usable once mBinding holds the
     * AlarmSettingBinding built by createBinding; the cast fails on any other value, including
     * null.
     */
    override val binding: AlarmSettingBinding get() = mBinding as AlarmSettingBinding

    /**
     * Looks up the ten required children in a fixed order and builds the binding only when all of
     * them exist; the root view itself must be a FrameLayout.
     */
    override fun createBinding(view: View, savedInstanceState: Bundle?): AlarmSettingBinding {
        // id is set to each view's id just before that view is looked up, so when a lookup returns
        // null the nested ifs fall through with id naming the missing view; for example, a missing
        // switch_alarm_deal_new leaves id = R.id.switch_alarm_deal_new and the exception reports
        // that resource name.
        var id = R.id.btn_back
        val btnBack = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_back)
        if (btnBack != null) {
            id = R.id.layout_top_bar
            val layoutTopBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_top_bar)
            if (layoutTopBar != null) {
                id = R.id.switch_alarm_all
                val switchAlarmAll = ViewBindings.findChildViewById<JgSwitch>(view, R.id.switch_alarm_all)
                if (switchAlarmAll != null) {
                    id = R.id.switch_alarm_deal_done
                    val switchAlarmDealDone =
                        ViewBindings.findChildViewById<JgSwitch>(view, R.id.switch_alarm_deal_done)
                    if (switchAlarmDealDone != null) {
                        id = R.id.switch_alarm_deal_new
                        val switchAlarmDealNew =
                            ViewBindings.findChildViewById<JgSwitch>(view, R.id.switch_alarm_deal_new)
                        if (switchAlarmDealNew != null) {
                            id = R.id.switch_alarm_deal_reserve_cancel
                            val switchAlarmDealReserveCancel =
                                ViewBindings.findChildViewById<JgSwitch>(view, R.id.switch_alarm_deal_reserve_cancel)
                            if (switchAlarmDealReserveCancel != null) {
                                id = R.id.switch_alarm_deal_reserved
                                val switchAlarmDealReserved =
                                    ViewBindings.findChildViewById<JgSwitch>(view, R.id.switch_alarm_deal_reserved)
                                if (switchAlarmDealReserved != null) {
                                    id = R.id.switch_alarm_deal_review
                                    val switchAlarmDealReview =
                                        ViewBindings.findChildViewById<JgSwitch>(view, R.id.switch_alarm_deal_review)
                                    if (switchAlarmDealReview != null) {
                                        id = R.id.switch_alarm_marketing
                                        val switchAlarmMarketing =
                                            ViewBindings.findChildViewById<JgSwitch>(view, R.id.switch_alarm_marketing)
                                        if (switchAlarmMarketing != null) {
                                            id = R.id.switch_alarm_unread_chat
                                            val switchAlarmUnreadChat =
                                                ViewBindings.findChildViewById<JgSwitch>(view, R.id.switch_alarm_unread_chat)
                                            if (switchAlarmUnreadChat != null) {
                                                return AlarmSettingBinding(view as FrameLayout,
                                                    btnBack,
                                                    layoutTopBar,
                                                    switchAlarmAll,
                                                    switchAlarmDealDone,
                                                    switchAlarmDealNew,
                                                    switchAlarmDealReserveCancel,
                                                    switchAlarmDealReserved,
                                                    switchAlarmDealReview,
                                                    switchAlarmMarketing,
                                                    switchAlarmUnreadChat
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns the integer id into a readable
        // name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Any value emitted on pushAllState triggers applySavedSettings, and the emitted Boolean
     * itself is ignored, so the switches show what is saved rather than what was emitted.
     */
    override fun observeViewModel() {
        viewModel.pushAllState
            .main()
            .subscribeBy(onNext = {
                applySavedSettings()
            }).track(this)
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // listOf plus filterNotNull lets a null btnBack be skipped; each click calls onBackPressed
        // with the clicked view.
        listOf(binding.btnBack)
            .filterNotNull()
            .forEach { view ->
                clicks(view).subscribeBy(onNext = {
                    onBackPressed(view)
                }).track(this)
            }
        // Every switch shares one callback, and onCheckChangedAlarm tells the switches apart by
        // comparing the changed view with the binding fields.
        getSwitches().forEach { switch ->
            switch.setOnCheckChangedCallback(this::onCheckChangedAlarm)
        }
    }

    /**
     * Fills the switches from saved preferences for the first time; the same method runs again on
     * each pushAllState emission.
     */
    override fun initData() {
        applySavedSettings()
    }

    override fun onInitialized() {}

    /**
     * Routes one switch change to storage. Six topic switches each write one key through
     * PrefsWriter under sp_name_push_activate, and the marketing switch saves nothing here. A view
     * matching no branch is ignored.
     */
    private fun onCheckChangedAlarm(view: JgSwitch, isChecked: Boolean) {
        when (view) {
            binding.switchAlarmAll -> {
                // The master switch stores every push key and notifies the observers
                PushPrefs.putBoolean("sp_key_push_all", isChecked)
                PushPrefs.putBoolean("sp_key_push_marketing", isChecked)
                PushPrefs.putBoolean("sp_key_push_deal_new", isChecked)
                PushPrefs.putBoolean("sp_key_push_deal_reserved", isChecked)
                PushPrefs.putBoolean("sp_key_push_deal_reserve_cancel", isChecked)
                PushPrefs.putBoolean("sp_key_push_deal_done", isChecked)
                PushPrefs.putBoolean("sp_key_push_deal_review", isChecked)
                PushPrefs.putBoolean("sp_key_push_unread_chat", isChecked)
                // Emitted after all eight writes; the subscriber in observeViewModel then calls
                // applySavedSettings, which re-reads the state of every switch.
                viewModel.pushAllState.onNext(isChecked)
            }

            binding.switchAlarmDealNew -> {
                PrefsWriter.putBoolean("sp_name_push_activate",
                    "sp_key_push_deal_new",
                    isChecked)
            }

            binding.switchAlarmDealReserved -> {
                PrefsWriter.putBoolean("sp_name_push_activate",
                    "sp_key_push_deal_reserved",
                    isChecked)
            }

            binding.switchAlarmDealDone -> {
                PrefsWriter.putBoolean("sp_name_push_activate",
                    "sp_key_push_deal_done",
                    isChecked)
            }

            binding.switchAlarmDealReview -> {
                PrefsWriter.putBoolean("sp_name_push_activate",
                    "sp_key_push_deal_review",
                    isChecked)
            }

            binding.switchAlarmDealReserveCancel -> {
                PrefsWriter.putBoolean("sp_name_push_activate",
                    "sp_key_push_deal_reserve_cancel",
                    isChecked)
            }

            binding.switchAlarmUnreadChat -> {
                PrefsWriter.putBoolean("sp_name_push_activate",
                    "sp_key_push_unread_chat",
                    isChecked)
            }

            // Marketing changes go to MarketingConsentLauncher, a (Context) -> Unit handed to
            // withContext; the launcher, or the dialog it opens, sets the final switch state and
            // calls the view model setters.
            binding.switchAlarmMarketing -> {
                withContext(MarketingConsentLauncher(isChecked, this, view))
            }
        }
    }

    /**
     * Lists the eight switches in a fixed order, for wiring in onViewCreated and refreshing in
     * applySavedSettings; filterNotNull drops any null field, so callers only see bound switches.
     */
    fun getSwitches(): List<JgSwitch> {
        return listOf<JgSwitch?>(binding.switchAlarmAll,
            binding.switchAlarmDealNew,
            binding.switchAlarmDealReserved,
            binding.switchAlarmDealDone,
            binding.switchAlarmDealReview,
            binding.switchAlarmDealReserveCancel,
            binding.switchAlarmUnreadChat,
            binding.switchAlarmMarketing
        ).filterNotNull()
    }

    /**
     * Copies saved state onto every switch. A missing key reads as true for the master and topic
     * switches, while marketing is checked only if PushPrefs.isReady() is true and its stored key
     * is true. For example, with nothing saved yet, seven switches come up on and marketing comes
     * up off.
     */
    fun applySavedSettings() {
        // Read once before the loop because only the master switch uses it.
        val all = PrefsReader.getBoolean("sp_name_push_activate",
            "sp_key_push_all",
            true)
        getSwitches().forEach { switch ->
            when (switch) {
                binding.switchAlarmAll -> {
                    switch.setCheckWithIgnoreEvent(all)
                }
                binding.switchAlarmDealNew -> {
                    switch.setCheckWithIgnoreEvent(PrefsReader.getBoolean("sp_name_push_activate",
                        "sp_key_push_deal_new",
                        true))
                }
                binding.switchAlarmDealReserved -> {
                    switch.setCheckWithIgnoreEvent(PrefsReader.getBoolean("sp_name_push_activate",
                        "sp_key_push_deal_reserved",
                        true))
                }
                binding.switchAlarmDealDone -> {
                    switch.setCheckWithIgnoreEvent(PrefsReader.getBoolean("sp_name_push_activate",
                        "sp_key_push_deal_done",
                        true))
                }
                binding.switchAlarmDealReview -> {
                    switch.setCheckWithIgnoreEvent(PrefsReader.getBoolean("sp_name_push_activate",
                        "sp_key_push_deal_review",
                        true))
                }
                binding.switchAlarmDealReserveCancel -> {
                    switch.setCheckWithIgnoreEvent(PrefsReader.getBoolean("sp_name_push_activate",
                        "sp_key_push_deal_reserve_cancel",
                        true))
                }
                binding.switchAlarmUnreadChat -> {
                    switch.setCheckWithIgnoreEvent(PrefsReader.getBoolean("sp_name_push_activate",
                        "sp_key_push_unread_chat",
                        true))
                }
                binding.switchAlarmMarketing -> {
                    // && short-circuits, so PushPrefs.getBoolean is not called while isReady() is
                    // false.
                    switch.setCheckWithIgnoreEvent(PushPrefs.isReady() && PushPrefs.getBoolean("sp_key_push_marketing", false))
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
