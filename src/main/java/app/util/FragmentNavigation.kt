package app.util

import androidx.fragment.app.Fragment

/** Runs the host's back handling (an enabled screen handler closes its screen). */
fun Fragment.backPressed() = requireActivity().onBackPressedDispatcher.onBackPressed()

/** The call form with the fragment as argument. */
fun removeFragment(fragment: Fragment) = fragment.removeFragment()
