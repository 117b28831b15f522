/*
 * Returns a new DealViewModel on every invocation.
 */
package app.estimate2

object ChannelFragmentFactory : () -> DealViewModel {
    override fun invoke(): DealViewModel {
        return DealViewModel()
    }
}
