package extensions

import androidx.fragment.app.Fragment
import app.util.removeFragment

/** Closes a screen the host added (takes it off the fragment manager). */
fun dismiss(fragment: Fragment) = fragment.removeFragment()
