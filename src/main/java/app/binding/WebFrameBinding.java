/*
 * Holds a FrameLayout root, an image button and a BaseWebView. Each view can be reached under two
 * field names: button and btnBack, and webView and viewWeb, are set from the same arguments, so
 * both names refer to the same objects. getRoot returns the frame.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velveto.dealer.libs.widget.webkit.BaseWebView;
import com.velveto.dealer.widget.button.JgImageButton;

public final class WebFrameBinding implements androidx.viewbinding.ViewBinding {

    public final FrameLayout frame;
    public final JgImageButton button;
    public final BaseWebView webView;
    /** The names the contract page (vallerio.ValleRioFragment) reads: the same back button and web view. */
    public final JgImageButton btnBack;
    public final BaseWebView viewWeb;

    public WebFrameBinding(FrameLayout frame, JgImageButton button, LinearLayout progress, BaseWebView webView) {
        this.frame = frame;
        this.button = button;
        this.webView = webView;
        this.btnBack = button;
        this.viewWeb = webView;
    }

    @Override
    public View getRoot() {
        return frame;
    }
}
