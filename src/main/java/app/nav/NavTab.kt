/*
 * Defines the four bottom navigation tabs, APPLY, OFFER, CHAT and MORE. Each one pairs an icon
 * drawable for its unselected state with one for its selected state, and their ordinals follow
 * declaration order.
 */
package app.nav

import com.velveto.dealer.R

/**
 * Bottom navigation tabs.
 *
 * Each tab defines its off-state and on-state icon resources.
 */
enum class NavTab(
    key: String,
    val iconOff: Int,
    val iconOn: Int,
) {
    APPLY(
        key = "apply",
        iconOff = R.drawable.ic_jg_nav_apply_off,
        iconOn = R.drawable.ic_jg_nav_apply_on,
    ),

    OFFER(
        key = "offer",
        iconOff = R.drawable.ic_jg_nav_offer_off,
        iconOn = R.drawable.ic_jg_nav_offer_on,
    ),

    CHAT(
        key = "chat",
        iconOff = R.drawable.ic_jg_nav_chat_off,
        iconOn = R.drawable.ic_jg_nav_chat_on,
    ),

    MORE(
        key = "more",
        iconOff = R.drawable.ic_jg_nav_more_off,
        iconOn = R.drawable.ic_jg_nav_more_on,
    ),
}
