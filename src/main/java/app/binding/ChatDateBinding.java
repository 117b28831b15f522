/*
 * Holds the views of a chat date row: a FrameLayout root and a date view kept as Object, so it can
 * be either a JgButton or a JgTextView. bind looks up the date text view inside the given root and
 * builds the text variant, with kind 2. The other constructor takes kind from the caller. getRoot
 * and getFrame return the frame whatever kind is.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.velveto.dealer.R;
import com.velveto.dealer.widget.button.JgButton;
import com.velveto.dealer.widget.text.JgTextView;

public final class ChatDateBinding implements androidx.viewbinding.ViewBinding {

    public final int kind;
    public final FrameLayout frame;
    public final Object date;

    public ChatDateBinding(FrameLayout frame, JgButton date, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.frame = frame;
            this.date = date;
            return;
        }
        this.frame = frame;
        this.date = date;
    }

    public ChatDateBinding(FrameLayout frame, JgTextView date) {
        this.kind = 2;
        this.frame = frame;
        this.date = date;
    }

    public static ChatDateBinding bind(View view) {
        JgTextView date = (JgTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.item_chat_room_txt_date);
        // findChildViewById yields null when no child has this id, and the resource name goes into
        // the message to show which layout entry is absent.
        if (date == null) {
            String missingId = view.getResources().getResourceName(R.id.item_chat_room_txt_date);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The view passed to bind must itself be a FrameLayout, or this cast throws
        // ClassCastException.
        return new ChatDateBinding((FrameLayout) view, date);
    }

    @Override
    public View getRoot() {
        switch (kind) {
            case 0:
                return getFrame();
            case 1:
                return getFrame();
            default:
                return getFrame();
        }
    }

    public FrameLayout getFrame() {
        switch (kind) {
            case 0:
                return frame;
            case 1:
                return frame;
            default:
                return frame;
        }
    }
}
