/*
 * Lists phone makers with numeric codes; the name resource id is taken by the constructor but not
 * kept as a property.
 */
package app.model

import com.velveto.dealer.R

enum class PhoneMaker(val code: Int, nameRes: Int) {
    ALL(0, R.string.cm_all), APPLE(1, R.string.phone_maker_apple), SAMSUNG(2, R.string.phone_maker_samsung), LG(3, R.string.phone_maker_lg),
    ETC(4, R.string.phone_maker_etc),
}
