/*
 * Holds a root and three child views in Object fields, and kind tells getRoot which type to cast
 * first to. The first constructor takes four LinearLayouts and any kind the caller gives. The
 * second always sets kind 2, for a FrameLayout root with an image button and two text views.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgTextView;

public final class LinearTypedBinding implements androidx.viewbinding.ViewBinding {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Both paths store the arguments in the same fields, so kind only changes the cast in getRoot.
     * Here kind must be 0 or 1, because any other value makes getRoot cast this LinearLayout to
     * FrameLayout and throw ClassCastException.
     */
    public LinearTypedBinding(LinearLayout root, LinearLayout searchDrawer, LinearLayout drawerClose, LinearLayout drawerRecycler, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.first = root;
            this.second = searchDrawer;
            this.third = drawerClose;
            this.fourth = drawerRecycler;
            return;
        }
        this.first = root;
        this.second = searchDrawer;
        this.third = drawerClose;
        this.fourth = drawerRecycler;
    }

    public LinearTypedBinding(FrameLayout root, JgImageButton button, JgTextView text1, JgTextView text2) {
        this.kind = 2;
        this.first = root;
        this.second = button;
        this.third = text1;
        this.fourth = text2;
    }

    @Override
    public View getRoot() {
        switch (kind) {
            case 0:
                return (LinearLayout) first;
            case 1:
                return (LinearLayout) first;
            default:
                return (FrameLayout) first;
        }
    }
}
