/*
 * Switches the fragment container between tab screens in one transaction by hiding and showing
 * fragments. Each tab's fragment is created by reflection on first selection and found again later
 * by using the tab's name as its fragment tag.
 */
package home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.nav.NavTab
import com.google.android.material.tabs.TabLayout
import com.velveto.dealer.R

/**
 * Shows the selected tab's fragment in the fragment container. The tab fragments are found by class name
 * at run time: a tab whose fragment is not in the build shows nothing.
 */
class TabSelectionListener(private val activity: FragmentActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        tab.customView?.isSelected = true
        // A tab with no NavTab tag is marked selected but leaves the fragments unchanged.
        val item = tab.tag as? NavTab ?: return
        val manager = activity.supportFragmentManager
        val transaction = manager.beginTransaction()
        // Every fragment in the container is hidden first, so only the chosen one stays visible.
        manager.fragments.filter { it.id == R.id.layout_container_fragment }.forEach { transaction.hide(it) }
        // A fragment added earlier under this tag is reused, and otherwise a new one is created
        // and added under the tag.
        val shown = manager.findFragmentByTag(item.name) ?: fragmentOf(item)?.also {
            transaction.add(R.id.layout_container_fragment, it, item.name)
        }
        shown?.let { transaction.show(it) }
        transaction.commitAllowingStateLoss()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.isSelected = false
    }

    override fun onTabReselected(tab: TabLayout.Tab) = Unit

    private fun fragmentOf(item: NavTab): Fragment? = try {
        // getValue throws for a NavTab with no entry in FRAGMENTS, and the named class needs a
        // no-argument constructor.
        Class.forName(FRAGMENTS.getValue(item)).getDeclaredConstructor().newInstance() as Fragment
    } catch (e: ClassNotFoundException) {
        null
    }

    companion object {
        val FRAGMENTS = mapOf(
            NavTab.APPLY to "app.apply.ApplyFragment",
            NavTab.OFFER to "app.syvavan.SyvaVanFragment",
            NavTab.CHAT to "app.chat.ChatGroupChannelListFragment",
            NavTab.MORE to "app.ui.more.MoreFragment",
        )
    }
}
