package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;

import g1.a_2;

/**
 * Only the root and the tab layout are kept.
 */
public final class TabsBinding implements a_2 {
    public final FrameLayout root;
    public final TabLayout tabs;

    /**
     * spacer and indicator are accepted but not stored.
     */
    public TabsBinding(FrameLayout root, FrameLayout spacer, FrameLayout indicator, TabLayout tabs) {
        this.root = root;
        this.tabs = tabs;
    }

    @Override
    public View b() {
        return root;
    }
}
