/*
 * Serves two layouts that share a frame-layout root and tells them apart by kind. The first
 * constructor records kind 0, with a progress bar as content and a subsampling scale image as
 * overlay. The second records kind 1, with an image view as content and a badge as overlay. Both
 * are typed Object, so callers cast by kind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ContentLoadingProgressBar;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.velveto.dealer.widget.text.JgBadge;

import androidx.viewbinding.ViewBinding;

public final class ContentStateBinding implements ViewBinding {
    public final Object overlay;
    public final FrameLayout root;
    public final Object content;
    public final int kind;

    public ContentStateBinding(FrameLayout root, ContentLoadingProgressBar progress, SubsamplingScaleImageView image) {
        this.kind = 0;
        this.root = root;
        this.content = progress;
        this.overlay = image;
    }

    public ContentStateBinding(FrameLayout root, AppCompatImageView image, JgBadge badge) {
        this.kind = 1;
        this.root = root;
        this.content = image;
        this.overlay = badge;
    }

    /** The progress bar of the progress-and-scale-image layout (kind 0). */
    public ContentLoadingProgressBar getProgressBar() {
        // Call this only on a kind 0 binding; on kind 1 the content is an image view and the cast
        // throws ClassCastException.
        return (ContentLoadingProgressBar) content;
    }

    @Override
    public View getRoot() {
        switch (kind) {
            case 0:
                return root;
            default:
                return root;
        }
    }
}
