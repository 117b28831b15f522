/*
 * Maps a damage check box to an InclusionMode: a checked box means EXCLUSION and an unchecked one
 * means INCLUSION. Type 0 drives the burn-in setting, and any other type drives the LCD setting.
 */
package app.damage

import android.view.View
import android.widget.CheckBox
import app.estimate.InclusionMode as DamageFilterMode

class FilterCheckListener(private val `fragment`:DealFilterFragment, private val `type`:Int) : View.OnClickListener {
  override fun onClick(v:View?) {
    when (`type`) {
      0 -> {
        // v must be a CheckBox; a null or any other view makes the cast throw.
        val checked = (v as CheckBox).isChecked
        if (checked) {
          val viewModel = fragment.viewModel
          viewModel.setUserPhoneDamageBurnIn(DamageFilterMode.EXCLUSION)
          // The value is read back from the view model and pushed into LiveData, so observers see
          // the stored setting.
          viewModel.getBurnInLiveData().setValue(viewModel.getUserPhoneDamageBurnIn())
        } else {
          val viewModel = fragment.viewModel
          viewModel.setUserPhoneDamageBurnIn(DamageFilterMode.INCLUSION)
          viewModel.getBurnInLiveData().setValue(viewModel.getUserPhoneDamageBurnIn())
        }
      }
      else -> {
        val checked = (v as CheckBox).isChecked
        if (checked) {
          val viewModel = fragment.viewModel
          viewModel.setUserPhoneDamageLcd(DamageFilterMode.EXCLUSION)
          // LCD follows the same pattern: store the value first, then publish it.
          viewModel.getLcdLiveData().setValue(viewModel.getUserPhoneDamageLcd())
        } else {
          val viewModel = fragment.viewModel
          viewModel.setUserPhoneDamageLcd(DamageFilterMode.INCLUSION)
          viewModel.getLcdLiveData().setValue(viewModel.getUserPhoneDamageLcd())
        }
      }
    }
  }
}
