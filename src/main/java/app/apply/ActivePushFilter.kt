package app.apply

import com.velveto.dealer.data.push.PushEntity

/** Counts only unread pushes (isRead() is false) for badge display and filtering. */
object ActivePushFilter : (PushEntity) -> Boolean {
    /**
     * Read pushes return false, so they drop out of the badge count.
     */
    override fun invoke(push: PushEntity): Boolean = !push.isRead
}
