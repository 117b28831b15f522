package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Posted after a list update: hides the list while it is empty (the empty view shows instead). */
class RecyclerEmptyRunnable(private val recycler: RecyclerView, private val empty: Boolean) : Runnable {
    override fun run() {
        recycler.visibility = if (empty) View.INVISIBLE else View.VISIBLE
    }
}
