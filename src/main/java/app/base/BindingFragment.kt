package app.base

/** The screen base under the name some factories return. */
typealias BindingFragment = base.BaseFragment
