/*
 * A yes-or-no choice of damage existence, with the same labels as DamageExistence.
 */
package app.estimate

import com.velveto.dealer.R

enum class DamageExistenceOption(val labelRes: Int) {
    EXIST(R.string.phone_damage_exist),
    NONE(R.string.phone_damage_none)
}
