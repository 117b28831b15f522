/*
 * Forwards a throttled tap to the owner's listener, but only when the tapped view is the button
 * frame and a phone is set.
 */
package app.damage

import android.view.View
import kotlin.jvm.internal.Lambda

class PhoneItemClick(private val `owner`:DealPhoneView, private val `view`:View) : Lambda<Unit>(1), Function1<Any, Unit> {
  override fun invoke(it:Any) {
    val ph = `owner`.phone
    if (`view` == `owner`.binding.layoutBtnFrame && ph != null) {
      `owner`.listener?.onPhoneSelected(`owner`, ph)
    }
  }
}
