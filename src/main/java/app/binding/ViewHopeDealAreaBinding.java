package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.velveto.dealer.widget.text.JgTextView;

/** A hope deal area chip (layout view_hope_deal_area): the root is also the clickable frame. */
public final class ViewHopeDealAreaBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout layoutBtnFrame;
    public final JgTextView title;

    public ViewHopeDealAreaBinding(LinearLayout root, LinearLayout layoutBtnFrame, JgTextView title) {
        this.root = root;
        this.layoutBtnFrame = layoutBtnFrame;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
