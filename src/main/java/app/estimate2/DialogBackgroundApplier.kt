package app.estimate2

import android.content.Context
import app.util.buildButtonStyle

/**
 * 제목/부제 텍스트에 배경 스타일 적용
 */
internal class DialogBackgroundApplier(private val fragment: EstimateExtendFragment) :
    (Context) -> Unit {
    override fun invoke(c: Context) {


        // The date and time views get the same button style, built separately for each view.
        fragment.binding.viewTxtExtendDate.apply {

            background = buildButtonStyle(c).build()


        }


        fragment.binding.viewTxtExtendTime.apply {

            background = buildButtonStyle(c).build()


        }
    }
}
