/*
 * Holds a dealer record whose properties are filled from the JSON names given by @SerializedName,
 * and is cached as a CacheItem. Derived getters turn raw columns into typed views. The three
 * city/district slots become Area values. The comma-separated ship methods become SalesMethod
 * entries matched by localized label. The status code becomes a DealerStatus. Area formats itself
 * for option dialogs and provides a shared ALL_AREA entry that has a localized city label and no
 * district.
 */
package app.dealer

import android.content.Context
import app.cache.CacheItem
import app.dialog.OptionDialog
import app.util.ResourceUtils
import app.ui.deferred.isNotNullOrBlank
import app.ui.deferred.orDefault
import app.ui.deferred.orDefaultChars
import app.ui.deferred.splitToNonBlank
import com.velveto.dealer.R
import com.google.gson.annotations.SerializedName

data class DealerInfo(
   @SerializedName("dealer_id") val dealerId: Long = 0L,
   @SerializedName("uid") val uid: Long = 0L,
   @SerializedName("dealer_type") val dealerType: Int? = null,
   @SerializedName("dealer_uuid") val dealerUuid: String? = null,
   @SerializedName("dealer_status") val dealerStatus: Int? = null,
   @SerializedName("dealer_co_name") val companyName: String? = null,
   @SerializedName("dealer_name") val dealerName: String? = null,
   @SerializedName("dealer_phone_no") val phoneNo: String? = null,
   @SerializedName("dealer_rating") val rating: Float = 0f,
   @SerializedName("dealer_rating_cnt") val ratingCount: Long = 0,
   // Comma-separated list matched against the sales method labels
   @SerializedName("dealer_ship_methods") val shipMethods: String? = null,
   @SerializedName("dealer_addr") val address: String? = null,
   @SerializedName("work_city1") val workCity1: String? = null,
   @SerializedName("work_district1") val workDistrict1: String? = null,
   @SerializedName("work_city2") val workCity2: String? = null,
   @SerializedName("work_district2") val workDistrict2: String? = null,
   @SerializedName("work_city3") val workCity3: String? = null,
   @SerializedName("work_district3") val workDistrict3: String? = null,
   @SerializedName("accept_deals") val acceptDeals: String? = null,
   @SerializedName("open_hours") val openHours: String? = null,
   @SerializedName("join_path") val joinPath: String? = null,
   @SerializedName("introduce") val introduce: String? = null,
   @SerializedName("recommended") val recommended: String? = null,
   @SerializedName("applied_at") val appliedAt: String? = null,
   @SerializedName("accepted_at") val acceptedAt: String? = null,
   @SerializedName("pic_url") val picUrl: String? = null,
   @SerializedName("pic_file_name") val picFileName: String? = null,
   @SerializedName("dealer_memo") val dealerMemo: String? = null,
   @SerializedName("push_token") val pushToken: String? = null,
   @SerializedName("is_message_auto") val isMessageAuto: Int? = null,
   @SerializedName("welcome_message") val welcomeMessage: String? = null,
) : CacheItem {

   /** dealerUuid under the name the deal and push calls read it by. */
   val uuid: String? get() = dealerUuid

   // Only slots where both city and district are non-blank become Areas, in slot order. For
   // example, if slot 1 is full, slot 2 has a city but a blank district and slot 3 is full, the
   // result is two Areas, from slots 1 and 3. The filter must run before the map so that
   // incomplete pairs are dropped rather than defaulted.
   val workAreas: List<Area>
      get() =
         listOf(
            workCity1 to workDistrict1,
            workCity2 to workDistrict2,
            workCity3 to workDistrict3,
         )
            .filter { (city, district) ->
               (city.isNotNullOrBlank() && district.isNotNullOrBlank())
            }
            .map { (city, district) ->
               Area(city.orDefault(), district.orDefault())
            }

   // Each piece of shipMethods is compared with the current localized label text of every
   // SalesMethod. A piece that matches no label becomes NONE instead of being dropped, so "X,Y"
   // where only X matches STORE gives [STORE, NONE]. A null shipMethods gives an empty list.
   // Results depend on the language resources active when this is read.
   val salesMethods: List<SalesMethod>
      get() = shipMethods?.splitToNonBlank(",")?.map { method ->
         SalesMethod.entries.firstOrNull { ResourceUtils.getText(it.labelRes).toString() == method } ?: SalesMethod.NONE
      } ?: emptyList()

   // A null dealerStatus matches NONE through NONE's null code. A code missing from the enum, such
   // as 5, also falls back to NONE.
   val status: DealerStatus
      get() = DealerStatus.entries.firstOrNull { it.code == dealerStatus } ?: DealerStatus.NONE

   // Cache identity is uid, not dealerId, so records sharing a uid occupy the same cache entry.
   override fun getKey(): Any = uid

   // Returns a new data-class copy with the same property values, not this instance.
   override fun getParent(): CacheItem = copy()

   // A blank URL counts as missing, so onPicUrl only ever receives a non-blank string.
   fun ifPicUrl(onPicUrl: (picUrl: String) -> Unit, onNoPicUrl: () -> Unit) {
      if (this.picUrl.isNullOrBlank())
         onNoPicUrl()
      else
         onPicUrl(this.picUrl)
   }

   // label and format produce the same text, so dialogs show exactly what format returns.
   data class Area(val city: String, val district: String?) : OptionDialog.LabelProvider {
      override fun label(context: Context): String = format()

      fun format(): String =
         if (this == ALL_AREA)
            buildString { append(city) }
         else
            buildString {
               // With a non-blank district the output is city, a space, then district: Area("A",
               // "B") gives "A B". A null or blank district gives just "A", with no trailing
               // space.
               val shouldAdditional = district.isNotNullOrBlank()
               append(city)
               append(if (shouldAdditional) " " else "")
               append(if (shouldAdditional) district else "")
            }

      override fun toString(): String =
         "Area(city=$city, district=$district)"

      companion object {
         /**
          * This is built once, when the companion object is first accessed, so its city text stays
          * in the language that was active at that moment.
          */
         val ALL_AREA = Area(
            ResourceUtils.getText(R.string.cm_all_area).toString()
               .orDefaultChars(),
            null,
         )
      }
   }

   /** The dealer's id as the review page's user id (MultiCallback kind 23). */
   fun getId(): String = dealerId.toString()

   /** The auto-chat switch and message under the names the auto-chat model reads. */
   val autoChatEnabled: Int? get() = isMessageAuto
   val autoChatMessage: String? get() = welcomeMessage

   companion object {
      /** copy in the form TaskRunnable calls it (see maskedCopy). */
      @JvmStatic fun `copy$default`(source: DealerInfo, vararg values: Any?): DealerInfo = app.util.maskedCopy(source, values)
   }

   override fun toString(): String {
      // The labels in this output differ from the property names: salesMethods shows the raw
      // shipMethods string and acceptDetails shows acceptDeals. Search logs by these labels, not
      // by the property names.
      return "DataUserInfo(id=$dealerId, uid=$uid, typeVal=$dealerType, uuid=$dealerUuid, statusVal=$dealerStatus, " +
         "companyName=$companyName, name=$dealerName, phoneNumber=$phoneNo, rating=$rating, " +
         "ratingCount=$ratingCount, salesMethods=$shipMethods, address=$address, " +
         "workCity1=$workCity1, workDistrict1=$workDistrict1, workCity2=$workCity2, " +
         "workDistrict2=$workDistrict2, workCity3=$workCity3, workDistrict3=$workDistrict3, " +
         "acceptDetails=$acceptDeals, openHours=$openHours, joinPath=$joinPath, introduce=$introduce, " +
         "recommended=$recommended, appliedAt=$appliedAt, acceptedAt=$acceptedAt, picUrl=$picUrl, " +
         "picFileName=$picFileName, dealerMemo=$dealerMemo, pushToken=$pushToken, " +
         "isMessageAuto=$isMessageAuto, welcomeMessage=$welcomeMessage)"
   }
}
