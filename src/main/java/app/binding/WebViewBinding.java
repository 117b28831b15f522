package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.velveto.dealer.widget.button.JgImageButton;

import im.delight.android.webview.AdvancedWebView;

import g1.a_2;

/**
 * b() returns the root frame. Only the close button and the web view are exposed as fields.
 */
public final class WebViewBinding implements a_2 {
    public final FrameLayout root;
    public final JgImageButton closeButton;
    public final AdvancedWebView webView;

    public WebViewBinding(FrameLayout root, JgImageButton closeButton, AdvancedWebView webView) {
        this.root = root;
        this.closeButton = closeButton;
        this.webView = webView;
    }

    @Override
    public View b() {
        return root;
    }
}
