/*
 * Holds a gallery cell's views as public final fields assigned once by the constructor; the
 * binding only stores them.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.velveto.dealer.libs.widget.SquareLayout;
import com.velveto.dealer.widget.text.JgTextView;
import com.velveto.dealer.widget.thumbnail.ThumbSquareView;

/** The gallery grid's cell (layout item_gallery), as GalleryItemTypes builds it. */
public final class ItemGalleryBinding implements ViewBinding {
    /**
     * All four fields are public, so callers read them directly.
     */
    public final SquareLayout root;
    public final FrameLayout frame;
    public final JgTextView selector;
    public final ThumbSquareView thumb;

    public ItemGalleryBinding(SquareLayout root, FrameLayout frame, JgTextView selector, ThumbSquareView thumb) {
        this.root = root;
        this.frame = frame;
        this.selector = selector;
        this.thumb = thumb;
    }

    /**
     * Returns the SquareLayout root typed as View; read the root field to get the SquareLayout
     * itself.
     */
    @Override
    public View getRoot() {
        return root;
    }
}
