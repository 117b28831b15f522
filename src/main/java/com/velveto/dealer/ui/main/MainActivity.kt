/*
 * Hosts the app's tab bar and scene container, shows head-up banners for incoming pushes, and
 * turns push and deep-link payloads into dialogs, screens or a switch to the chat tab. onCreate
 * binds the layout by hand before the base class runs. The view model's four streams feed the
 * service banner, the service push handler, the chat banner and the chat tab badge. onPause and
 * onResume work as a pair on the shared TimerRegistry: pause disposes the tick timer and records
 * the pause time, resume rebuilds the timer, restarts chat sync once per pause, and replays any
 * pending deep link.
 */
package com.velveto.dealer.ui.main

import android.os.Bundle
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.auth.UserTokenTemp
import app.binding.TabsBinding
import app.cache.CacheRegistry
import chat.ChannelHandlerImpl
import chat.Notifier
import com.velveto.dealer.R
import com.velveto.dealer.data.chat.DataChatPush
import com.velveto.dealer.data.deeplink.DeepLinkEntity
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.data.push.PushTypes
import com.google.android.material.tabs.TabLayout
import com.irozon.sneaker.Sneaker
import com.sendbird.android.SendBird
import app.deal.DealData
import app.callback.DeepLinkRepository
import app.dialog.ConfirmDialog
import top.defaults.drawabletoolbox.DrawableBuilder
import filter.DealFilterFragment
import headup.ChatHeadDismissListener
import app.ui.headup.ChatHeadView
import headup.PushHeadUpDismissListener
import app.ui.headup.PushHeadUpView
import home.ChatPushClickListener
import home.MainViewModel
import home.ServicePushClickListener
import home.TabItemView
import home.TabSelectionListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import json.JsonConverter
import log.SyncLogger
import logging.Logger
import app.nav.NavTab
import notification.NotificationCommand
import app.rx.ObservableRequest
import app.scene.FragmentHostActivity
import source.ValueObservable
import app.cache.sync.AppConfig
import app.cache.sync.ChannelChangeLogSyncManager
import app.cache.sync.ChannelEventManager
import app.cache.sync.MessageCache
import sync.MessageCacheCallback
import app.cache.sync.PublishSubscriptionRegistry
import sync.SyncScheduler
import app.timer.TimerRegistry
import app.timer.TimerTickDispatcher
import app.util.JobBinder
import util.colorRes
import util.splitToSuccess
import util.splitToSuccessValue
import util.strRes
import util.toMainCompletableAsync
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class MainActivity : FragmentHostActivity<TabsBinding, MainViewModel>() {
    companion object {
        const val MAIN_INDEX =0
    }

    /**
     * Created lazily on first access.
     */
    override val viewModel: MainViewModel by lazy { MainViewModel() }
    /**
     * Scenes go into the scene frame, not the fragment frame that is also bound in onCreate.
     */
    override val containerId: Int get() = R.id.layout_container_scene

    /**
     * Sets the timer start offset to 0 ms and the tick interval to 1000 ms, which onResume reads
     * when it builds the interval. Releasing views before initTabs keeps a second setup from
     * adding duplicate tabs or listeners.
     */
    override fun onSetup(savedInstanceState: Bundle?) {
        backPressExitEnabled = true
        TimerRegistry.pausedOffset = 0L
        TimerRegistry.intervalMillis = 1000L
        releaseViews()
        initTabs()
    }

    override fun releaseViews() {
        val tabLayout = binding.layoutTab
        tabLayout.clearOnTabSelectedListeners()
        tabLayout.removeAllTabs()
    }

    /**
     * Builds one tab per NavTab entry, in enum order, and tags each tab with its entry so later
     * code can find a tab by tag instead of by index.
     */
    private fun initTabs() {
        val tabLayout = binding.layoutTab

        val listener = TabSelectionListener(this)
        tabLayout.addOnTabSelectedListener(listener)

        for (item in NavTab.values()) {
            val tab = tabLayout.newTab()
            val view = TabItemView(this)
            view.data = item
            tab.customView = view
            tab.tag = item
            // Only the first tab added is selected, because tabCount is 0 only then; with three
            // entries, only the tab at index 0 starts selected.
            tabLayout.addTab(tab, tabLayout.tabCount == 0)
        }
    }

    /**
     * Each subscription is bound to this activity through JobBinder. Only values passed on by
     * splitToSuccess or splitToSuccessValue reach the handlers.
     */
    override fun observeViewModel() {
        JobBinder.bind(
            viewModel.servicePushNotification
                .splitToSuccess()
                .subscribeBy(
                    onNext = { onNextNotifyServicePush(it) }
                ),
            this
        )

        JobBinder.bind(
            viewModel.servicePushExecution
                .splitToSuccess()
                .subscribeBy(
                    onNext = { executeServicePush(it) }
                ),
            this
        )

        JobBinder.bind(
            viewModel.chatPushNotification
                .splitToSuccess()
                .subscribeBy(
                    onNext = { onNextNotifyChatPush(it) }
                ),
            this
        )

        JobBinder.bind(
            viewModel.chatUnreadCount
                .splitToSuccessValue()
                .subscribeBy(
                    onNext = { updateChatUnreadCount(it) }
                ),
            this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Binds activity_main by hand and reports the first missing view.
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // missingId is moved forward before each lookup, so on failure it names the first view not
        // found; if only layout_tab is absent, it holds layout_tab.
        var missingId = R.id.layout_container_fragment
        val layoutContainerFragment =
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.layout_container_fragment)
        if (layoutContainerFragment != null) {
            missingId = R.id.layout_container_scene
            val layoutContainerScene =
                ViewBindings.findChildViewById<FrameLayout>(view, R.id.layout_container_scene)
            if (layoutContainerScene != null) {
                missingId = R.id.layout_tab
                val layoutTab = ViewBindings.findChildViewById<TabLayout>(view, R.id.layout_tab)
                if (layoutTab != null) {
                    // The layout root must be a FrameLayout, or this cast throws.
                    binding = TabsBinding(view as FrameLayout, layoutContainerFragment, layoutContainerScene, layoutTab)
                    setContentView(binding.root)
                    // The base onCreate runs only after binding is set and the content view is
                    // attached.
                    super.onCreate(savedInstanceState)
                    return
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun exitApp() {
        viewModel.apply {
            // Counts as logged in only when the stored token at key 1 has an access token.
            val isLoggedIn = CacheRegistry.store(UserTokenTemp::class.java)?.get(1L)?.accessToken != null

            val disconnectCompletable = if (isLoggedIn) {
                Notifier.logout()
            } else {
                Notifier.disconnect()
            }

            // The process exits only after the logout or disconnect completes or fails.
            JobBinder.bind(disconnectCompletable.toMainCompletableAsync()
                .subscribeBy(
                    onError = {
                        finishAffinity()
                        System.runFinalization()
                        exitProcess(0)
                    },
                    onComplete = {
                        finishAffinity()
                        System.runFinalization()
                        exitProcess(0)
                    }
                ), this@MainActivity)
        }
    }

    /**
     * Stops the tick timer and records when it stopped, so the next onResume has a last tick to
     * start from.
     */
    override fun onPause() {
        Notifier.pause()
        TimerRegistry.disposables?.dispose()
        TimerRegistry.disposables = null
        TimerRegistry.lastTick = System.currentTimeMillis()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // This block runs only when isResumed is false. It sets the flag to true at once, so later
        // resumes skip chat setup.
        if (!Notifier.isResumed) {
            Notifier.isResumed = true
            Logger.tag("ChatManager").d("onResume")
            SendBird.addChannelHandler(
                "chat_manager_channel_handler",
                ChannelHandlerImpl()
            )

            val appConfig = AppConfig.getInstance()
            SyncLogger.info("resumeSync. isPaused : ${appConfig.isPaused}")
            // A full sync reset happens only when sync was not already paused. The paused flag is
            // then cleared either way.
            if (!appConfig.isPaused) {
                appConfig.resetSync()
            }
            appConfig.isPaused = false

            val cache = MessageCache.getInstance()
            SyncScheduler.getInstance().start()
            val channelSyncs = cache.getChannelSyncs()
            SyncLogger.debug("resumeSync. count : ${channelSyncs.size}")
            // One latch shared by every channel sync.
            val latch = CountDownLatch(channelSyncs.size)
            for (channelSync in channelSyncs) {
                channelSync.resume(MessageCacheCallback(cache, latch))
            }

            for (listener in ChannelEventManager.getInstance().getListeners()) {
                listener.resume()
            }

            ChannelChangeLogSyncManager.getInstance()
                .resume(true)

            val registry = PublishSubscriptionRegistry.getInstance()
            // The flag was cleared above, so subscriptions resume unless one of the resume calls
            // in between set it back.
            if (!AppConfig.getInstance().isPaused) {
                for (subscription in registry.subscriptions.values) {
                    subscription.resume()
                }
            }

            Notifier.refresh()
        }

        // A negative lastTick means no tick time has been recorded yet, so it starts from now.
        if (TimerRegistry.lastTick < 0) {
            TimerRegistry.lastTick = System.currentTimeMillis()
        }

        // Any earlier timer is disposed before a new container is made, so only one interval ticks
        // at a time.
        TimerRegistry.disposables?.dispose()
        TimerRegistry.disposables = CompositeDisposable()

        // With the values from onSetup, the first tick comes after 0 ms and later ticks every 1000
        // ms. Each tick is timestamped on the computation scheduler, and ticks are dropped while
        // Notifier is not resumed. TimerTickDispatcher receives them on the main thread.
        val timerSubscription = Observable
            .interval(TimerRegistry.pausedOffset, TimerRegistry.intervalMillis, TimeUnit.MILLISECONDS)
            .timestamp(TimeUnit.MILLISECONDS, Schedulers.computation())
            .filter { Notifier.isResumed }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TimerTickDispatcher::onTick, Throwable::printStackTrace)

        TimerRegistry.disposables?.add(timerSubscription)

        // The pending deep link is read again on every resume; a null or empty payload is filtered
        // out, and nothing runs.
        val pendingDeepLink = DeepLinkRepository.current()
        ObservableRequest<DeepLinkEntity>().apply {
            source = ValueObservable.from(pendingDeepLink)
                .filter { !it.payload.isNullOrEmpty() }
            subscribeScheduler = Schedulers.io()
            observeScheduler = AndroidSchedulers.mainThread()
        }.asyncRequest(
            onNext = { executeDeepLink(it) }
        )
    }


    /**
     * Shows a service push as a three-second, auto-hiding banner whose label text and colour come
     * from the push's resolved template.
     */
    private fun onNextNotifyServicePush(data: PushEntity) {
        val headUpView = PushHeadUpView(this)
        headUpView.data = data
        headUpView.clickListener = ServicePushClickListener(this)
        val template = data.resolveType()
        headUpView.binding.textTemplate.apply {
            text = context.strRes(template.labelRes)
            // A corner radius of Int.MAX_VALUE rounds the label into a pill shape whatever its
            // size.
            background = DrawableBuilder()
                .rectangle()
                .solidColor(context.colorRes(template.colorRes))
                .cornerRadius(Int.MAX_VALUE)
                .build()
        }
        headUpView.binding.textTitle.text = data.title
        headUpView.binding.textBody.text = data.body

        val sneaker = Sneaker.with(this)
        sneaker.setDuration(3000)
        sneaker.autoHide(true)
        sneaker.setOnSneakerDismissListener(PushHeadUpDismissListener(headUpView))
        sneaker.sneakCustom(headUpView)
        // The view keeps the Sneaker that shows it.
        headUpView.sneaker = sneaker
    }

    /**
     * Routes a service push by its resolved template. The push is dropped if the activity is
     * finishing or destroyed when the filters run. CHAT and INFO do nothing.
     */
    fun executeServicePush(serviceData: PushEntity) {
        val source = Observable.just(serviceData)
            .filter { !isFinishing }
            .filter { !isDestroyed }

        val onPush: (PushEntity) -> Unit = { data ->
            when (data.resolveType()) {
                PushTypes.PushTemplate.CHAT -> {
                }

                // Shows the push's own title and body, with an OK button that has no listener.
                PushTypes.PushTemplate.ALERT -> {
                    val builder = ConfirmDialog.Builder(this)
                    builder.title = data.title
                    builder.message = data.body
                    builder.autoDismissDelay = 0L
                    builder.positiveButton(R.string.cm_ok)
                    builder.positiveListener = null
                    builder.build().show()
                }

                // Both templates show the same fixed partnership text built from string resources,
                // not the push's title and body.
                PushTypes.PushTemplate.APPROVED, PushTypes.PushTemplate.NO_APPROVAL -> {
                    val title = strRes(R.string.partnership_alert_push_type_msg)
                    val message = "${strRes(R.string.more_kakao)}  :  ${strRes(R.string.more_kakao_content)}"
                    val builder = ConfirmDialog.Builder(this)
                    builder.title = title
                    builder.message = message
                    builder.positiveButton(R.string.cm_ok)
                    builder.positiveListener = null
                    builder.build().show()
                }

                PushTypes.PushTemplate.ORDER, PushTypes.PushTemplate.ORDER_FAILED, PushTypes.PushTemplate.BUY_ORDER_CONFIRM, PushTypes.PushTemplate.BUY_ORDER_WAITING, PushTypes.PushTemplate.SELL_ORDER_CONFIRM, PushTypes.PushTemplate.SELL_ORDER_WAITING -> {
                    // orderNumber is parsed as JSON into DealData. If parsing yields null or the
                    // deal fails isValid, no screen opens.
                    val deal = JsonConverter.fromJson(data.orderNumber, DealData::class.java, null)
                        ?.takeIf { it.isValid() }
                    if (deal != null) {
                        val fragment = DealFilterFragment.newInstance(deal.title)
                        // singleTop is set before addFragment is called.
                        fragment.launchOptions.singleTop = true
                        addFragment(fragment)
                    }
                }

                PushTypes.PushTemplate.INFO -> {
                }
            }
        }

        ObservableRequest<PushEntity>().apply {
            this.source = source
            subscribeScheduler = Schedulers.io()
            observeScheduler = AndroidSchedulers.mainThread()
        }.asyncRequest(
            onNext = { onPush(it) }
        )
    }

    /**
     * Shows a chat push as a three-second, auto-hiding banner with the channel name and message,
     * and keeps the Sneaker on the view.
     */
    private fun onNextNotifyChatPush(data: DataChatPush) {
        val chatHeadView = ChatHeadView(this)
        chatHeadView.data = data
        chatHeadView.clickListener = ChatPushClickListener(this)
        chatHeadView.binding.textChannel.text = data.channelName
        chatHeadView.binding.textMessage.text = data.message

        val sneaker = Sneaker.with(this)
        sneaker.setDuration(3000)
        sneaker.autoHide(true)
        sneaker.setOnSneakerDismissListener(ChatHeadDismissListener(chatHeadView))
        sneaker.sneakCustom(chatHeadView)
        chatHeadView.sneaker = sneaker
    }

    /**
     * Sets the badge on every tab tagged CHAT; if no tab has that tag, nothing changes.
     */
    private fun updateChatUnreadCount(unreadCount: Int) {
        val tabs = binding.layoutTab
        for (i in 0 until tabs.tabCount) {
            (tabs.getTabAt(i)?.takeIf {
                it.tag == NavTab.CHAT
            }?.customView as? TabItemView)?.let { view ->
                view.binding.badge.setCount(unreadCount)
            }
        }
    }

    /**
     * Parses the payload by the deep-link template and hands it to executeServicePush or
     * openChatRoom. A payload that parses to null, or any other template, is ignored.
     */
    private fun executeDeepLink(data: DeepLinkEntity) {
        when (data.resolveType()) {
            DeepLinkEntity.DeepLinkTemplate.PUSH_PAYLOAD -> {
                val pushData = JsonConverter.fromJson(data.payload, PushEntity::class.java, null)
                if (pushData != null) {
                    executeServicePush(pushData)
                }
            }

            DeepLinkEntity.DeepLinkTemplate.CHAT_MESSAGE -> {
                val chatData = JsonConverter.fromJson(data.payload, DataChatPush::class.java, null)
                if (chatData != null) {
                    openChatRoom(chatData)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Clears notifications through a CLEAR command and selects the chat tab, but only if the
     * activity is not finishing.
     */
    fun openChatRoom(item: DataChatPush) {
        val source = Observable.just(item)
            .filter { !isFinishing }

        // Runs on the item, so nothing runs when the filter drops the item while finishing.
        val onConnected = {
            val command = NotificationCommand.Builder()
            command.action(NotificationCommand.Action.CLEAR)
            JobBinder.bind(
                command.build()
                    .splitToSuccess()
                    .subscribe(),
                this@MainActivity
            )

            // Moves to the chat tab.
            val tabs = binding.layoutTab
            for (i in 0 until tabs.tabCount) {
                val tab = tabs.getTabAt(i)
                // Tabs are matched by the NavTab tag set in initTabs, and the loop stops at the
                // first match.
                if (tab != null && tab.tag == NavTab.CHAT) {
                    tab.select()
                    break
                }
            }
        }

        ObservableRequest<DataChatPush>().apply {
            this.source = source
            subscribeScheduler = Schedulers.io()
            observeScheduler = AndroidSchedulers.mainThread()
        }.asyncRequest(
            onNext = { onConnected() }
        )
    }

}
