package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.velveto.dealer.widget.ScaleImageView;

import g1.a_2;

/**
 * b() returns the root frame, which holds a single image view.
 */
public final class ScaleImageBinding implements a_2 {
    public final FrameLayout root;
    public final ScaleImageView image;

    public ScaleImageBinding(FrameLayout root, ScaleImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    public View b() {
        return root;
    }
}
