package app.address

import app.viewmodel.BaseViewModel

/**
 * Each call builds a new BaseViewModel, so every lazy holder gets its own instance.
 */
internal val ViewModelFactory: () -> BaseViewModel = { BaseViewModel() }
