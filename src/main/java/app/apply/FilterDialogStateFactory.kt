package app.apply

import base.BaseFragment

/** The filter screen the filter button opens. */
object FilterDialogStateFactory : () -> BaseFragment? {
    override fun invoke(): BaseFragment? = app.damage.DealFilterFragment()
}
