/*
 * Adapts DataScaleImage models into rows that each hold one ScaleImageView. The single delegate
 * claims DataScaleImage items and inflates item_scale_image. It also posts a ScaleImageOpenAction
 * carrying the item's uri to the view.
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
import app.binding.ScaleImageBinding
import app.gallery.DataScaleImage
import app.marker.ChatModel
import app.ui.deferred.ScaleImageOpenAction
import app.util.CoreUtilsKt
import app.ui.deferred.ViewUtils
import com.velveto.dealer.R
import com.velveto.dealer.widget.ScaleImageView

class ScaleImageItemTypes : BaseListAdapter() {

  override fun delegates(): Collection<ItemDelegate> = CoreUtilsKt.singletonList2(ScaleImageItemDelegate())

  override fun clickViewIds(): Collection<Int> = emptyList()

  class ScaleImageItemDelegate : BaseDelegateAdapter<DataScaleImage>() {

    // Items of any other ChatModel type are left to other delegates.
    override fun isForItem(item: ChatModel): Boolean = item is DataScaleImage

    override fun bindItem(holder: ListViewHolder, item: DataScaleImage?) {
      val binding = holder.binding as ScaleImageBinding
      binding.image.run {
        val uri = item?.uri
        if (uri != null) {
          // The open action is queued on the view instead of running during bind. With a null item
          // or uri, nothing is posted and the view is not reset.
          post(ScaleImageOpenAction(this, uri))
        }
      }
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
      val view = inflater.inflate(R.layout.item_scale_image, group, false)
      // The binding is built by hand. If item_scale_image_thumb is absent, a NullPointerException
      // naming that id is thrown. The root must be a FrameLayout.
      val image = ViewUtils.findChildViewById(view, R.id.item_scale_image_thumb) as ScaleImageView?
      if (image == null) {
        val resourceName = view.resources.getResourceName(R.id.item_scale_image_thumb)
        throw NullPointerException("Missing required view with ID: " + resourceName)
      }
      return ScaleImageBinding(view as FrameLayout, image)
    }
  }
}
