/*
 * Adapts DataGallery models into square gallery cells, each showing a thumbnail, an outer frame
 * and a selector badge. GalleryItemDelegate claims DataGallery items and builds the binding by
 * hand from item_gallery. bindItem then sets three looks from the item's state ordinal: the frame
 * background, the badge text and the badge background. Each drawable is built fresh on every bind.
 * createBinding must have produced an ItemGalleryBinding for the holder, because bindItem casts to
 * that type without a check.
 */
package app.gallery2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.list.BaseListAdapter
import app.list.ListViewHolder
import app.adapter.BaseDelegateAdapter
import app.adapter.ItemDelegate
import app.binding.ItemGalleryBinding
import app.gallery.DataGallery
import app.marker.ChatModel
import app.thumb.ThumbLoadTask
import app.util.BuilderFactory
import app.util.CoreUtilsKt
import app.util.ResourceUtils
import app.ui.deferred.ViewUtils
import com.velveto.dealer.R
import com.velveto.dealer.libs.widget.SquareLayout
import com.velveto.dealer.widget.text.JgTextView
import com.velveto.dealer.widget.thumbnail.ThumbSquareView

class GalleryItemTypes : BaseListAdapter() {

  /**
   * The adapter has exactly one delegate and declares no click view ids, so it handles no taps on
   * child views itself.
   */
  override fun delegates(): Collection<ItemDelegate> = CoreUtilsKt.singletonList2(GalleryItemDelegate())

  override fun clickViewIds(): Collection<Int> = emptyList()

  class GalleryItemDelegate : BaseDelegateAdapter<DataGallery>() {

    override fun isForItem(item: ChatModel): Boolean = item is DataGallery

    override fun bindItem(holder: ListViewHolder, item: DataGallery?) {
      val binding = holder.binding as ItemGalleryBinding
      val itemView = holder.itemView
      // A null item still binds fully: its thumb is reset and it is drawn as State.Disabled.
      val state = item?.state ?: DataGallery.State.Disabled
      binding.thumb.run {
        val uri = item?.image?.uri
        if (uri != null) {
          this.scaleType = this.scaleType
          // The load is queued on the view's message queue instead of running inside bindItem.
          post(ThumbLoadTask(this, uri, false, false, null, false))
        } else {
          // With no uri the thumb is reset rather than left as it was bound for an earlier item,
          // since holders are reused.
          reset()
        }
      }
      val context = itemView.context
      // branches follow the declaration order of the DataGallery.State constants
      binding.frame.background = when (state.ordinal) {
        // Ordinal 0 has a fully transparent frame with no stroke, so the thumbnail shows
        // unchanged.
        0 -> {
          val builder = BuilderFactory.newDrawableBuilder()
          builder.config.strokeColor = ResourceUtils.getColor(context, R.color.color_transparent)
          builder.config.strokeWidth = 0
          builder.config.solidColor = ResourceUtils.getColor(context, R.color.color_transparent)
          builder.build()
        }
        // Only ordinal 1 gets a visible stroke: 3 dp in the theme main colour, converted to pixels
        // for the current screen, over the selected fill.
        1 -> {
          val builder = BuilderFactory.newDrawableBuilder()
          builder.config.strokeColor = ResourceUtils.getColor(context, R.color.theme_color_main)
          builder.config.strokeWidth = ViewUtils.dpToPx(context, 3)
          builder.config.solidColor = ResourceUtils.getColor(context, R.color.gallery_item_frame_selected_solid)
          builder.build()
        }
        // Ordinal 2 has no stroke, only the disabled fill colour laid over the thumbnail.
        2 -> {
          val builder = BuilderFactory.newDrawableBuilder()
          builder.config.strokeColor = ResourceUtils.getColor(context, R.color.color_transparent)
          builder.config.strokeWidth = 0
          builder.config.solidColor = ResourceUtils.getColor(context, R.color.gallery_item_frame_disabled_solid)
          builder.build()
        }
        else -> throw NoWhenBranchMatchedException()
      }
      val selector = binding.selector
      selector.text = when (state.ordinal) {
        0 -> ""
        // Only ordinal 1 shows the item's number as the badge text; ordinals 0 and 2 clear it, so
        // a reused view shows no stale number.
        1 -> buildString { append(item?.number) }
        2 -> ""
        else -> throw NoWhenBranchMatchedException()
      }
      val selectorContext = selector.context
      selector.background = when (state.ordinal) {
        // In ordinal 0 the badge is a 1 dp white ring around the activated fill. The selector's
        // own context is used for these colours rather than the item view's.
        0 -> {
          val builder = BuilderFactory.newDrawableBuilder()
          builder.config.strokeColor = ResourceUtils.getColor(selectorContext, R.color.color_white)
          builder.config.strokeWidth = ViewUtils.dpToPx(selectorContext, 1)
          builder.config.solidColor =
            ResourceUtils.getColor(selectorContext, R.color.gallery_item_selector_activated_solid)
          // An Int.MAX_VALUE radius asks for the largest rounding the drawable allows, so the
          // badge is fully rounded in every state.
          builder.cornerRadius(Int.MAX_VALUE)
          builder.build()
        }
        1 -> {
          val builder = BuilderFactory.newDrawableBuilder()
          builder.config.strokeColor = ResourceUtils.getColor(selectorContext, R.color.color_transparent)
          builder.config.strokeWidth = 0
          builder.config.solidColor = ResourceUtils.getColor(selectorContext, R.color.theme_color_main)
          builder.cornerRadius(Int.MAX_VALUE)
          builder.build()
        }
        2 -> {
          val builder = BuilderFactory.newDrawableBuilder()
          builder.config.strokeColor = ResourceUtils.getColor(selectorContext, R.color.color_transparent)
          builder.config.strokeWidth = 0
          builder.config.solidColor = ResourceUtils.getColor(selectorContext, R.color.color_transparent)
          builder.cornerRadius(Int.MAX_VALUE)
          builder.build()
        }
        else -> throw NoWhenBranchMatchedException()
      }
    }

    // Each child is looked up in turn. missingId always holds the id currently being looked up, so
    // the exception names the first view that is absent. For example, if the frame is found but
    // the selector is not, the message names item_gallery_selector. The root view must be a
    // SquareLayout, or the cast fails.
    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
      val view = inflater.inflate(R.layout.item_gallery, group, false)
      var missingId = R.id.item_gallery_frame
      val frame = ViewUtils.findChildViewById(view, R.id.item_gallery_frame) as FrameLayout?
      if (frame != null) {
        missingId = R.id.item_gallery_selector
        val selector = ViewUtils.findChildViewById(view, R.id.item_gallery_selector) as JgTextView?
        if (selector != null) {
          missingId = R.id.item_gallery_thumb
          val thumb = ViewUtils.findChildViewById(view, R.id.item_gallery_thumb) as ThumbSquareView?
          if (thumb != null) {
            return ItemGalleryBinding(view as SquareLayout, frame, selector, thumb)
          }
        }
      }
      val resourceName = view.resources.getResourceName(missingId)
      throw NullPointerException("Missing required view with ID: " + resourceName)
    }
  }
}
