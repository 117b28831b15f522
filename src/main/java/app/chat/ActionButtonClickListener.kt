/*
 * Routes a click to an action by matching the view given at construction against two of the
 * fragment's buttons. The alarm button builds a FilterCache whose source is
 * ChatSettingsFragmentFactory. The floating menu button opens the chat menu dialog. Any other view
 * does nothing.
 */
package app.chat

import android.view.View
import app.settings.FilterCache
import app.util.bind
import app.util.trampolineToMain
import app.util.withContext

class ActionButtonClickListener(private val fragment: ChatGroupChannelListFragment, private val view: View) :
    (Any) -> Unit {
    /**
     * The click payload p1 is ignored; only the view captured at construction decides the branch.
     */
    override fun invoke(p1: Any) {
        when (view) {
            // The FilterCache runs through trampolineToMain, and the subscription is bound to the
            // fragment with bind.
            fragment.binding.btnAlarm -> {
                FilterCache.Builder().apply {
                    mode = FilterCache.ClearMode.SINGLE
                    source = ChatSettingsFragmentFactory
                }.build().trampolineToMain().subscribe().bind(fragment)
            }
            fragment.binding.fabMenu -> {
                // ItemSelectDialogLauncher needs a Context, so it is handed to the fragment's
                // withContext helper.
                fragment.withContext(ItemSelectDialogLauncher(fragment))
            }
        }
    }
}
