/*
 * Lists fourteen faulty-feature choices, each pairing a string code with a label string resource,
 * with ALL declared first among them.
 */
package app.estimate

import com.velveto.dealer.R

enum class FaultyFeature(
    val code: String,
    val labelRes: Int
) {
    ALL("all", R.string.phone_damage_all),
    CAMERA("camera", R.string.phone_damage_faulty_camera),
    /**
     * Codes do not always follow the constant name: FINGERPRINT uses "bio_auth", PEN uses
     * "lost_pen" and ACCOUNT carries the account-lock label.
     */
    FINGERPRINT("bio_auth", R.string.phone_damage_faulty_fingerprint),
    WIFI("wifi", R.string.phone_damage_faulty_wifi),
    CHARGE("charge", R.string.phone_damage_faulty_charge),
    POWER("power", R.string.phone_damage_faulty_power),
    PEN("lost_pen", R.string.phone_damage_faulty_lost_pen),
    TOUCH("touch", R.string.phone_damage_faulty_touch),
    SPEAKER("speaker", R.string.phone_damage_faulty_speaker),
    MIC("mic", R.string.phone_damage_faulty_mic),
    VIBRATION("vibration", R.string.phone_damage_faulty_vibration),
    ETC("etc", R.string.phone_damage_faulty_etc),
    ACCOUNT("account", R.string.phone_damage_faulty_account_lock),
    LOWBATTERY("lowbattery", R.string.phone_damage_faulty_lowbattery)
}
