/*
 * Shows user reviews in a list through a single delegate. The delegate claims only DataReview
 * items, binds the row's views by hand, and fills them on each bind with the user, one star per
 * rating unit, the model, dates, error notes, estimate count and final price. Rounded backgrounds
 * are built fresh for each bind. Two thin wrappers expose the base adapter's loading row and
 * load-more set-up.
 */
package app.review

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import app.binding.ItemReviewBinding
import app.drawable.BackgroundBuilder
import app.list.BaseListAdapter
import app.list.ListViewHolder
import app.marker.ChatModel
import app.time.InstantUtils
import app.time.ZonedDate
import org.threeten.bp.ZoneId
import app.ui.deferred.addThousandsSeparators
import app.ui.deferred.orDefaultChars
import app.util.dp
import app.util.formatDate
import app.util.getColorRes
import app.util.getDimenPx
import app.util.getStringRes
import app.viewtype.ViewTypes
import com.velveto.dealer.R
import com.velveto.dealer.widget.text.JgTextView
import deal.review.DataReview

/**
 * A list adapter whose rows all come from ReviewItemDelegate.
 */
class ReviewDelegates : BaseListAdapter() {
    override fun delegates(): Collection<ItemDelegate> = listOf(ReviewItemDelegate())

    /**
     * View types come from the shared ViewTypes table, not from this delegate.
     */
    override fun viewTypes(): Collection<Int> = ViewTypes.types

    /**
     * Creates and fills review rows; it draws only items for which isForItem is true.
     */
    class ReviewItemDelegate : BaseDelegateAdapter<Any>() {
        /**
         * Only DataReview items are drawn by this delegate; any other item is left to other
         * delegates.
         */
        override fun isForItem(item: ChatModel): Boolean = item is DataReview

        /**
         * Inflates item_review without attaching it, then finds every required child in order; the
         * binding is built only if all eleven are present.
         */
        override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
            val view = inflater.inflate(R.layout.item_review, parent, false)
            // id of the view being looked up, reported if it is missing
            var missingId = R.id.item_review_rating_star
            // A failed lookup exits through return@run with missingId naming that view, so a
            // missing date text reports item_review_txt_date.
            run {
                val ratingStar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.item_review_rating_star)
                    ?: return@run
                missingId = R.id.item_review_txt_date
                val txtDate = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_txt_date)
                    ?: return@run
                missingId = R.id.item_review_txt_error_msg
                val txtErrorMsg = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_txt_error_msg)
                    ?: return@run
                missingId = R.id.item_review_txt_estimated_count
                val txtEstimatedCount =
                    ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_txt_estimated_count)
                        ?: return@run
                missingId = R.id.item_review_txt_mal_error_msg
                val txtMalErrorMsg =
                    ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_txt_mal_error_msg)
                        ?: return@run
                missingId = R.id.item_review_txt_model_name
                val txtModelName = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_txt_model_name)
                    ?: return@run
                missingId = R.id.item_review_txt_price_final
                val txtPriceFinal = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_txt_price_final)
                    ?: return@run
                missingId = R.id.item_review_txt_review
                val txtReview = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_txt_review)
                    ?: return@run
                missingId = R.id.item_review_txt_sale
                val txtSale = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_txt_sale)
                    ?: return@run
                missingId = R.id.item_review_user_name
                val txtUserName = ViewBindings.findChildViewById<JgTextView>(view, R.id.item_review_user_name)
                    ?: return@run
                missingId = R.id.layout_item_review_total
                val layoutItemReviewTotal =
                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_item_review_total)
                        ?: return@run
                // Casts the inflated root to FrameLayout, so the layout's root must be one.
                return ItemReviewBinding(
                    view as FrameLayout, ratingStar, txtDate, txtErrorMsg, txtEstimatedCount,
                    txtMalErrorMsg, txtModelName, txtPriceFinal, txtReview, txtSale, txtUserName,
                    layoutItemReviewTotal
                )
            }
            // Reached only when a lookup above returned null; the message carries that view's
            // resource name.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        override fun bindItem(holder: ListViewHolder, item: Any?) {
            // The item may be null here, and the cast fails if it is some other type.
            val review = item as DataReview?
            val binding = holder.binding as ItemReviewBinding
            // Named context but holds the row's item view; its .context is the Android Context
            // used below.
            val context = holder.itemView

            binding.txtUserName.text = review?.userName
            // Rows are reused, so stars from the previous item are removed before new ones are
            // added.
            binding.ratingStar.removeAllViews()
            // Needs a review with a rating, since the !! throws when either is null; a rating that
            // converts to 4 adds four star images, each with 5 dp of left padding.
            repeat(review?.ratingFinal?.toInt()!!) {
                ImageView(context.context).apply {
                    setImageResource(R.drawable.ic_jg_star)
                    setPadding(dp(this.context, 5), 0, 0, 0)
                }.also { binding.ratingStar.addView(it) }
            }

            // Builds a rounded, filled background for the sale label, using the shared item corner
            // radius.
            val drawable = BackgroundBuilder().apply {
                properties.solidColor =
                    binding.txtSale.context.getColorRes(R.color.user_profile_review_sale_background)
                cornerRadius(binding.txtSale.context.getDimenPx(R.dimen.adapter_item_radius_default))
            }.build()
            binding.txtSale.background = drawable

            binding.txtModelName.text = review.modelName
            binding.txtReview.text = review.review
            // With no created date, the text falls back to the epoch instant in the device's time
            // zone, formatted as yyyy-MM-dd.
            binding.txtDate.text =
                (review.createdDate ?: ZonedDate.ofInstant(
                    InstantUtils.fromEpochMilliseconds(0L),
                    ZoneId.systemDefault()
                )).formatDate("yyyy-MM-dd")

            // A fixed label goes before each error message; String.plus writes a null message as
            // the text "null".
            binding.txtErrorMsg.text = "파손 ".plus(review.errorMsg)
            binding.txtMalErrorMsg.text = "기능불량 ".plus(review.malErrorMsg)
            // Fills the count format from resources with estimatedCount.
            binding.txtEstimatedCount.text = "".plus(
                context.context.getStringRes(R.string.deal_estimated_count_format).orDefaultChars()
                    .format(review.estimatedCount)
            )

            // The summary block gets its own rounded background in a separate color, with the same
            // radius as the sale label.
            val reviewDrawable = BackgroundBuilder().apply {
                properties.solidColor = context.context.getColorRes(R.color.user_profile_review_total_background)
                cornerRadius(context.context.getDimenPx(R.dimen.adapter_item_radius_default))
            }.build()
            binding.layoutItemReviewTotal.background = reviewDrawable

            // Adds the currency suffix from resources after the price, then adds thousands
            // separators to the whole combined text, not to priceFinal alone.
            binding.txtPriceFinal.text = buildString {
                append(review.priceFinal)
                append(context.context.getStringRes(R.string.cm_won))
            }.addThousandsSeparators()
        }
    }

    // The list call forms the profile uses: the loading row and the load-more set-up.
    fun resetItems() = showLoading()

    /**
     * Passes straight through to the base adapter's load-more set-up, with the delegate, offset
     * and callback unchanged.
     */
    fun withLoadMore(delegate: ItemDelegate, loadMoreOffset: Int, onLoadMore: () -> Unit) =
        addLoadMore(delegate, loadMoreOffset, onLoadMore)
}
