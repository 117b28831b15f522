/*
 * Keeps a FrameLayout root together with a ThumbSquareView and a JgTextView title, and returns the
 * frame from getRoot. The views are stored exactly as passed.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.velveto.dealer.widget.text.JgTextView;
import com.velveto.dealer.widget.thumbnail.ThumbSquareView;

public final class ThumbFrameBinding implements androidx.viewbinding.ViewBinding {

    public final FrameLayout frame;
    public final ThumbSquareView thumb;
    public final JgTextView title;

    public ThumbFrameBinding(FrameLayout frame, ThumbSquareView thumb, JgTextView title) {
        this.frame = frame;
        this.thumb = thumb;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return frame;
    }
}
