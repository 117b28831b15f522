/*
 * Lists seven broken-or-scratch grades, each pairing a string code from "0" to "6" with a string
 * resource for its label.
 */
package app.estimate

import com.velveto.dealer.R

enum class BrokenScratch(
    val code: String,
    val labelRes: Int
) {
    Broken_0("0", R.string.phone_broken_scratch_0),
    Broken_1("1", R.string.phone_broken_scratch_1),
    Broken_2("2", R.string.phone_broken_scratch_2),
    Broken_3("3", R.string.phone_broken_scratch_3),
    Broken_4("4", R.string.phone_broken_scratch_4),
    Broken_5("5", R.string.phone_broken_scratch_5),
    Broken_6("6", R.string.phone_broken_scratch_6)
}
