/*
 * Copies the toggle's new state into the view model, where saving compares it with
 * originalMarketing.
 */
package app.account

import com.velveto.dealer.widget.button.JgImageButton

class MarketingToggleAction(
    private val presenter: AccountFragment
) : Function2<JgImageButton, Boolean, Unit> {
    override fun invoke(button: JgImageButton, on: Boolean) {
        presenter.viewModel.marketingOn = on
    }
}
