package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.velveto.dealer.widget.text.JgTextView;

import g1.a_2;

/**
 * The last constructor argument is stored as kind. b() returns the header rather than the footer.
 */
public final class HeaderFooterBinding implements a_2 {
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

    @Override
    public View b() {
        return header;
    }
}
