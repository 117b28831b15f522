package app.scene

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.addTo
import app.util.removeFragment
import app.util.trampolineToMain
import app.settings.FilterCache
import androidx.viewbinding.ViewBinding
import fentarix.subscribeBy
import viewmodel.BaseViewModel

/**
 * Activity that hosts a fragment container and executes scene commands.
 */
abstract class FragmentHostActivity<B : ViewBinding, T : BaseViewModel> : AuthGuardActivity<B, T>() {
    abstract val containerId: Int

    override fun onSetup(savedInstanceState: Bundle?) {
        // Host activities use double-press back to exit.
        backPressExitEnabled = true
    }

    override fun observeScene() {
        // The subscription joins this activity's disposables, so it ends in onDestroy.
        FilterCache.cache.trampolineToMain().subscribeBy(
            onNext = ::executeSceneCommand
        ).addTo(this)
    }

    private fun executeSceneCommand(command: FilterCache.ClearRequest) {
        when (command.flag) {
            FilterCache.ClearMode.IGNORE -> Unit
            // SINGLE: every fragment of the same class as the incoming one is removed, in any container,
            // each in its own transaction.
            FilterCache.ClearMode.SINGLE -> {
                val fragmentManager = supportFragmentManager
                val target = command.wrapper?.source
                if (target != null) {
                    fragmentManager
                        .fragments
                        .forEach {
                            // Runtime classes are compared, so instances of the same type match.
                            if (it.javaClass == target.javaClass) {
                                val transaction = fragmentManager.beginTransaction()
                                transaction.remove(it)
                                transaction.commitAllowingStateLoss()
                            }
                        }
                }
            }
            // CLEAR removes only the fragments whose id equals containerId.
            FilterCache.ClearMode.CLEAR -> {
                val containerId1 = containerId
                val fragmentManager = supportFragmentManager
                fragmentManager.fragments.forEach {
                    if (it.id == containerId1) fragmentManager.removeFragment(it)
                }
            }
        }
        // In every mode, including IGNORE, the command's fragment is added afterwards. A null
        // wrapper adds nothing.
        command.wrapper?.let { addFragment(it.source) }
    }

    fun addFragment(fragment: Fragment?) {
        val containerId1 = containerId
        val fragmentManager = supportFragmentManager
        // A containerId of 0 throws IllegalStateException, even when fragment is null.
        check(containerId1 != 0)
        if (fragment != null){
            val transaction = fragmentManager.beginTransaction()
            if ((fragment as? base.BaseFragment)?.launchOptions?.singleTop == true) {
                fragmentManager.fragments.filter { it.javaClass == fragment.javaClass }.forEach { transaction.remove(it) }
            }
            transaction.add(containerId1, fragment, null)
            transaction.commitAllowingStateLoss()
        }
    }
}
