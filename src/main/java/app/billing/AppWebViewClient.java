/*
 * Drives the WebView's page lifecycle for the activity: it shows and hides the error and loading
 * views and decides which links stay inside the WebView. onPageStarted clears hasError,
 * onReceivedError sets it only for failures on the provider host or its subdomains, and
 * onPageFinished hides the error view only while hasError is false, so the order start, error,
 * finish decides what the user sees. Provider links stay in the WebView, with http upgraded to
 * https, while links to other hosts go to another app through a chooser. context and webView are
 * read without null checks, so they must be set before the first load.
 */
package app.billing;

import holders.ActivityHolder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Locale;

import contextactions.ContextAction;
import crash.CrashReporter;
import kotlin.text.StringsKt;

import net.brimelin.samenchristen.MainActivity;
import net.brimelin.samenchristen.R;

public final class AppWebViewClient extends WebViewClient {

    public WebView webView;
    public Context context;
    /**
     * Its target is cast to MainActivity to reach the view binding; while it is null no view is
     * touched and only hasError changes.
     */
    public ActivityHolder errorLayoutHolder;
    /**
     * Set by provider-host errors and cleared at each page start, it keeps an earlier error
     * visible when the page later reports finished.
     */
    public boolean hasError;
    public final DeferredTaskRunner taskRunner = new DeferredTaskRunner();
    /**
     * True from onPageStarted to onPageFinished; the chrome client's early onPageFinished call at
     * 80% progress can clear it before loading is complete.
     */
    public boolean loading;

    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        loading = false;

        // Skips the hiding when this page load hit a provider error, so the error message shown by
        // onReceivedError stays up.
        if (!hasError && errorLayoutHolder != null) {
            MainActivity activity = (MainActivity) errorLayoutHolder.target;

            LinearLayout linearLayout = activity.getBinding().errorView.container;

            if (linearLayout.getVisibility() != LinearLayout.GONE) {

                //Hide an error shown before once the page has loaded:
                linearLayout.setVisibility(LinearLayout.GONE);

            }

            RelativeLayout relativeLayout = activity.getBinding().loadingView.container;

            if (relativeLayout.getVisibility() != RelativeLayout.GONE) {

                //Hide loading progress bar layout:
                relativeLayout.setVisibility(RelativeLayout.GONE);

            }
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        hasError = false; //Don't show ERROR here.
        loading = true;

        try {
            // Passes a ContextAction built from the context and this client to the single-thread
            // runner, whose first call blocks until its worker thread is running. A failure is
            // only printed, so the page load goes on.
            taskRunner.runWhenReady(new ContextAction(context, 15, this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // Errors without a host, and errors on hosts other than the provider, leave hasError and
        // the views unchanged.
        if (request.getUrl() != null && (request.getUrl().getHost() != null)) {

            String host = request.getUrl().getHost();

            if (isProviderHost(host, context.getString(R.string.providerHost))) {

                hasError = true;

                if (errorLayoutHolder != null) {
                    // These defaults stay in the message below API 23, where WebResourceError's
                    // getters are not available.
                    int errorCode = 100;
                    String errorDesc = "";

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        errorCode = error.getErrorCode();
                        if (error.getDescription() != null) {
                            errorDesc = error.getDescription().toString();
                        }

                    }

                    MainActivity activity = (MainActivity) errorLayoutHolder.target;

                    LinearLayout errorLayout = activity.getBinding().errorView.container;
                    if (errorLayout.getVisibility() != LinearLayout.VISIBLE) {
                        //Show error layout.
                        errorLayout.setVisibility(LinearLayout.VISIBLE);
                    }

                    // Joins the load_error string, the code and the description with single
                    // spaces; with the defaults the text ends in " 100 ".
                    String ErrorMsg = activity.getString(R.string.load_error) + " " + errorCode + " " + errorDesc;
                    activity.getBinding().errorView.message.setText(ErrorMsg);

                    RelativeLayout relativeLayout = activity.getBinding().loadingView.container;

                    if (relativeLayout.getVisibility() != RelativeLayout.GONE) {

                        //Hide loading progress bar layout:
                        relativeLayout.setVisibility(RelativeLayout.GONE);

                    }

                }

            }

        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // WebViewClient's default answer is false, and that value is returned when the URL has no
        // host or handling throws.
        boolean overrideUrl = super.shouldOverrideUrlLoading(view, request);
        String url = request.getUrl().toString();
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                if (uri != null && (uri.getHost() != null)) {
                    String host = uri.getHost();

                    boolean navOK = isProviderHost(host, context.getString(R.string.providerHost));

                    if (navOK) {

                        //Load http links of the provider host over https:
                        if (!StringsKt.startsWith(url, "http:", false)) {
                            // A provider URL that is not plain http, such as https, returns the
                            // default so the WebView loads it itself.
                            return overrideUrl;
                        }
                        webView.loadUrl(StringsKt.replace(url, "http:", "https:", false));

                    } else {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // When no app can view the URL, nothing is opened, yet the navigation is
                        // still cancelled.
                        List<ResolveInfo> activities = view.getContext().getPackageManager().queryIntentActivities(intent, 0);

                        if (!activities.isEmpty()) {
                            for (ResolveInfo info : activities) {
                                if (info != null && info.activityInfo != null && info.activityInfo.packageName != null) {
                                    String packageName = context.getPackageName();
                                    // The first handler from another package is pinned on the
                                    // intent; if this app is the only match, the intent stays
                                    // unpinned.
                                    if (!info.activityInfo.packageName.contentEquals(packageName)) {
                                        intent.setPackage(info.activityInfo.packageName);
                                        break;
                                    }
                                }
                            }
                            view.getContext().startActivity(Intent.createChooser(intent, "Select"));
                        }
                    }

                    // Reached by both the https reload and the external hand-off, so the WebView
                    // never loads these URLs itself.
                    overrideUrl = true;

                }
            } catch (Exception e) {
                // Besides printing, the exception goes to CrashReporter, and the unchanged default
                // answer is returned.
                e.printStackTrace();
                CrashReporter crashlytics = CrashReporter.getInstance();
                crashlytics.recordException(e);
            }
        }
        return overrideUrl;
    }

    /**
     * Compares case-insensitively against the exact provider host or any subdomain. With provider
     * example.org, Shop.Example.org and example.org match, while badexample.org fails because the
     * leading dot is required. A null host, or a null or empty provider, gives false.
     */
    public static boolean isProviderHost(String host, String providerHost) {
        if (host == null || providerHost == null || providerHost.isEmpty()) {
            return false;
        }
        String h = host.toLowerCase(Locale.ROOT);
        String p = providerHost.toLowerCase(Locale.ROOT);
        return h.equals(p) || h.endsWith("." + p);
    }

}
