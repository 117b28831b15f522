/*
 * A clickable row that shows a deal area's city and district as its title and reports that area to
 * a listener when tapped. The init block inflates the layout, builds the binding, gives the frame
 * a silver background and sends its clicks to HopeDealClickLambda. bind then stores the DealRange
 * and listener that the lambda reads. A click before bind reaches no listener, because filter is
 * still null.
 */
package ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.binding.ViewHopeDealAreaBinding
import app.dealer.DealRange
import app.util.addTo
import app.util.backgroundBuilder
import app.util.getLabel
import com.velveto.dealer.R
import com.velveto.dealer.widget.text.JgTextView
import androidx.viewbinding.ViewBindings
import io.reactivex.rxkotlin.subscribeBy
import ui.fastscroll.BaseDisposableLayout

class HopeDealAreaView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDisposableLayout(context, attrs) {


    /**
     * Set by bind; while it is null, clicks on the frame do nothing.
     */
    var filter: DealRange? = null
    var listener: FilterListener? = null

    val binding: ViewHopeDealAreaBinding

    init {
        // Inflated with attachToRoot false and then added explicitly, so view is the layout root
        // itself and not this container.
        val view = LayoutInflater.from(context).inflate(R.layout.view_hope_deal_area, this, false)
        addView(view)
        val layout = view as LinearLayout
        val titleView = ViewBindings.findChildViewById<JgTextView>(view, R.id.view_txt_title)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.view_txt_title)
            )
        // The same LinearLayout fills both the root and the layoutBtnFrame slots, so the whole row
        // is the clickable frame.
        binding = ViewHopeDealAreaBinding(layout, layout, titleView)
        binding.layoutBtnFrame.background =
            binding.layoutBtnFrame.backgroundBuilder(context, R.color.color_silver).build()
        sequenceOf<View?>(binding.layoutBtnFrame).filterNotNull().forEach { clickView ->
            observeClicks(clickView).subscribeBy(onNext = HopeDealClickLambda(this, clickView)).addTo(this)
        }
    }

    fun bind(filter: DealRange, listener: FilterListener?) {
        // Replaces any earlier filter and listener; with a null listener, clicks are dropped.
        this.filter = filter
        this.listener = listener
        context?.let {
            // The title is the city label, one space, then the district label. For example, labels "X"
            // and "Y" give "X Y".
            binding.title.text = "${it.getLabel(filter.city.nameRes)} ${it.getLabel(filter.district.nameRes)}"
        }
    }

    /**
     * Receives the bound DealRange each time the row is clicked.
     */
    interface FilterListener {
        fun onFilterChanged(view: HopeDealAreaView, filter: DealRange)
    }
}
