/*
 * Keeps a frame-layout root and the TabLayout passed as the last constructor argument, stored as
 * layoutTab.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabsBinding implements ViewBinding {
    public final FrameLayout root;
    public final TabLayout layoutTab;

    public TabsBinding(FrameLayout root, FrameLayout spacer, FrameLayout indicator, TabLayout tabs) {
        this.root = root;
        this.layoutTab = tabs;
    }

    /**
     * The override narrows the return type to FrameLayout, so callers get the frame without a
     * cast.
     */
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
