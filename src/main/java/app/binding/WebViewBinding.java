/*
 * Holds a frame-layout root, a close image button and an AdvancedWebView as fields in constructor
 * order; getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.velveto.dealer.widget.button.JgImageButton;

import im.delight.android.webview.AdvancedWebView;

import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
    public final FrameLayout root;
    public final JgImageButton closeButton;
    public final AdvancedWebView webView;

    public WebViewBinding(FrameLayout root, JgImageButton closeButton, AdvancedWebView webView) {
        this.root = root;
        this.closeButton = closeButton;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
