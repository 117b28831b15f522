/*
 * Shows deal offers in a list. OfferSection is a BaseListAdapter whose single delegate,
 * OfferBinder, takes each DealData item, builds an ItemDealOfferBinding by hand and fills it from
 * the item's status, dates, amounts and counts. DealStatus drives most choices: the notice, timer
 * visibility, status background, which amount is shown and its colour. Binding also starts a
 * countdown to the item's applyCount time. When that countdown ends for an OFFER_DONE item, the
 * item goes to the OfferListener given to the section. The content line joins the apply id and the
 * damage and estimated count texts with " | ", dropping blank parts.
 */
package deal.offer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import com.velveto.dealer.R
import com.velveto.dealer.widget.text.JgTextView
import com.velveto.dealer.widget.text.JgTimerView
import databinding.ItemDealOfferBinding
import org.threeten.bp.Instant
import app.deal.DealData
import app.deal.DealStatus
import app.time.ZonedDate
import org.threeten.bp.ZoneId
import app.marker.ChatModel
import recycler.BaseListAdapter
import recycler.ListViewHolder
import app.time.AppTimeUtils
import ui.addThousandsSeparators
import ui.isNotNullOrBlank
import ui.orDefaultChars
import ui.updateVisibility
import util.formatDate
import util.singletonList2
import util.string

/**
 * Holds the listener that OfferBinder reaches through its section reference; the loading calls at
 * the end forward to the base list adapter.
 */
class OfferSection(private val listener: OfferListener) : BaseListAdapter() {

    override fun delegates(): MutableCollection<ItemDelegate> {
        // Exactly one delegate is registered, so every row this adapter renders goes through
        // OfferBinder.
        return OfferBinder(this).singletonList2()
    }

    /**
     * No child view IDs are registered for clicks; the only callback out of a row is the
     * countdown's finish.
     */
    override fun clickViewIds(): Collection<Int> {
        return emptyList()
    }

    interface OfferListener {
        /**
         * Called with the bound item once its countdown ends, and only if that item was OFFER_DONE
         * when bound; item may be null.
         */
        fun onOffer(item: DealData?)
    }

    class OfferBinder(
        private val section: OfferSection
    ) : BaseDelegateAdapter<DealData>() {

        override fun isForItem(item: ChatModel): Boolean {
            return item is DealData
        }

        /**
         * item may be null; each field then falls back to DEFAULT status, false, 0 or the epoch
         * start, so the row still renders.
         */
        override fun bindItem(holder: ListViewHolder, item: DealData?) {
            val binding = holder.binding as ItemDealOfferBinding

            // The holder is kept out of recycling so the countdown started below stays tied to
            // this row's views.
            holder.setIsRecyclable(false)
            val dealStatus = item?.dealStatus ?: DealStatus.DEFAULT
            // A null offer counts as not open, which lets the expired notice show.
            val isOpen = item?.dataOffer?.isOpen() ?: false

            // notice
            if (dealStatus == DealStatus.EXPIRED && !isOpen) {
                binding.notice.text = binding.notice.context.string(R.string.deal_offer_notice_shown)
                binding.notice.visibility = View.VISIBLE
            } else {
                binding.notice.visibility = View.GONE
            }

            // date, falling back to the epoch start in the default zone
            val applyDate = item?.applyDate ?: ZonedDate.ofInstant(Instant.ofEpochMilli(0L), ZoneId.systemDefault())
            binding.date.text = applyDate.formatDate("yyyy-MM-dd HH:mm")

            // timer
            val now = System.currentTimeMillis()
            // applyCount is read as an epoch-millisecond end time: with applyCount = now + 90000,
            // diff is 90000 and the timer counts 90 seconds down; a null or past value gives diff
            // <= 0 and an empty timer.
            val leftTime = item?.applyCount ?: 0L
            val diff = (leftTime - now)
            if (diff > 0) {
                binding.timer.setText(AppTimeUtils.formatDuration(diff))
                binding.timer.startCountdown(AppTimeUtils.formatDuration(diff), diff, { time ->
                    binding.timer.setText(AppTimeUtils.formatDuration(time))
                }, {
                    // dealStatus is the value captured at bind time, so a later status change does
                    // not affect whether the listener fires.
                    if (dealStatus == DealStatus.OFFER_DONE) {
                        section.listener.onOffer(item)
                    }
                })
            } else {
                binding.timer.setText("")
            }
            // The countdown runs for any status with time left, but the timer view is shown only
            // for OFFER_DONE.
            binding.timer.updateVisibility(if (dealStatus == DealStatus.OFFER_DONE) View.VISIBLE else View.GONE)

            // status
            binding.status.text = binding.status.context.string(dealStatus.code)
            // OFFER_DONE and EXPIRED have their own backgrounds; every other status shares the
            // case_two shape.
            binding.status.setBackgroundResource(
                when (dealStatus) {
                    DealStatus.OFFER_DONE -> R.drawable.shape_jg_deal_offer_status_offer_case_one
                    DealStatus.EXPIRED -> R.drawable.shape_jg_deal_offer_status_offer_case_three
                    else -> R.drawable.shape_jg_deal_offer_status_offer_case_two
                }
            )

            // model name
            binding.modelName.text = item?.applyLabel

            // price
            val price = StringBuilder()
            // Expired offers show offerTotal and others offerSum; a missing amount becomes 0
            // before the digits are grouped.
            if (dealStatus == DealStatus.EXPIRED) {
                price.append((item?.offerTotal ?: 0L))
            } else {
                price.append((item?.offerSum ?: 0L))
            }
            binding.price.text = price.toString().addThousandsSeparators()

            // color
            val priceColor = when (dealStatus) {
                // The when has no else branch, so a new DealStatus value needs a colour here;
                // transparent leaves the price unseen for DEFAULT and OFFER_ALLOW.
                DealStatus.DEFAULT, DealStatus.OFFER_ALLOW -> R.color.color_transparent
                DealStatus.OFFER_DONE -> R.color.theme_color_main
                DealStatus.RESERVE_WAIT, DealStatus.RESERVE_DONE, DealStatus.DEAL_DONE, DealStatus.EXPIRED -> R.color.deal_offer_item_price_inactive
            }
            binding.price.setTextColor(binding.price.context.getColor(priceColor))

            // content
            binding.content.text =
                arrayOf(
                    item?.applyId,
                    binding.content.context.string(R.string.deal_damage_count_format).orDefaultChars()
                        .format(item?.damageCount ?: 0L),
                    binding.content.context.string(R.string.deal_estimated_count_format).orDefaultChars()
                        .format(item?.estimatedCount ?: 0L)
                )
                    .filter { it.isNotNullOrBlank() }
                    .joinToString(" | ")
        }

        // Inflates the item layout and binds its required child views.
        override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
            // Inflated without attaching to group; the root must be a FrameLayout for the cast
            // when the binding is built.
            val view = inflater.inflate(R.layout.item_deal_offer, group, false)
            // id is set before each lookup, so when one returns null it still names the missing
            // view and the exception below reports that view.
            var id = R.id.item_deal_offer_layout_header
            val layout = ViewBindings.findChildViewById<LinearLayout>(view, id)
            if (layout != null) {
                id = R.id.item_deal_offer_timer
                val timer = ViewBindings.findChildViewById<JgTimerView>(view, id)
                if (timer != null) {
                    id = R.id.item_deal_offer_txt_content
                    val content = ViewBindings.findChildViewById<JgTextView>(view, id)
                    if (content != null) {
                        id = R.id.item_deal_offer_txt_date
                        val date = ViewBindings.findChildViewById<JgTextView>(view, id)
                        if (date != null) {
                            id = R.id.item_deal_offer_txt_model_name
                            val modelName = ViewBindings.findChildViewById<JgTextView>(view, id)
                            if (modelName != null) {
                                id = R.id.item_deal_offer_txt_notice
                                val notice = ViewBindings.findChildViewById<JgTextView>(view, id)
                                if (notice != null) {
                                    id = R.id.item_deal_offer_txt_price
                                    val price = ViewBindings.findChildViewById<JgTextView>(view, id)
                                    if (price != null) {
                                        id = R.id.item_deal_offer_txt_status
                                        val status = ViewBindings.findChildViewById<JgTextView>(view, id)
                                        if (status != null) {
                                            // Reached only when all eight child views are found.
                                            return ItemDealOfferBinding(
                                                view as FrameLayout, layout, timer, content, date, modelName,
                                                notice, price, status
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    // The list call forms the Offer tab uses (submitItems and itemClick are BaseListAdapter's).
    fun showLoadingItem() = showLoading()

    fun stopLoading() = hideLoading()
}
