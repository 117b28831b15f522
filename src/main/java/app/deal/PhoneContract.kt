package app.deal

/** Whether the phone is still under a carrier contract (is_contract); DEFAULT when unknown. */
enum class PhoneContract(val code: Int?) {
    DEFAULT(null),
    NONE(0),
    CONTRACT(1),
}
