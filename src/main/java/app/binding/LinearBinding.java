/*
 * Wraps a single LinearLayout, which is both the only bound view and the view getRoot returns.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

public final class LinearBinding implements androidx.viewbinding.ViewBinding {

    public final LinearLayout layout;

    public LinearBinding(LinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public View getRoot() {
        return layout;
    }
}
