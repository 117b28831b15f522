/*
 * Opens a time picker seeded with the view model's resolved time. The picked result passes through
 * the DateTimePickerFactory, DatePickedMapper and TimePickedAction wrappers to a
 * TimeSelectedHandler for the fragment.
 */
package app.estimate2

import android.content.Context
import app.picker.DateTimePickerFactory
import app.picker.DatePickedMapper
import app.picker.TimePickedAction
import app.util.ResourceUtils
import com.velveto.dealer.R
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Locale

class TimePickerAction(
    val fragment: EstimateExtendFragment,
) : (Context) -> Unit {
    override fun invoke(c: Context) {
        val time = fragment.viewModel.resolveTime()
        val onComplete = TimeSelectedHandler(fragment)
        val callback = TimePickedAction(onComplete)
        val styleVersion = TimePickerDialog.Version.VERSION_2
        val mapper = DatePickedMapper(callback)
        val listener = DateTimePickerFactory(mapper, 1)
        // The hour, minute and second set the picker's starting position, and the final true
        // selects 24-hour mode.
        val dialog = TimePickerDialog.newInstance(listener, time.hourOfDay, time.minute, time.second, true)

        dialog.version = styleVersion
        dialog.setLocale(Locale.KOREA)
        // Only the hour can be picked
        dialog.enableMinutes(false)
        dialog.enableSeconds(false)
        dialog.accentColor = ResourceUtils.getColor(c, R.color.theme_color_main)
        dialog.setOkText(R.string.cm_ok)
        dialog.setCancelText(R.string.cm_cancel)
        dialog.dismissOnPause(true)
        // The picker is shown through the child fragment manager, so it belongs to this fragment,
        // and dismissOnPause closes it when the host pauses.
        dialog.show(fragment.childFragmentManager, null)
    }
}
