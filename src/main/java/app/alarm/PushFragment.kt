/*
 * Shows push notifications as a list, with an empty-state view and pull-to-refresh. createBinding
 * resolves the required views. initView sends both buttons to NavClickAction, the refresh gesture
 * to MultiCallback and the recycler setup to PushListSetup. observeData feeds each emitted list to
 * updatePushList. onLayoutReady starts loadPushes, and onResume and onPause switch
 * NotificationHelper channels off and on.
 */
package app.alarm

import app.callback.MultiCallback
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velveto.dealer.R
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.fcm.NotificationHelper
import com.velveto.dealer.widget.button.JgImageButton
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import app.push.PushRepository
import app.binding.AlarmSettingBinding
import base.BaseFragment
import app.alarm2.AlarmAdapterDelegates
import app.rx.showIf

class PushFragment : BaseFragment() {

    override
    fun getLayoutId(): Int = R.layout.fragment_alarm

    override val binding: AlarmSettingBinding get() = mBinding as AlarmSettingBinding

    override val viewModel: BackgroundTask by lazy {
        BackgroundTask()
    }

    /**
     * Lives as long as the fragment rather than the view; PushListSetup empties it and reattaches
     * it.
     */
    val pushAdapter = AlarmAdapterDelegates()

    override
    fun createBinding(view: View, savedInstanceState: Bundle?): AlarmSettingBinding {
        // id is reassigned before each lookup, so when a view is missing the exception names the
        // first one not found.
        var id = R.id.btn_back
        val btnBack = ViewBindings.findChildViewById<JgImageButton>(view, id)
        if (btnBack != null) {
            id = R.id.btn_setting
            val btnSetting = ViewBindings.findChildViewById<JgImageButton>(view, id)
            if (btnSetting != null) {
                id = R.id.layout_container_empty
                val layoutContainerEmpty = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (layoutContainerEmpty != null) {
                    id = R.id.layout_container_list
                    val layoutContainerList = ViewBindings.findChildViewById<FrameLayout>(view, id)
                    if (layoutContainerList != null) {
                        id = R.id.layout_swipe_refresh
                        val layoutSwipeRefresh = ViewBindings.findChildViewById<SmartRefreshLayout>(view, id)
                        if (layoutSwipeRefresh != null) {
                            id = R.id.layout_top_bar
                            val layoutTopBar = ViewBindings.findChildViewById<FrameLayout>(view, id)
                            if (layoutTopBar != null) {
                                id = R.id.view_recycler
                                val viewRecycler = ViewBindings.findChildViewById<RecyclerView>(view, id)
                                if (viewRecycler != null) {
                                    // The root view itself must be a FrameLayout, or this cast
                                    // throws ClassCastException.
                                    return AlarmSettingBinding(
                                        view as FrameLayout,
                                        btnBack,
                                        btnSetting,
                                        layoutContainerEmpty,
                                        layoutContainerList,
                                        layoutSwipeRefresh,
                                        layoutTopBar,
                                        viewRecycler
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; id still holds that view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override
    fun initView(savedInstanceState: Bundle?) {

        arrayOf(binding.btnBack, binding.btnSetting).forEach {

            observeClicks(it).subscribeBy(onNext = NavClickAction(this, it))
                .addToParent(this)
        }

        binding.layoutSwipeRefresh.setOnRefreshListener(MultiCallback(this))

        // List setup runs only while the fragment has a context; otherwise it is skipped.
        context?.let(PushListSetup(this))
    }

    override
    fun observeData() {
        // Every emission replaces the shown list; nothing else in this class calls updatePushList.
        viewModel.pushList.task()
            .subscribeBy(onNext = ::updatePushList)
            .addToParent(this)
    }

    // Notifications are shown only while this list is not in the foreground.
    override
    fun onPause() {
        NotificationHelper.channelsEnabled = true
        super.onPause()
    }

    override
    /**
     * Ends any running refresh animation and detaches the scroll listeners and the adapter, so the
     * recycler no longer holds pushAdapter.
     */
    fun onDestroyBinding() {
        binding.apply {

            layoutSwipeRefresh.finishRefresh()

            viewRecycler.apply {
                clearOnScrollListeners()

                adapter = null
            }
        }
    }

    override
    /**
     * loadPushes itself puts nothing on screen; new items appear only through the pushList stream.
     */
    fun onLayoutReady() {
        loadPushes()
    }

    override
    fun onResume() {
        super.onResume()
        NotificationHelper.channelsEnabled = false
    }

    private fun updatePushList(list: List<PushEntity>) {
        // For an empty list the empty container is shown and the list container hidden, and the
        // reverse otherwise. The list toggle is posted, so it runs on a later pass of the view's
        // message queue.
        val empty = list.isEmpty()
        binding.layoutContainerEmpty.showIf(empty, 0)
        val container = binding.layoutContainerList
        container.post { container.showIf(!empty, 0) }
        pushAdapter.setItems(list)
    }

    fun loadPushes() {
        // refreshCache is wrapped in Observable.just(true).map, so it runs when task() subscribes,
        // not at call time. Completable.fromObservable discards the mapped value. Both outcomes
        // end the refresh animation, and errors also go to handle.
        Completable.fromObservable(
            Observable.just(true)
                .map { PushRepository.refreshCache() }
        )
            .task()
            .subscribeBy(
                onComplete = {

                    binding.layoutSwipeRefresh.finishRefresh()

                },
                onError = {

                    binding.layoutSwipeRefresh.finishRefresh()

                    handle(it)
                }

            )
            .addToParent(this)
    }

    companion object {
        /** The list's first position (MultiCallback's refresh listener reads it). */
        const val DEFAULT_POSITION = 0
    }
}
