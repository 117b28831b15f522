/*
 * Empty view model for LoginHelpFragment that adds no members to BaseViewModel.
 */
package app.ui.login

import viewmodel.BaseViewModel

class LoginHelpViewModel : BaseViewModel()
