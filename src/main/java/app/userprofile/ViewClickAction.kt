/*
 * Routes a click by view identity against the screen's binding: back removes the screen from its
 * parent, the order button shows the order dialog, and anything else is ignored.
 */
package app.userprofile

import android.view.View
import app.util.removeFromParent
import app.util.withContext

class ViewClickAction(val screen: UserProfileFragment, val view: View) : (Unit) -> Unit {
   override fun invoke(it: Unit) {
      when (view) {
         screen.binding!!.btnBack -> removeFromParent(screen)
         screen.binding!!.orderButton -> withContext(screen, OrderDialogShower(screen))
      else -> {}
      }
   }
}
