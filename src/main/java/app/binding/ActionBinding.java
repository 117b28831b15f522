package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.velveto.dealer.widget.button.JgButton;

import g1.a_2;

/**
 * b() returns the root. The action button is the only child exposed.
 */
public final class ActionBinding implements a_2 {
    public final JgButton actionButton;
    public final RelativeLayout root;

    public ActionBinding(RelativeLayout root, JgButton actionButton) {
        this.root = root;
        this.actionButton = actionButton;
    }

    @Override
    public View b() {
        return root;
    }
}
