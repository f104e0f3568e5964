// Stand-in for the AdvancedWebView library, which no registry here serves: a WebView with only
// the members the app calls, written from its callers.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);
        void onPageFinished(String url);
        void onPageError(int errorCode, String description, String failingUrl);
        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);
        void onExternalPageRequest(String url);
    }

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands page start, finish, errors and downloads to the listener; a link to another host than
     * the loaded page's goes to onExternalPageRequest instead of loading here.
     */
    public void setListener(Activity activity, Listener listener) {
        // The activity argument is ignored in this stub, while the library keeps it for file
        // uploads. The library also sends only URLs outside its permitted hostnames to
        // onExternalPageRequest, and allows every host when none were added, rather than every
        // host other than the loaded page's.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String host = request.getUrl().getHost();
                String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                if (host != null && !host.equals(current)) {
                    listener.onExternalPageRequest(request.getUrl().toString());
                    return true;
                }
                return false;
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType),
                        mimeType, contentLength, contentDisposition, userAgent));
    }

    public void setCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void onDestroy() {
        // Only destroys the view in this stub; the library's onDestroy first removes the view from
        // its parent and removes its child views.
        destroy();
    }

    /** The stand-in opens no file chooser, so no result is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
