/*
 * Shows a list of images in a ViewPager2 with a "current / total" label and a back button.
 * newInstance puts the images and a start position into the arguments, and setupViews copies them
 * into the view-model, wires the back button to cancel, and attaches the page callback and
 * adapter. On the first onStart, observeData routes the images stream to the adapter and the label
 * stream to the text view. restorePosition then moves the pager to the start position once its
 * Completable completes. unbindPager detaches the callback and adapter when the view is destroyed.
 */
package app.gallery3

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.gallery2.ScaleImageItemTypes
import base.ContextGatedFragment
import app.callback.MultiCallback
import app.rx.ClickEvents.Companion.clicks
import com.velveto.dealer.R
import com.velveto.dealer.widget.button.JgImageButton
import com.velveto.dealer.widget.text.JgTextView
import app.binding.FragmentScaleImageBinding
import app.gallery.DataScaleImage
import fentarix.subscribeBy
import app.util.addTo
import app.util.observeOnMain
import app.util.ioToMainCompletable
import io.reactivex.rxjava3.core.Completable

class ScaleImageFragment : ContextGatedFragment() {

    /**
     * Typed view of mBinding, which is null once the view is destroyed, so every binding!! read
     * below assumes a live view.
     */
    override val binding: FragmentScaleImageBinding? get() = mBinding as FragmentScaleImageBinding?

    override val viewModel: ScaleImageViewModel by lazy { ScaleImageViewModel() }

    companion object {

        fun newInstance(imageList: List<DataScaleImage>, position: Int): ScaleImageFragment {
            val fragment = ScaleImageFragment()
            // Copied into an ArrayList because Bundle.putParcelableArrayList accepts only that
            // type.
            val imageListArray = arrayListOf(*imageList.toTypedArray())
            val bundle = Bundle().apply {
                // These two keys must match the ones setupViews reads back.
                putParcelableArrayList("scale_image_key_image", imageListArray)
                putInt("scale_image_key_position", position)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Start page taken from the arguments, or 0 when none was given.
     */
    private var position = 0

    private val adapter: ScaleImageItemTypes = ScaleImageItemTypes()

    /**
     * Publishes a 1-based label on each page change. For example, page index 2 of 5 images gives
     * "3 / 5". The total comes from viewModel.imageList, not from the adapter.
     */
    private val pageChangeListener: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            val text = "${position + 1} / ${viewModel.imageList.size}"
            viewModel.indicatorText.onNext(text)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_scale_image

    /**
     * Looks up the three required children in order, moving missingId forward before each lookup
     * so the exception names the first view not found. For example, with btn_back present but
     * view_pager absent, it names view_pager.
     */
    override fun createBinding(view: View, savedInstanceState: Bundle?): FragmentScaleImageBinding {
        // Id of the first child view that could not be found
        var missingId = R.id.btn_back
        val btnBack = ViewBindings.findChildViewById<JgImageButton>(view, R.id.btn_back)
        if (btnBack != null) {
            missingId = R.id.view_pager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.view_pager)
            if (viewPager != null) {
                missingId = R.id.view_txt_indicator
                val viewTxtIndicator = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_indicator)
                if (viewTxtIndicator != null) {
                    return FragmentScaleImageBinding(view as LinearLayout, btnBack, viewPager, viewTxtIndicator)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        arguments?.let { args ->
            val imageList: ArrayList<DataScaleImage>? = args.getParcelableArrayList("scale_image_key_image")
            // Cleared first because the lazy view-model lives as long as the fragment, so a
            // recreated view would otherwise append the images a second time.
            viewModel.imageList.clear()
            imageList?.let { viewModel.imageList.addAll(it) }
            position = args.getInt("scale_image_key_position", 0)
        }
        // Each click subscription is added to this fragment's compositeDisposable through addTo.
        sequenceOf<View?>(binding!!.btnBack).filterNotNull().forEach { view ->
            clicks(view).subscribeBy(onNext = { cancel() }).addTo(this)
        }
        val pager = binding!!.viewPager
        pager.registerOnPageChangeCallback(pageChangeListener)
        pager.adapter = adapter
    }

    /**
     * Runs from onDestroyView before mBinding is nulled, so binding!! is still set here.
     */
    override fun unbindPager() {
        val pager = binding!!.viewPager
        pager.unregisterOnPageChangeCallback(pageChangeListener)
        pager.adapter = null
    }

    override fun restorePosition() {
        // The pager jumps to the saved position, without animation, only after the Completable
        // built from MultiCallback(viewModel) completes.
        Completable.create(MultiCallback(viewModel)).ioToMainCompletable()
            .subscribeBy(onComplete = { binding!!.viewPager.setCurrentItem(position, false) })
            .addTo(this)
    }

    /**
     * Subscribed once, on the first onStart: images replace the adapter's list and indicatorText
     * sets the label.
     */
    override fun observeData() {
        viewModel.images.observeOnMain()
            .subscribeBy(onNext = ::updateImageList)
            .addTo(this)
        viewModel.indicatorText.observeOnMain()
            .subscribeBy(onNext = { binding!!.viewTxtIndicator.setText(it) })
            .addTo(this)
    }

    private fun updateImageList(imageList: List<DataScaleImage>) {
        adapter.submitList(imageList)
    }
}
