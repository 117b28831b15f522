/*
 * Builds a new BaseViewModel on each call; serves as a lazy initializer.
 */
package app.address

import viewmodel.BaseViewModel

internal val ViewModelFactory: () -> BaseViewModel = { BaseViewModel() }
