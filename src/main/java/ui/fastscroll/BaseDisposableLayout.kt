/*
 * Relative layout base that holds an RxJava CompositeDisposable for its subscriptions and calls
 * clear() from Disposables once the view leaves the window, tying click streams to the view's
 * attached lifetime.
 */
package ui.fastscroll

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.rx.ClickEvents
import app.rx.Disposables

abstract class BaseDisposableLayout : RelativeLayout, Disposables, ClickEvents {
   override val compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()

   constructor(c: Context) : super(c)
   constructor(c: Context, set: AttributeSet?) : super(c, set)
   constructor(c: Context, set: AttributeSet, defStyle: Int) : super(c, set, defStyle)

   override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      clear()
   }
}
