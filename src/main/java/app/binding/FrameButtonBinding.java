/*
 * Pairs a FrameLayout root with one BaseButtonLinearLayout, kept as layoutContainerItem. getRoot
 * returns the frame given to the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.velveto.dealer.libs.widget.button.BaseButtonLinearLayout;

public final class FrameButtonBinding implements androidx.viewbinding.ViewBinding {

    public final FrameLayout frame;
    public final BaseButtonLinearLayout layoutContainerItem;

    public FrameButtonBinding(FrameLayout frame, BaseButtonLinearLayout button) {
        this.frame = frame;
        this.layoutContainerItem = button;
    }

    @Override
    public View getRoot() {
        return frame;
    }
}
