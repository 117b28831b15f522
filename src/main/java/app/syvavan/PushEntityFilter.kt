/*
 * Predicate that keeps only push entities not yet marked read.
 */
package app.syvavan

import com.velveto.dealer.data.push.PushEntity

internal object PushEntityFilter : (PushEntity) -> Boolean {
    override fun invoke(entity: PushEntity): Boolean {
        return entity.isRead.not()
    }
}
