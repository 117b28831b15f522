/*
 * Inclusion has code "0" and exclusion "1"; labelRes is not kept as a property.
 */
package app.estimate

import com.velveto.dealer.R

enum class InclusionMode(
    val code: String,
    labelRes: Int
) {
    INCLUSION("0", R.string.phone_damage_inclusion),
    EXCLUSION("1", R.string.phone_damage_exclusion)
}
