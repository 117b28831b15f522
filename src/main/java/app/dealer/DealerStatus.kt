/*
 * Maps numeric dealer status codes to states, with NONE carrying a null code.
 */
package app.dealer

enum class DealerStatus(val code: Int?) {
   NONE(null),
   NORMAL(0),
   STOP_ASSIGN(1),
   WAIT_APPROVAL(2),
   DELETED(9),
   ;

   companion object
}
