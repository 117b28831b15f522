/*
 * Lets the user pick from loaded gallery items, with a pick limit and an optional MIME filter read
 * from the starting intent into the shared GallerySelectionState. onSetup wires the two buttons
 * and a grid RecyclerView. observeScene fills viewModel.galleries from a background load,
 * observeInputs feeds the counter text and the adapter, and releaseViews detaches what onSetup
 * attached.
 */
package com.velveto.dealer.ui.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.chat3.ResultMapper
import app.gallery.DataGallery
import app.gallery2.GalleryItemTypes
import app.gallery3.GalleryConfirmAction
import app.gallery3.GallerySelectionState
import app.gallery3.GallerySelectionToggle
import app.gallery3.ItemIdProvider
import app.grid.GridSpacingDecoration
import error.handle as handleApiException
import app.mime.MimeTypes
import app.rx.ClickEvents as ClickEventsHelper
import app.util.bind
import app.util.ioToMain
import app.util.observeOnMain
import app.scene.AuthGuardActivity
import com.velveto.dealer.databinding.ActivityGalleryBinding
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvGridLayoutManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxkotlin.subscribeBy
import kotlin.math.round

class GalleryActivity : AuthGuardActivity<ActivityGalleryBinding, GallerySelectionState>() {
    override fun releaseViews() {
        // itemDecoration is lazy, so this removes the very instance onSetup added; if it was never
        // created, reading it here creates it.
        binding.viewRecycler.removeItemDecoration(itemDecoration)
        binding.viewRecycler.clearOnScrollListeners()
        binding.viewRecycler.adapter = null
    }

    override fun observeScene() {
        // Each emission replaces viewModel.galleries wholesale rather than appending to it.
        Observable.create(ResultMapper.loadGalleryItems)
            .ioToMain()
            .subscribeBy(
                onError = this::handleApiException,
                onNext = { galleries ->
                    val filtered = if (viewModel.mimeFilters.isEmpty()) {
                        // An empty filter keeps every item; with filters such as ["image/jpeg"],
                        // only items whose image URI resolves to one of the listed types survive.
                        galleries
                    } else {
                        galleries.filter { data ->
                            MimeTypes.getMimeType(data.image.uri) in viewModel.mimeFilters
                        }
                    }
                    viewModel.galleries.clear(); viewModel.galleries.addAll(filtered)
                    viewModel.updateCounter(viewModel.galleries)
                }
            ).bind(this)
    }

    override fun onSetup(savedInstanceState: Bundle?) {
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        intent?.let {
            // A missing extra reads as 0, which makes the check below close the screen.
            viewModel.selectedLimit = it.getIntExtra("gallery_key_limit_count", 0)
            viewModel.mimeFilters.clear()
            it.getStringArrayListExtra("gallery_key_filter_mime_type")
                ?.let(viewModel.mimeFilters::addAll)
        }
        // Returning right after finish leaves the buttons, grid and adapter unwired for a screen
        // that is already closing.
        if (viewModel.selectedLimit <= 0) {
            finish()
            return
        }
        arrayOf<View>(binding.btnBack, binding.btnComplete)
            .asSequence()
            .filterNotNull()
            .forEach { view ->
                ClickEventsHelper.observeClicks(this, view)
                    .subscribeBy(onNext = GalleryConfirmAction(this, view))
                    .bind(this)
            }
        binding.viewRecycler.run {
            // The column count comes from viewModel.maxCount, the same value the spacing
            // decoration uses, so gaps line up with columns.
            layoutManager = RvGridLayoutManager(this@GalleryActivity, viewModel.maxCount)
            addItemDecoration(itemDecoration)
            adapter = this@GalleryActivity.adapter.apply {
                setHasStableIds(true)
                itemIdProvider = ItemIdProvider
                itemClick = GallerySelectionToggle(this@GalleryActivity)
            }
        }
    }

    override fun observeInputs() {
        viewModel.titleSignal.observeOnMain()
            .subscribeBy(onNext = { binding.viewTxtCounter.text = it })
            .bind(this)
        viewModel.selectionSignal.observeOnMain()
            .subscribeBy(onNext = this::updateGalleryList)
            .bind(this)
    }

    private fun updateGalleryList(list: List<DataGallery>) {
        adapter.submitItems(list)
    }

    override val viewModel by lazy { GallerySelectionState() }
    private val adapter: GalleryItemTypes = GalleryItemTypes()
    private val itemDecoration by lazy {
        // The fixed spacing is divided by screen density and rounded: density 2.0 gives 5, and
        // density 3.0 gives 3.33, rounded to 3; the zero branch only matters for a non-positive
        // spacing.
        val spacing = 10f
        GridSpacingDecoration(
            viewModel.maxCount,
            round(if (spacing <= 0f) 0f else spacing / resources.displayMetrics.density).toInt()
        )
    }

    companion object {
        /**
         * Writes the same two keys onSetup reads; the list is copied into an ArrayList, the type
         * getStringArrayListExtra reads back.
         */
        fun newIntent(context: Context, limitCount: Int, filterMimeType: List<String>): Intent {
            return Intent(context, GalleryActivity::class.java).apply {
                putExtra("gallery_key_limit_count", limitCount)
                putExtra("gallery_key_filter_mime_type", arrayListOf(*filterMimeType.toTypedArray()))
            }
        }
    }
}
