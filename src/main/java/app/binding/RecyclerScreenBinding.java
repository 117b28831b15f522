package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velveto.dealer.widget.button.JgButton;
import com.velveto.dealer.widget.button.JgImageButton;
import com.velveto.dealer.widget.text.JgTextView;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot() returns the root. The back button, the action button, the list and the title are kept as
 * fields in the same order as the constructor arguments.
 */
public final class RecyclerScreenBinding implements ViewBinding {
    public final LinearLayout root;
    public final JgImageButton backButton;
    public final JgButton actionButton;
    public final RecyclerView list;
    public final JgTextView titleView;

    public RecyclerScreenBinding(LinearLayout root, JgImageButton backButton, JgButton actionButton, RecyclerView list, JgTextView titleView) {
        this.root = root;
        this.backButton = backButton;
        this.actionButton = actionButton;
        this.list = list;
        this.titleView = titleView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
