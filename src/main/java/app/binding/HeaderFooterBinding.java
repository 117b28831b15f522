package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.velveto.dealer.widget.text.JgTextView;

import androidx.viewbinding.ViewBinding;

/**
 * The last constructor argument is stored as kind. getRoot() returns the header rather than the footer.
 */
public final class HeaderFooterBinding implements ViewBinding {
    public final int kind;
    public final LinearLayout footer;
    public final LinearLayout header;
    public final JgTextView title;

    public HeaderFooterBinding(LinearLayout header, LinearLayout footer, JgTextView title, int i) {
        this.kind = i;
        this.header = header;
        this.footer = footer;
        this.title = title;
    }

    /** The deal filter's phone chip (view_deal_phone): the root is both frames, kind 0. */
    public HeaderFooterBinding(LinearLayout header, LinearLayout footer, JgTextView title) {
        this(header, footer, title, 0);
    }

    /** The chip's label. */
    public JgTextView getTxtDealPhone() {
        return title;
    }

    /** The chip's tap target (removes the phone). */
    public LinearLayout getLayoutBtnFrame() {
        return footer;
    }

    @Override
    public View getRoot() {
        return header;
    }
}
