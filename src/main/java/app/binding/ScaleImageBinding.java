/*
 * Pairs a frame-layout root with one ScaleImageView child so a screen can reach both; getRoot
 * returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.velveto.dealer.widget.ScaleImageView;

import androidx.viewbinding.ViewBinding;

public final class ScaleImageBinding implements ViewBinding {
    public final FrameLayout root;
    public final ScaleImageView image;

    public ScaleImageBinding(FrameLayout root, ScaleImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
