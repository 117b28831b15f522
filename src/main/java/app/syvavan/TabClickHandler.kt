/*
 * Routes a click on the host view that was fixed at construction. The invoke argument is not used.
 * The alarm and user buttons each build a single-clear-mode builder from BuilderFactory, give it a
 * page source, and subscribe on the main thread, with the subscription bound to the host. The area
 * text and order button run their dialog actions through withContext. Any other view does nothing.
 */
package app.syvavan

import android.view.View
import app.apply.BuilderFactory
import app.settings.FilterCache
import app.util.JobBinder
import app.util.trampolineToMain
import app.util.withContext

class TabClickHandler(private val host: SyvaVanFragment, private val view: View) :
    (Any) -> Unit {
    override fun invoke(it: Any) {
        val clearMode = FilterCache.ClearMode.SINGLE
        val binding = host.binding
        // The when branches test the stored view against each binding view with equals, which for
        // views means identity.
        when (view) {
            binding.btnAlarm -> {
                val builder = BuilderFactory.create(clearMode)
                builder.source(PushInboxFactory)
                JobBinder.bindTo(
                    builder.build()
                        .trampolineToMain().subscribe(), host
                )
            }
            binding.btnUser -> {
                val builder = BuilderFactory.create(clearMode)
                builder.source(UserProfileFactory)
                JobBinder.bindTo(
                    builder.build()
                        .trampolineToMain().subscribe(), host
                )
            }
            binding.viewTxtDealArea -> {
                withContext(host, ShowAreaDialogAction(host))
            }
            binding.orderButton -> {
                withContext(host, ShowOrderDialogAction(host))
            }
        }
    }
}
