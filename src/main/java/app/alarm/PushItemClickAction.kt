/*
 * Handles push list item clicks: reads the item at the clicked position from the adapter and
 * forwards PushEntity items to NotificationHelper.pushRelay.
 */
package app.alarm

import android.view.View
import com.velveto.dealer.data.push.PushEntity
import com.velveto.dealer.fcm.NotificationHelper

class PushItemClickAction(

    val fragment: PushFragment

) : (Any, View, Int) -> Unit {

    override
    fun invoke(p1: Any, p2: View, p3: Int) {
        val item = (p1 as app.list.BaseListAdapter).getItem(p3)

        (item as? PushEntity)?.let {
            NotificationHelper.pushRelay.accept(it)
        }
    }
}
