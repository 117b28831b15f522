/*
 * Shows one deal's review. setupViews copies the deal uuid from the arguments into
 * ReviewViewModel, and observeData subscribes to the view model's subject before starting load.
 * load fetches the review, parses its "reviews" object into a DataReview and publishes it wrapped
 * in an Optional. show fills the views from that value, and both an empty value and a failed load
 * show the no-review line. Subscriptions are bound to the fragment.
 */
package ui.review

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.network.ApiFactory
import app.util.bind
import app.util.ioToMainCompletable
import app.util.toJsonObjects
import base.BaseFragment
import com.velveto.dealer.R
import com.velveto.dealer.databinding.FragmentReviewBinding
import deal.review.DataReview
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.subjects.BehaviorSubject
import viewmodel.BaseViewModel

/** The customer's review of one deal (review_key_deal_uuid): rating, text, model and name, or a line saying none. */
class ReviewFragment(@Suppress("UNUSED_PARAMETER") unused: Any? = null) : BaseFragment() {

    /** Options the opener sets: with dismissAutoConfirm the back button closes the screen. */
    class DialogOptions {
        /**
         * Read once in setupViews, so it must be set before the view is set up.
         */
        var dismissAutoConfirm = false
    }

    val dialogOptions = DialogOptions()

    override val viewModel by lazy { ReviewViewModel() }

    /**
     * The cast is only valid once createBinding has returned a FragmentReviewBinding.
     */
    private val page get() = binding as FragmentReviewBinding

    override fun getLayoutId() = R.layout.fragment_review

    override fun createBinding(view: View, savedInstanceState: Bundle?): ViewBinding = FragmentReviewBinding.bind(view)

    override fun setupViews(savedInstanceState: Bundle?) {
        // A missing argument leaves an empty uuid, which load still sends.
        viewModel.dealUuid = arguments?.getString("review_key_deal_uuid").orEmpty()
        backPressHandler.isEnabled = dialogOptions.dismissAutoConfirm
        page.btnBack.setOnClickListener { cancel() }
    }

    override fun observeData() {
        // Subscribed before load starts, so the value load publishes reaches show.
        viewModel.reviewSubject.subscribe { show(it.orElse(null)) }.bind(this)
        // A failed load shows the same empty state as a deal without a review.
        viewModel.load().ioToMainCompletable().subscribeBy(onError = { show(null) }).bind(this)
    }

    private fun show(review: DataReview?) {
        // With no review the message is shown, the rating is 0 and the three texts are cleared to
        // null.
        page.viewTxtReviewNothing.visibility = if (review == null) View.VISIBLE else View.GONE
        page.viewRatingReview.rating = review?.ratingFinal ?: 0f
        page.viewTxtReview.text = review?.review
        page.viewTxtReviewModelName.text = review?.modelName
        page.viewTxtReviewUserName.text = review?.userName
    }
}

class ReviewViewModel : BaseViewModel() {
    var dealUuid = ""
    /**
     * Optional carries the absent review as a non-null item, since RxJava 3 streams reject null
     * values.
     */
    @JvmField val reviewSubject = app.subject.Subject<java.util.Optional<DataReview>>()

    /** The deal's review ("reviews" of the answer) published; none when the customer wrote none. */
    fun load(): Completable = ApiFactory.estimateApi.fetchReview(dealUuid).toJsonObjects()
        .doOnNext { reviewSubject.onNext(java.util.Optional.ofNullable(app.json.JsonHelper.fromJson(it, DataReview::class.java, "reviews"))) }
        .ignoreElements()
}
