package app.estimate2

import android.content.Context
import android.graphics.Color
import app.picker.DatePickedAction
import app.picker.DateSetAdapter
import app.picker.DateSetListener
import app.util.ResourceUtils
import app.util.toCalendar
import com.velveto.dealer.R
import com.wdullaer.materialdatetimepicker.date.b_2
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
        val styleVersion = b_2.d_2.VERSION_2
        val orientation = b_2.c_2.VERTICAL
        val listener = DateSetListener(DateSetAdapter(callback), 0)

        val dialog = b_2()
        dialog.f = listener
        // Working on a clone means the edits below leave the converted date untouched.
        val initial = cur.toCalendar().clone() as Calendar
        lb.b_2.d(initial)
        dialog.e = initial
        dialog.H = null
        val timeZone = initial.timeZone
        dialog.I = timeZone
        dialog.e.timeZone = timeZone
        // These static fields are shared by every dialog instance, so each show resets their time
        // zone.
        b_2.S.timeZone = timeZone
        b_2.T.timeZone = timeZone
        b_2.U.timeZone = timeZone
        dialog.G = styleVersion

        // 선택 가능한 최소 날짜 적용
        val minCalendar = min.toCalendar().clone() as Calendar
        // If n already exists, it is refreshed after the minimum changes so the new limit applies.
        lb.b_2.d(minCalendar)
        dialog.K.h = minCalendar
        val dayPicker = dialog.n
        if (dayPicker != null) {
            dayPicker.g.u0()
        }

        dialog.G = styleVersion
        dialog.H = orientation
        dialog.s(Locale.KOREA)
        val mainColor = ResourceUtils.getColor(c, R.color.theme_color_main)
        // Alpha is forced to 255 so the theme color is fully opaque, e.g. 0x80112233 becomes
        // 0xFF112233.
        dialog.v = Color.argb(255, Color.red(mainColor), Color.green(mainColor), Color.blue(mainColor))
        dialog.B = null
        dialog.A = R.string.cm_ok
        dialog.E = null
        dialog.D = R.string.cm_cancel
        dialog.x = true
        // The dialog is shown through the child fragment manager, which ties it to this fragment's
        // lifecycle.
        dialog.show(fragment.childFragmentManager, null)
    }
}
