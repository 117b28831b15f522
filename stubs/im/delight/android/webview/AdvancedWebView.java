// Stand-in for im.delight.android.webview.AdvancedWebView (not served): a WebView that reports page
// start, finish and errors, external links and downloads to one Listener. Only the members the app
// calls.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Unlike the library, which keeps the activity to open file choosers, this stub ignores the
 * activity and sets no chrome client, so the file-picker request code goes unused.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    private Listener listener;
    private int requestCodeFilePicker;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Routes this view's page events to the listener; the request code is for file choosers. */
    public void setListener(Activity activity, Listener listener, int requestCodeFilePicker) {
        this.listener = listener;
        this.requestCodeFilePicker = requestCodeFilePicker;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (AdvancedWebView.this.listener != null) AdvancedWebView.this.listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (AdvancedWebView.this.listener != null) AdvancedWebView.this.listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (AdvancedWebView.this.listener != null) AdvancedWebView.this.listener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = Uri.parse(url).getScheme();
                boolean web = "http".equals(scheme) || "https".equals(scheme);
                if (!web && AdvancedWebView.this.listener != null) {
                    AdvancedWebView.this.listener.onExternalPageRequest(url);
                    return true;
                }
                return false;
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (this.listener != null) {
                // The suggested filename here is the URL's last path segment, where the library
                // guesses it with URLUtil.guessFileName.
                this.listener.onDownloadRequested(url, Uri.parse(url).getLastPathSegment(), mimeType, contentLength,
                        contentDisposition, userAgent);
            }
        });
    }
}
