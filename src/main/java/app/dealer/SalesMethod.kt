/*
 * Lists the sales methods, each with a numeric code plus label and description string resources.
 * NONE serves as the unknown fallback and is left out of selectable lists.
 */
package app.dealer

import androidx.annotation.StringRes
import com.velveto.dealer.R

enum class SalesMethod(
   val code: Int?,
   @StringRes val labelRes: Int,
   @StringRes val descRes: Int,
) {
   NONE(null, R.string.cm_unknown, R.string.cm_unknown),
   BUSINESS_TRIP(0, R.string.user_sales_method_business_trip, R.string.user_sales_method_business_trip_desc),
   STORE         (1, R.string.user_sales_method_store,         R.string.user_sales_method_store_desc        ),
   DELIVERY      (2, R.string.user_sales_method_delivery,      R.string.user_sales_method_delivery_desc     ),
   ;

   companion object {
      /**
       * This list is rebuilt on every access and holds BUSINESS_TRIP, STORE and DELIVERY in
       * declaration order.
       */
      val selectable: List<SalesMethod>
         get() = entries.filter { it != NONE }

      /** The selectable methods, under the name the profile screens use. */
      fun allMethods(): List<SalesMethod> = selectable

      fun all(): List<SalesMethod> = selectable
   }
}
