/*
 * Custom layout that inflates a phone row, wraps it in a HeaderFooterBinding and turns throttled
 * taps on its button frame into PhoneSelectListener callbacks. Callers set phone and listener
 * after construction. PhoneItemClick reads both at tap time, so a tap made before phone is set is
 * ignored.
 */
package app.damage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.HeaderFooterBinding
import app.phone.DataDealPhone
import app.util.bindTo
import app.rx.ClickEvents.Companion.throttleClicks
import com.velveto.dealer.widget.text.JgTextView
import io.reactivex.rxkotlin.subscribeBy
import ui.fastscroll.BaseDisposableLayout

class DealPhoneView(context:Context, attrs:AttributeSet? = null, defStyleAttr:Int = 0) : BaseDisposableLayout(context, null) {
  var `phone`:DataDealPhone? = null
  var `listener`:PhoneSelectListener? = null
  val binding:HeaderFooterBinding
  init {
    // The row is inflated with attachToRoot false and then added by hand, so inflateView is the
    // row root that the binding wraps.
    val inflateView = LayoutInflater.from(context).inflate(com.velveto.dealer.R.layout.view_deal_phone,
    this, false)
    addView(inflateView)
    val root = inflateView as LinearLayout
    val `$id` = com.velveto.dealer.R.id.view_txt_title
    // Fails fast with the resource name if the layout lacks the title view, rather than leaving a
    // null in the binding.
    val _text = ViewBindings.findChildViewById<JgTextView>(inflateView, `$id`) ?:
    throw NullPointerException("Missing required view with ID: "
    .plus(inflateView.getResources().getResourceName(com.velveto.dealer.R.id.view_txt_title)))
    binding =
    HeaderFooterBinding(root, root, _text)
    // Throttled click streams, disposed together with this layout
    sequenceOf<View?>(binding.layoutBtnFrame).filterNotNull().forEach { view ->
      throttleClicks(view).subscribeBy(onNext = PhoneItemClick(this, view)).bindTo(this)
    }
  }
  /**
   * Receives the view itself and its current phone, which PhoneItemClick has already checked is
   * not null.
   */
  public interface PhoneSelectListener  {
    public abstract fun onPhoneSelected(view:DealPhoneView, phone:DataDealPhone)
  }
}
