/*
 * Keeps a frame-layout root, a close image button and a recycler view for a list overlay; getRoot
 * returns the root and the other two are public fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velveto.dealer.widget.button.JgImageButton;

import androidx.viewbinding.ViewBinding;

public final class ListOverlayBinding implements ViewBinding {
    public final JgImageButton closeButton;
    public final RecyclerView list;
    public final FrameLayout root;

    public ListOverlayBinding(FrameLayout root, JgImageButton closeButton, LinearLayout contentLayout, RecyclerView list) {
        this.root = root;
        this.closeButton = closeButton;
        this.list = list;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
