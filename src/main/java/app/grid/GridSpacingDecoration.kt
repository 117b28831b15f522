package app.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(
    private val spanCount: Int,
    private val spacing: Int = 0,
    private val includeEdge: Boolean = true,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // spanCount must be positive, because position % 0 below would throw.
        check(spanCount > 0)
        val childCount = parent.adapter?.itemCount ?: 0
        val position = parent.getChildAdapterPosition(view)
        // An empty adapter, or a view with no adapter position, gets zero offsets.
        if (childCount <= 0 || position == RecyclerView.NO_POSITION) {
            (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
            outRect.set(0, 0, 0, 0)
            return
        }
        val column = position % spanCount
        // Integer division. With spacing 10 and 3 columns, each column step is 3. Without
        // includeEdge, column 1 gets left 3 and right 10 - 2*3 = 4.
        val columnSpacing = spacing / spanCount
        if (!includeEdge) {
            outRect.left = column * columnSpacing
            outRect.right = spacing - (column + 1) * columnSpacing
            // Without includeEdge, only rows after the first get a top gap. With it, only the first
            // row does.
            if (position >= spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = 0
        } else {
            outRect.left = spacing - column * columnSpacing
            outRect.right = (column + 1) * columnSpacing
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        }
    }

}
