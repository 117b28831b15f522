/*
 * Exposes only a relative-layout root, which getRoot returns; no child view is kept as a field.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

public final class SimpleBinding implements ViewBinding {
    public final RelativeLayout root;

    public SimpleBinding(RelativeLayout root, AppCompatImageView leading, AppCompatImageView action, AppCompatImageView trailing) {
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
