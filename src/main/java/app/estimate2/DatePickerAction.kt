/*
 * Opens a date picker on the extend fragment's child fragment manager. It starts at the view
 * model's current date and blocks days before its minimum date. A picked date travels back through
 * DateSetListener, DateSetAdapter and DatePickedAction into DateSelectedHandler, which writes it
 * to the view model.
 */
package app.estimate2

import android.content.Context
import android.graphics.Color
import app.picker.DatePickedAction
import app.picker.DateSetAdapter
import app.picker.DateSetListener
import app.util.ResourceUtils
import app.util.toCalendar
import app.util.trimToMidnight
import com.velveto.dealer.R
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.Calendar
import java.util.Locale

/**
 * 현재 날짜와 최소 날짜를 적용한 날짜 선택 다이얼로그 표시
 */
internal class DatePickerAction(private val fragment: EstimateExtendFragment) :
    (Context) -> Unit {
    override fun invoke(c: Context) {
        val cur = fragment.viewModel.currentDate()
        val min = fragment.viewModel.minDate()
        val onComplete = DateSelectedHandler(fragment)
        val callback = DatePickedAction(cur, onComplete)
        val styleVersion = DatePickerDialog.Version.VERSION_2
        val orientation = DatePickerDialog.ScrollOrientation.VERTICAL
        val listener = DateSetListener(DateSetAdapter(callback), 0)

        val dialog = DatePickerDialog()
        // The trim runs on a clone, so the Calendar returned by toCalendar is left as it was; the
        // minimum date below is handled the same way.
        val initial = cur.toCalendar().clone() as Calendar
        initial.trimToMidnight()
        dialog.initialize(listener, initial)
        val timeZone = initial.timeZone
        dialog.setTimeZone(timeZone)
        dialog.version = styleVersion

        val minCalendar = min.toCalendar().clone() as Calendar
        minCalendar.trimToMidnight()
        dialog.minDate = minCalendar

        dialog.version = styleVersion
        dialog.scrollOrientation = orientation
        dialog.setLocale(Locale.KOREA)
        val mainColor = ResourceUtils.getColor(c, R.color.theme_color_main)
        // Alpha is forced to 255, so a translucent theme colour such as 0x80FF0000 becomes the
        // opaque accent 0xFFFF0000.
        dialog.accentColor = Color.argb(255, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor))
        dialog.setOkText(R.string.cm_ok)
        dialog.setCancelText(R.string.cm_cancel)
        dialog.dismissOnPause(true)
        dialog.show(fragment.childFragmentManager, null)
    }
}
