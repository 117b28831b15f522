/*
 * Holds one root and four child views in five Object fields. Three constructors fill them, and
 * each fixes kind: 0 for four text views, 1 for four nested LinearLayouts, and 2 for a FrameLayout
 * root with an image button and three text views. getRoot casts first back to the root type that
 * kind implies.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgSquareTextView;
import com.velveto.dealer.widget.text.JgTextView;

public final class LinearMultiBinding implements androidx.viewbinding.ViewBinding {

    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public LinearMultiBinding(LinearLayout root, JgTextView text1, JgTextView text2, JgTextView text3, JgTextView text4) {
        this.kind = 0;
        this.first = root;
        this.second = text1;
        this.third = text2;
        this.fourth = text3;
        this.fifth = text4;
    }

    public LinearMultiBinding(LinearLayout root, LinearLayout buttons, LinearLayout progress, LinearLayout players, LinearLayout speed) {
        this.kind = 1;
        this.first = root;
        this.second = buttons;
        this.third = progress;
        this.fourth = players;
        this.fifth = speed;
    }

    /**
     * For kind 2 the fields do not follow parameter order: second and third take text1 and text3,
     * fourth takes the button and fifth takes the square text view.
     */
    public LinearMultiBinding(FrameLayout root, JgImageButton button, JgTextView text1, JgSquareTextView text2, JgTextView text3) {
        this.kind = 2;
        this.first = root;
        this.second = text1;
        this.third = text3;
        this.fourth = button;
        this.fifth = text2;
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
