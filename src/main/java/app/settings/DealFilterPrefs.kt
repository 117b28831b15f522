/*
 * Reads saved deal-filter choices from the private preferences file sp_name_deal_filter_config and
 * rebuilds them as model objects. Multi-value settings are stored as comma-joined codes or labels,
 * which are split and matched against enum constants, and unmatched entries are dropped. Single
 * values fall back to a default constant when they are absent or unknown. Hope areas and phones
 * are rebuilt from two lists that pair up by position. Push and marketing flags use two separate
 * preference files, and push flags are also written there.
 */
package app.settings

import android.content.Context
import app.dealer.DealerInfo
import app.estimate.BrokenScratch
import app.estimate.BrokenScratchRange
import app.estimate.FaultyFeature
import app.estimate.InclusionMode
import app.estimate.MemoryRange
import app.estimate.MemorySize
import app.estimate.PhotoPresence
import app.phone.DataDealPhone
import app.phone.PhoneMaker
import app.phone.PhoneSeries
import app.prefs.SharedPrefs
import app.ui.deferred.splitToNonBlank

object DealFilterPrefs {
    fun loadHopeAreas(): List<DealerInfo.Area> {
        val cityList = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE).getString("sp_key_deal_filter_hope_area_city", null)
            .splitToNonBlank(",")
        val districtList = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE).getString(
            "sp_key_deal_apply_hope_area_district", null)
            .splitToNonBlank(",")
        // Cities and districts pair up by position, and a city with no district at its index is
        // skipped: cities "A,B" with districts "X" give only Area(A, X).
        return buildList {
            cityList?.asSequence()?.filterNotNull()?.forEachIndexed { index, city ->
                add(DealerInfo.Area(city, districtList?.getOrNull(index)?: return@forEachIndexed))
            }
        }
    }
    fun loadPhoneMakers(): List<DataDealPhone> {
        val makerCodes = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE).getString("sp_key_deal_filter_phone_maker", null)
            .splitToNonBlank(",")
        val seriesLabels = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
            .getString("sp_key_deal_filter_phone_series", null)
            .splitToNonBlank(",")
        return buildList {
            if (makerCodes != null) {
                // Entries that do not parse as numbers are skipped; the index reads the raw lists
                makerCodes.asSequence().forEachIndexed { index, code ->
                    val makerCode = code?.toIntOrNull() ?: return@forEachIndexed
                    val maker = PhoneMaker.values().firstOrNull { it.code == makerCode }
                    // The series label comes from the same position as the maker code, so the two
                    // stored lists together describe one phone per index.
                    val seriesLabel = seriesLabels?.get(index)
                    // Labels repeat across makers ("기타", "워치 시리즈"): the maker's own series is meant, or ALL.
                    val series = PhoneSeries.values().firstOrNull { it.label == seriesLabel && (it.makerCode == makerCode || it == PhoneSeries.ALL) }
                    // A phone is added only when both the maker code and the series label resolve;
                    // otherwise that position adds nothing.
                    if (maker != null && series != null) {
                        add(DataDealPhone(
                            maker = maker,
                            series = series,
                        ))
                    }
                }
            }
        }
    }
    fun loadBrokenScratchRange(): BrokenScratchRange {
        // A missing or unrecognised min code falls back to the first BrokenScratch constant, and a
        // missing max code to the last, so with nothing stored the range spans every constant in
        // declaration order.
        val min = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
            .getString("sp_key_deal_filter_phone_broken_scratch_min", null).let { code ->
                BrokenScratch.values().firstOrNull { it.code == code } ?: BrokenScratch.values().asList().first()
            }

        val max = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
            .getString("sp_key_deal_filter_phone_broken_scratch_max", null).let { code ->
                BrokenScratch.values().firstOrNull { it.code == code } ?: BrokenScratch.values().asList().last()
            }

        return BrokenScratchRange(
            min = min,
            max = max,
        )
    }
    fun loadBurnInStatus(): InclusionMode {
        // Yields INCLUSION when no code is stored or the stored code matches no constant.
        return SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
            .getString("sp_key_deal_filter_phone_damage_burn_in", null).let { code ->
                InclusionMode.values().firstOrNull { it.code == code } ?: InclusionMode.INCLUSION
            }
    }
    fun loadFaultyDamages(): List<FaultyFeature> {
        // Each stored code is matched to a FaultyFeature in stored order and unknown codes are
        // dropped. A repeated code adds the feature twice, and nothing stored gives an empty list.
        return buildList {
            SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
                .getString("sp_key_deal_filter_phone_damage_faulty", null)
                .splitToNonBlank(",")
                ?.asSequence()
                ?.filterNotNull()
                ?.forEach { code ->
                    FaultyFeature.values().firstOrNull { it.code == code }?.let {
                        add(it)
                    }
                }
        }
    }
    fun loadLcdDamage(): InclusionMode {
        // Same fallback as the burn-in status: an absent or unknown code yields INCLUSION.
        return SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
            .getString("sp_key_deal_filter_phone_damage_lcd", null).let { code ->
                InclusionMode.values().firstOrNull { it.code == code } ?: InclusionMode.INCLUSION
            }
    }

    /**
     * 사용자가 저장한 저장 용량 범위를 가져오거나 기본값을 반환한다.
     *
     * @return 사용자가 저장한 저장 용량 범위 또는 기본값
     */
    fun loadMemoryRange(): MemoryRange {
        // Defaults work as in the broken-scratch range: an unmatched min becomes the first
        // MemorySize constant and an unmatched max the last.
        val min = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
            .getString("sp_key_deal_filter_phone_memory_min", null).let { code ->
                MemorySize.values().firstOrNull { it.code == code } ?: MemorySize.values().asList().first()
            }

        val max = SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
            .getString("sp_key_deal_filter_phone_memory_max", null).let { code ->
                MemorySize.values().firstOrNull { it.code == code } ?: MemorySize.values().asList().last()
            }
        return MemoryRange(
            min = min,
            max = max,
        )
    }
    fun loadPictures(): List<PhotoPresence> {
        // Unlike loadFaultyDamages, an empty result falls back to every PhotoPresence constant,
        // whether nothing was stored or only unknown codes such as "x,y" were stored.
        return buildList {
            SharedPrefs.context.getSharedPreferences("sp_name_deal_filter_config", Context.MODE_PRIVATE)
                .getString("sp_key_deal_filter_pictures", null)
                .splitToNonBlank(",")?.asSequence()?.filterNotNull()?.forEach {
                    PhotoPresence.values().firstOrNull { photoPresence -> photoPresence.code == it }?.let { photoPresence -> add(photoPresence) }
                }
        }.takeIf { it.isNotEmpty() }?: PhotoPresence.values().asList()
    }

    /**
     * 푸시 알림 활성화 설정을 가져오거나 기본값을 반환한다.
     *
     * @param key 설정 키
     * @param defaultValue 기본값
     * @return 설정값 또는 기본값
     */
    fun getPushActivated(key: String, defaultValue: Boolean): Boolean {
        SharedPrefs.context.getSharedPreferences("sp_name_push_activate", Context.MODE_PRIVATE).edit().clear()
        // Push flags live in their own file, sp_name_push_activate, the same file setPushActivated
        // writes, so a value set there is read back under the same key.
        return SharedPrefs.context.getSharedPreferences("sp_name_push_activate", Context.MODE_PRIVATE).getBoolean(key, defaultValue)
    }

    /**
     * 마케팅 동의 여부를 반환한다.
     *
     * @return 마케팅 동의 여부
     */
    fun isMarketingAgreed(): Boolean {
        SharedPrefs.context.getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE).edit().clear()
        // Returns false until a value has been stored under sp_name_push_marketing_agree.
        return SharedPrefs.context.getSharedPreferences("sp_name_push_marketing", Context.MODE_PRIVATE).getBoolean("sp_name_push_marketing_agree", false)
    }
    fun setPushActivated(key: String, value: Boolean) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getPushActivated already sees the new value.
        SharedPrefs.context.getSharedPreferences("sp_name_push_activate", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }
}
