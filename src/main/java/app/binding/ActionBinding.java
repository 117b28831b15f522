/*
 * Bundles the relative-layout root of a one-button layout with its confirm button; getRoot hands
 * back that root for the ViewBinding contract.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import com.velveto.dealer.widget.button.JgButton;

import androidx.viewbinding.ViewBinding;

public final class ActionBinding implements ViewBinding {
    public final JgButton btnConfirm;
    public final RelativeLayout root;

    public ActionBinding(RelativeLayout root, JgButton actionButton) {
        this.root = root;
        this.btnConfirm = actionButton;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
