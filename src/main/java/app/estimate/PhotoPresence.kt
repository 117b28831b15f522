/*
 * Whether a photo exists; EXIST has code "1" and NONE has "0".
 */
package app.estimate

import com.velveto.dealer.R

enum class PhotoPresence(
    val code: String,
    val labelRes: Int
) {
    EXIST("1", R.string.phone_photo_exist),
    NONE("0", R.string.phone_photo_none)
}
