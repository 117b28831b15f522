/*
 * Carries how a screen closed, OK or CANCEL, with an optional Bundle.
 */
package base

import android.os.Bundle

class CloseResult(

    val resultCode: ResultCode,
    val bundle: Bundle?

) {

    fun interface ResultListener {

        fun onResult(result: CloseResult)
    }

    enum class ResultCode {

        OK, CANCEL
    }
}
