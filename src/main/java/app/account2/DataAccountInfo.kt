package app.account2

import com.google.gson.annotations.SerializedName as b_2

/**
 * Keys absent from the source keep these defaults, so counts read 0 and the other fields read
 * null.
 */
data class AccountInfo(

    @b_2("uid")
    private val uid: Long = 0,

    @b_2("user_id")
    val userId: String? = null,

    @b_2("user_nick")
    private val userNickname: String? = null,

    @b_2("user_type")
    private var userTypeVal: Int? = null,

    @b_2("area_code")
    private var areaCode: String? = null, // 지역 코드

    @b_2("joined_at")
    private val joinedAt: String? = null,

    @b_2("join_path")
    private val joinPath: String? = null, // 가입경로

    @b_2("user_post_cnt")
    private val postCount: Long = 0,

    @b_2("user_cmt_cnt")
    private val cmtCount: Long = 0,

    @b_2("introduce")
    private val introduce: String? = null,

    @b_2("is_marketing_on")
    private var isMarketingOnVal: Int? = null,

    @b_2("is_push_on")
    private val isPushOnVal: Int? = null,

    @b_2("noti_cnt")
    private val notiCount: Long = 0,

    @b_2("use_purpose")
    private var usePurposeInternal: String? = null, // 사용 목적, default null

    @b_2("phone_no")
    val phoneNumber: String? = null,

) {

    /**
     * Only 1 counts as agreed; null, 0 or any other value reads as off.
     */
    fun isMarketingOn(): Boolean { // 마케팅 알림에 동의했는지 확인
        return isMarketingOnVal == 1
    }

    /** The nickname and phone under the names the account kinds read. */
    fun getName(): String? = userNickname
    fun getPhone(): String? = phoneNumber

    companion object {
        /** copy in the form TaskRunnable calls it (see maskedCopy). */
        @JvmStatic fun `copy$default`(source: AccountInfo, vararg values: Any?): AccountInfo = app.util.maskedCopy(source, values)
    }
}
