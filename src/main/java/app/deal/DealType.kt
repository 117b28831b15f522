/*
 * Deal kinds with integer codes, where NONE carries a null code.
 */
package app.deal

enum class DealType(val code: Int?) {
    NONE(null),
    SALE(1),
    BUY(2)
}
