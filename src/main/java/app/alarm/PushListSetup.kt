/*
 * Prepares the fragment's recycler with a vertical linear layout manager. The shared pushAdapter
 * is emptied, given a PushItemClickAction listener and attached, so each setup starts from an
 * empty list.
 */
package app.alarm

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.velveto.dealer.libs.external.widget.recyclerview.layoutmanager.RvLinearLayoutManager

internal class PushListSetup(
    private val fragment: PushFragment
) : (Context) -> Unit {

    override
    fun invoke(p1: Context) {

        fragment.binding.viewRecycler.apply {

            layoutManager = RvLinearLayoutManager(p1, RecyclerView.VERTICAL)

            with(fragment.pushAdapter) {
                clear()
                listener = PushItemClickAction(fragment)
                adapter = this
            }
        }
    }

}
