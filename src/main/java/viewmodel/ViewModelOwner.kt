package viewmodel

/** A screen that owns a [BaseViewModel] (activities, fragments and dialog fragments). */
interface ViewModelOwner
