/*
 * Lists All plus seventeen regions, each with a numeric code, full and short name resources, a key
 * resource and a phoneCode string. Every constant serves as an OptionDialog option. label()
 * chooses the short or full name by the shared useShortName flag, resolves it through
 * ResourceUtils and applies orDefaultChars to the result. keyRes and phoneCode are plain
 * constructor parameters, so no property keeps them and nothing here reads them.
 */
package app.region

import android.content.Context
import androidx.annotation.StringRes
import app.dialog.OptionDialog
import app.ui.deferred.orDefaultChars
import app.util.ResourceUtils
import com.velveto.dealer.R

enum class CityArea(
    val code: Int,
    @StringRes val nameRes: Int,
    @StringRes val shortNameRes: Int,
    @StringRes keyRes: Int,
    phoneCode: String?
) : OptionDialog.LabelProvider {

    /**
     * All uses code 0, the same cm_all string for both names, 0 as its key resource and a null
     * phoneCode.
     */
    All(0, R.string.cm_all, R.string.cm_all, 0, null),

    /**
     * Region codes run from 1 (Seoul) to 17 (Jeju) in declaration order, each one above the
     * previous.
     */
    Seoul(
        1,
        R.string.area_city_seoul,
        R.string.area_city_seoul_short,
        R.string.area_city_seoul_key,
        "02"
    ),

    Busan(
        2,
        R.string.area_city_busan,
        R.string.area_city_busan_short,
        R.string.area_city_busan_key,
        "051"
    ),

    Daegu(
        3,
        R.string.area_city_daegu,
        R.string.area_city_daegu_short,
        R.string.area_city_daegu_key,
        "053"
    ),

    Incheon(
        4,
        R.string.area_city_incheon,
        R.string.area_city_incheon_short,
        R.string.area_city_incheon_key,
        "032"
    ),

    Gwangju(
        5,
        R.string.area_city_gwangju,
        R.string.area_city_gwangju_short,
        R.string.area_city_gwangju_key,
        "062"
    ),

    Daejeon(
        6,
        R.string.area_city_daejeon,
        R.string.area_city_daejeon_short,
        R.string.area_city_daejeon_key,
        "042"
    ),

    Ulsan(
        7,
        R.string.area_city_ulsan,
        R.string.area_city_ulsan_short,
        R.string.area_city_ulsan_key,
        "052"
    ),

    Sejong(
        8,
        R.string.area_city_sejong,
        R.string.area_city_sejong_short,
        R.string.area_city_sejong_key,
        "044"
    ),

    Gyeonggi(
        9,
        R.string.area_city_gyeonggi,
        R.string.area_city_gyeonggi_short,
        R.string.area_city_gyeonggi_key,
        "031"
    ),

    Gangwon(
        10,
        R.string.area_city_gangwon,
        R.string.area_city_gangwon_short,
        R.string.area_city_gangwon_key,
        "033"
    ),

    Chungcheongbuk(
        11,
        R.string.area_city_chungcheongbuk,
        R.string.area_city_chungcheongbuk_short,
        R.string.area_city_chungcheongbuk_key,
        "043"
    ),

    Chungcheongnam(
        12,
        R.string.area_city_chungcheongnam,
        R.string.area_city_chungcheongnam_short,
        R.string.area_city_chungcheongnam_key,
        "041"
    ),

    Jeollabuk(
        13,
        R.string.area_city_jeollabuk,
        R.string.area_city_jeollabuk_short,
        R.string.area_city_jeollabuk_key,
        "063"
    ),

    Jeollanam(
        14,
        R.string.area_city_jeollanam,
        R.string.area_city_jeollanam_short,
        R.string.area_city_jeollanam_key,
        "061"
    ),

    Gyeongsangbuk(
        15,
        R.string.area_city_gyeongsangbuk,
        R.string.area_city_gyeongsangbuk_short,
        R.string.area_city_gyeongsangbuk_key,
        "054"
    ),

    Gyeongsangnam(
        16,
        R.string.area_city_gyeongsangnam,
        R.string.area_city_gyeongsangnam_short,
        R.string.area_city_gyeongsangnam_key,
        "055"
    ),

    Jeju(
        17,
        R.string.area_city_jeju,
        R.string.area_city_jeju_short,
        R.string.area_city_jeju_key,
        "064"
    );

    /**
     * Exposes code under another name; Busan gives 2, Jeju gives 17 and All gives 0.
     */
    fun getId(): Int {
        return code
    }

    override fun label(context: Context): String {
        // With useShortName true, Seoul resolves area_city_seoul_short, otherwise area_city_seoul.
        // All resolves cm_all either way.
        val res = if (useShortName) shortNameRes else nameRes
        val name = ResourceUtils.getString(context, res)
        // orDefaultChars is applied to whatever string the resource yields, so the fallback for an
        // empty name comes from there, not from this enum.
        return name.orDefaultChars()
    }

    /**
     * The flag lives once on the companion and is static for Java callers. Changing it switches
     * the labels of every constant for every caller at once.
     */
    companion object {
        // When set, labels use the short city names.
        @JvmField
        var useShortName = false
    }
}
