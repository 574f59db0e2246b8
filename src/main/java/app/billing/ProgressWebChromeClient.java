/*
 * Connects WebView loading progress to a progress bar and forwards file-chooser requests. The bar
 * is shown under 100% and is handled by a delayed action at 100%. From 80% the shared
 * AppWebViewClient is told the page finished, which hides the loading and error views early.
 */
package app.billing;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import actions.IndexedAction;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ProgressWebChromeClient extends WebChromeClient {

    public ProgressBar progressBar;
    public AppWebViewClient pageListener;
    public Function1<? super ValueCallback<Uri[]>, Unit> fileChooserCallback;

    @Override
    public void onProgressChanged(WebView view, int progress) {

        super.onProgressChanged(view, progress);

        if (progressBar != null) {

            if ((progress < 100 && progressBar.getVisibility() != ProgressBar.VISIBLE)) {

                progressBar.setVisibility(ProgressBar.VISIBLE);

            } else if (progress == 100 && progressBar.getVisibility() == ProgressBar.VISIBLE) {

                // At 100% the bar is not hidden directly; an IndexedAction is posted to run 250 ms
                // later.
                progressBar.postDelayed(new IndexedAction(11, this), 250L);

            }

            //Only start showing web page after 80% loaded:
            if (80 <= progress && progress < 100 && pageListener != null) {

                String url = view.getUrl();

                if (url != null) {

                    // This can run several times per load, once for each progress step from 80 to
                    // 99.
                    pageListener.onPageFinished(view, url);

                }

            }

            progressBar.setProgress(progress);

        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {

        // fileChooserCallback must be set beforehand. Returning true tells the WebView that the
        // app will answer filePathCallback.
        fileChooserCallback.invoke(filePathCallback);

        return true;

    }
}
