/*
 * Holds app configuration as one ObjectBox entity with id 1 by default: update flags, latest app
 * and data versions, and several URLs. Each private URL or version field is read through a getter
 * that passes it through orDefault, and the API address is normalized first.
 */
package com.velveto.dealer.data.config

import app.store.StoreEntity
import app.ui.deferred.orDefault
import io.objectbox.annotation.Entity
import mapping.ColumnName

@Entity
data class ConfigEntity(
    var id: Long = 1,
    @ColumnName("has_latest_app")
    var hasLatestAppVersion: Boolean = false,
    @ColumnName("forcing_update")
    var isForceUpdate: Boolean = false,
    @ColumnName("latest_app_ver")
    private var latestAppVersion: String? = null,
    @ColumnName("data_ver")
    var latestDataVersion: Long = 0,
    @ColumnName("api_url")
    private var apiUrlVal: String? = null,
    @ColumnName("join_url")
    private var joinUrl: String? = null,
    @ColumnName("home_url")
    private var homeUrl: String? = null,
    @ColumnName("terms_of_use")
    private var termsOfUseUrl: String? = null,
    @ColumnName("privacy_url")
    private var privacyUrl: String? = null,
    @ColumnName("howtouse_url")
    private var howToUseUrl: String? = null,
    @ColumnName("deal_notice_url")
    private var dealNoticeUrl: String? = null,
    @ColumnName("warning_and_pricing_url")
    private var warningAndPricingUrl: String? = null
) : StoreEntity {

    fun getJoinUrl(): String? = joinUrl.orDefault()

    fun getHomeUrl(): String? = homeUrl.orDefault()

    fun getTermsOfUseUrl(): String? = termsOfUseUrl.orDefault()

    fun getPrivacyUrl(): String? = privacyUrl.orDefault()

    fun getHowToUseUrl(): String? = howToUseUrl.orDefault()

    fun getDealNoticeUrl(): String? = dealNoticeUrl.orDefault()

    fun getWarningAndPricingUrl(): String? = warningAndPricingUrl.orDefault()

    fun getLatestAppVersion(): String? = latestAppVersion.orDefault()

    val apiUrl: String?
        get() {
            // A null or blank value yields null.orDefault() without adding a scheme or slash.
            val url = this.apiUrlVal ?: return null.orDefault()
            if (url.isBlank()) return null.orDefault()
            val sb = StringBuilder()
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                sb.append("http://")
            }
            sb.append(url)
            if (!url.endsWith("/")) {
                sb.append("/")
            }
            return sb.toString().orDefault()
        }

    enum class UpdateMode {
        Force,
        Notify,
        Support
    }

    /**
     * Force wins when both flags are true, Notify needs hasLatestAppVersion without isForceUpdate,
     * and Support means neither flag is set.
     */
    fun getUpdateMode(): UpdateMode {
        return when {
            isForceUpdate -> UpdateMode.Force
            hasLatestAppVersion -> UpdateMode.Notify
            else -> UpdateMode.Support
        }
    }
}
