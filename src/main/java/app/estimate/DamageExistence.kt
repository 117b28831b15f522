/*
 * A yes-or-no choice of whether damage exists, each with a label resource.
 */
package app.estimate

import com.velveto.dealer.R

enum class DamageExistence(val labelRes: Int) {
    EXIST(R.string.phone_damage_exist),
    NONE(R.string.phone_damage_none)
}
