/*
 * Prepares the notice input of EstimateOfferDialog with a button-style background, a validator
 * built with MAX_NOTICE_SIZE, and a hint formatted with the same constant.
 */
package app.estimate2

import android.content.Context
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import app.util.buildButtonStyle
import app.util.showValidation
import com.velveto.dealer.R
import app.input.ValidationResult
import validation.InputValidator

/** 안내 입력의 최대 글자 수 */
private const val MAX_NOTICE_SIZE = 50

internal class PriceFieldSetup(private val dialog: EstimateOfferDialog) :
    (Context) -> Unit {
    override fun invoke(context: Context) {
        /**
         * 입력 필드 설정
         */
        val mBinding = EstimateOfferDialog.bindingOf(this@PriceFieldSetup.dialog)
        val noticeField = mBinding.layoutInputNotice
        noticeField.setBackground(
            noticeField.buildButtonStyle(context).build()
        )

        noticeField.setValidator(object : InputValidator(MAX_NOTICE_SIZE) {
            override fun onError(c: Context, error: ValidationResult) {
                val input = noticeField
                // Only SurrogateChars results are displayed; any other error that reaches onError
                // is ignored here.
                if (error == ValidationResult.SurrogateChars) {
                    input.showValidation(error)
                }
            }
        })
        // The hint format string receives MAX_NOTICE_SIZE, so with the value 50 the hint shows the
        // same limit the validator enforces.
        mBinding.inputNotice.run {
            ResourceUtils.getString(context, R.string.hint_input_max_format)
                .orDefaultChars()
                .format(MAX_NOTICE_SIZE)
                .also(::setHint)
        }
    }
}
