/*
 * Carries the fields of a push message as raw nullable values and exposes them through accessors
 * that substitute a default or null for missing text. The nested Template enum maps the raw
 * notification type to a label and a color resource. The type accessor resolves a push to one
 * Template entry and falls back to DEFAULT. PushEntity.create reads that result, together with
 * titleText, bodyText and typeParamsSafe, when it builds a stored record. getTemplateCode
 * separately matches templateId against FaultType codes, while equals, hashCode and toString all
 * work on the six raw fields rather than on the defaulted accessors.
 */
package com.velveto.dealer.data.push

import app.ui.deferred.isNotNullOrBlank
import app.ui.deferred.orDefault
import com.velveto.dealer.R
import com.google.gson.annotations.SerializedName
import enums.FaultType

/**
 * Push notification data with template classification support.
 *
 * - type (notiType): classification of the push
 * - templateId: template identifier
 * - templateParams: parameters for the template
 */
// Data carrier for push-related data.
class DataPush(
        @SerializedName("title") private val titleValue: String? = null,
        @SerializedName("body") private val bodyValue: String? = null,
        @SerializedName("noti_type") private val typeValue: Int? = null,
        @SerializedName("noti_params") private val typeParams: String? = null,
        // Template classification fields
        @SerializedName("tmpl_id") private val templateId: Int? = 0,
        @SerializedName("tmpl_params") private val templateParams: String? = null
) {

    // Title and body accessors with fallback defaults.
    val titleText: String
        get() = titleValue.orDefault()

    val bodyText: String
        get() = bodyValue.orDefault()

    /**
     * Null, and any text for which isNotNullOrBlank is false, both come back as null, so
     * PushEntity.create stores a missing payload as null rather than as blank text.
     */
    val typeParamsSafe: String?
        get() = if (typeParams.isNotNullOrBlank()) typeParams else null

    // Template classification accessors
    
    /**
     * Get the template code from template_id.
     * Returns the FaultType template code or 1 if unknown.
     */
    fun getTemplateCode(): Int {
        // Scans the codes in the order they are returned and keeps the first whose
        // FaultType.toValue equals templateId; when none matches, including when the list is
        // empty, the result is 1.
        val codes = FaultType.templateCodes()
        return codes.firstOrNull { code -> templateId == FaultType.toValue(code) } 
            ?: 1
    }

    // Enum providing client-side presentability mapping for push types.
    enum class Template(
            val typeValue: Int?,
            val labelRes: Int,
            val colorRes: Int
    ) {
        /**
         * DEFAULT is the only entry without a type value, so a null noti_type resolves here; it is
         * also the fallback for any unmatched value, and its isSystem is false.
         */
        DEFAULT(null, 0, R.color.color_transparent),

        // region 알림 / 일반
        EMERGENCY(
                typeValue = 1,
                labelRes = R.string.push_type_emergency,
                colorRes = R.color.push_type_emergency
        ),
        PARTNER_APPROVAL(
                typeValue = 2,
                labelRes = R.string.push_type_partner_approval,
                colorRes = R.color.push_type_partner_approval
        ),
        PARTNER_REJECT(
                typeValue = 3,
                labelRes = R.string.push_type_partner_reject,
                colorRes = R.color.push_type_partner_reject
        ),
        DEAL_CONTRACT_MODIFY(
                typeValue = 4,
                labelRes = R.string.push_type_deal_contract_modify,
                colorRes = R.color.push_type_deal_contract_modify
        ),

        /**
         * Type values are grouped by hundreds: 1 to 4 count as isSystem, while 101 and the 201 to
         * 205 series do not.
         */
        MARKETING(
                typeValue = 101,
                labelRes = R.string.push_type_marketing,
                colorRes = R.color.push_type_marketing
        ),

        DEAL_NEW(
                typeValue = 201,
                labelRes = R.string.push_type_deal_new,
                colorRes = R.color.push_type_deal_new
        ),
        DEAL_RESERVED(
                typeValue = 202,
                labelRes = R.string.push_type_deal_reserved,
                colorRes = R.color.push_type_deal_reserved
        ),
        DEAL_RESERVE_CANCEL(
                typeValue = 203,
                labelRes = R.string.push_type_deal_reserve_cancel,
                colorRes = R.color.push_type_deal_reserve_cancel
        ),
        DEAL_DONE(
                typeValue = 204,
                labelRes = R.string.push_type_deal_done,
                colorRes = R.color.push_type_deal_done
        ),

        DEAL_REVIEW(
                typeValue = 205,
                labelRes = R.string.push_type_deal_review,
                colorRes = R.color.push_type_deal_review
        );
        
        /**
         * True when the type value is set and its hundreds digit is zero.
         */
        val isSystem: Boolean
            get() {
                // A null type value, which only DEFAULT has here, is never treated as system.
                val type = typeValue ?: return false
                // Integer division drops the remainder, so EMERGENCY's 1 gives 0 and is system,
                // while MARKETING's 101 gives 1 and DEAL_NEW's 201 gives 2, so neither of those
                // is.
                return type / 100 == 0
            }
    }

    // region Accessors ---------------------------------------------------------
    val type: Template
        get() = Template.values().firstOrNull { it.typeValue == typeValue } ?: Template.DEFAULT

    // endregion

    // region equals / hashCode / toString -------------------------------------

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DataPush) return false

        // Compares the raw stored values, so equality reflects what was received and not what the
        // defaulting accessors return.
        if (titleValue != other.titleValue) return false
        if (bodyValue != other.bodyValue) return false
        if (typeValue != other.typeValue) return false
        if (typeParams != other.typeParams) return false
        if (templateId != other.templateId) return false
        if (templateParams != other.templateParams) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same six fields that equals compares, in the same order, with null counting
        // as 0 and each step multiplying by 31, so equal pushes always hash alike.
        var result = titleValue?.hashCode() ?: 0
        result = 31 * result + (bodyValue?.hashCode() ?: 0)
        result = 31 * result + (typeValue?.hashCode() ?: 0)
        result = 31 * result + (typeParams?.hashCode() ?: 0)
        result = 31 * result + (templateId?.hashCode() ?: 0)
        result = 31 * result + (templateParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            buildString {
                append("DataPush(")
                // Prints raw values, so a missing field appears as null rather than as its
                // accessor's default.
                append("titleValue=").append(titleValue).append(", ")
                append("bodyValue=").append(bodyValue).append(", ")
                append("typeValue=").append(typeValue).append(", ")
                append("typeParams=").append(typeParams).append(", ")
                append("templateId=").append(templateId).append(", ")
                append("templateParams=").append(templateParams)
                append(")")
            }
    // endregion
}
