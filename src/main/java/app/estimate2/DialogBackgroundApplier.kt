package app.estimate2

import android.content.Context
import app.util.buildButtonStyle

/**
 * 제목/부제 텍스트에 배경 스타일 적용
 */
internal class DialogBackgroundApplier(private val fragment: EstimateExtendFragment) :
    (Context) -> Unit {
    override fun invoke(c: Context) {


        // Title and description get the same button style, built separately for each view.
        fragment.binding.titleText.apply {

            background = buildButtonStyle(c).build()


        }


        fragment.binding.descriptionText.apply {

            background = buildButtonStyle(c).build()


        }
    }
}
