/*
 * Holds the activity_main views in final fields set once by the constructor; the tests reach the
 * page's JavaScript interface and WebChromeClient through webView.
 */
package support;

import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import layouts.LoadingBinding;

/** The views of activity_main that MainActivity binds. */
public final class ActivityMainBinding {
    public final RelativeLayout root;
    public final ErrorBinding errorView;
    public final ProgressBar progressBar;
    public final LoadingBinding loadingView;
    public final WebView webView;

    public ActivityMainBinding(RelativeLayout root, ErrorBinding errorView, ProgressBar progressBar, LoadingBinding loadingView, WebView webView) {
        this.root = root;
        this.errorView = errorView;
        this.progressBar = progressBar;
        this.loadingView = loadingView;
        this.webView = webView;
    }
}
