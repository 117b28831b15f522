/*
 * Makes the sales-method buttons behave as a single choice that cannot be left empty, and stores
 * the chosen SalesMethod in the view model.
 */
package app.estimate2

import com.velveto.dealer.widget.button.JgImageButton

@Suppress("RemoveExplicitTypeArguments")
internal class SaleMethodSelectHandler(private val fragment: EstimateExtendFragment) :
    (JgImageButton, Boolean) -> Unit {
    override fun invoke(button: JgImageButton, checked: Boolean) {
        with(fragment) {
            val buttonMap = getSalesMethodButtons()

            // 1. 모든 버튼 끄기
            for (b in buttonMap.entries) {
                b.key.setSelectedIgnoreEvent(false)
            }
            button.setSelectedIgnoreEvent(checked)

            // 2. 선택된 버튼이 없으면 누른 버튼을 다시 선택
            val anyEnabled = buttonMap.entries.asSequence().map { it.key }.any { it.isSelected() }

            // For example, unchecking the only selected button leaves none selected, so that
            // button is selected again and the view model keeps its previous method.
            if (!anyEnabled) {
                button.setSelected(true)
                return
            }

            // 3. 매칭되는 SalesMethod 적용
            val salesMethod = buttonMap.entries.firstOrNull { it.key == button }?.value

            // A button absent from the map changes nothing.
            salesMethod?.let {
                viewModel.salesMethod = it
                viewModel.salesMethodResults.setValue(it)
            }
        }
    }


}
