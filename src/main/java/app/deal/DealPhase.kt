/*
 * Deal phases, each tagged with an integer code from 0 to 3.
 */
package app.deal

enum class DealPhase(val code: Int) {
    DEFAULT(0x0000),
    SIGNED_DEALER(0x0001),
    REQUEST_MODIFY(0x0002),
    COMPLETE(0x0003);
}
