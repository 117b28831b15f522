package enums

import com.velveto.dealer.data.push.DataPush

/**
 * The push template codes (tmpl_id values) DataPush.getTemplateCode matches against: the
 * noti_type values of the push templates, each code standing for its own value.
 */
object FaultType {
    fun templateCodes(): List<Int> = DataPush.Template.values().mapNotNull { it.typeValue }

    fun toValue(code: Int): Int = code
}
