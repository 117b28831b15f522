/*
 * Lists damaged parts (front glass, rear glass, frame), each with a label string resource.
 */
package app.estimate

import com.velveto.dealer.R

enum class DamagePart(val labelRes: Int) {
    FRONT_GLASS(R.string.phone_damage_front_glass),
    REAR_GLASS(R.string.phone_damage_rear_glass),
    FRAME(R.string.phone_damage_frame)
}
