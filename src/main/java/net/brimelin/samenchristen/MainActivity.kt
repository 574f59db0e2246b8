/*
 * Hosts a WebView that shows pages of the provider host, builds its view binding by hand and
 * reacts to launch and new intents. consumeIntentUrl picks the target URL into ctaUrl.
 * updateWebView then decides whether that URL differs from the current page and loads it. It
 * attaches the web clients and bridge only while webReady is true, which is set in setUpLayout and
 * cleared in onPause. Page file uploads pass through openFileChooser, which holds the page's
 * callback in filePathCallback, and the fileChooserLauncher result handler, which answers and
 * clears it. onCreate must run setUpLayout first, since that calls super.onCreate and sets
 * binding, which every later callback reads.
 */
package net.brimelin.samenchristen

import app.billing.AppWebViewClient
import app.billing.BillingBridge
import app.billing.FileChooserHandler
import app.billing.ProgressWebChromeClient
import app.billing.ReloadClickListener
import app.billing.SimpleAction
import app.startup.ForegroundObserver
import app.util.AppUtils
import crash.CrashReporter
import holders.ActivityHolder
import layouts.LoadingBinding
import support.ActivityMainBinding
import support.ErrorBinding
import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.startup.BackPressHandler
import app.startup.Cancellable
import java.util.concurrent.CopyOnWriteArrayList

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in setUpLayout. Reading it earlier throws.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Target page for the WebView. Set by consumeIntentUrl, and a trailing slash is removed by
     * updateWebView when it compares the URL with the current page.
     */
    var ctaUrl: String? = null
    /**
     * True from setUpLayout until onPause. Nothing shown sets it true again, so after a pause
     * updateWebView only loads URLs.
     */
    private var webReady = false
    private val chromeClient = ProgressWebChromeClient()
    private val webClient = AppWebViewClient()
    /**
     * The page's pending upload callback. At most one is held, and it is answered once, either
     * with null by openFileChooser or with the picked URIs by the launcher.
     */
    @JvmField var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    /**
     * Used as the picked file when a successful result brings neither data nor clip data.
     */
    @JvmField var pendingUri: Uri? = null
    /**
     * Registered while the activity is constructed, as result launchers must be registered before
     * the activity starts.
     */
    @JvmField val fileChooserLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback<ActivityResult> { result ->
            // Get the file path here
            if (filePathCallback == null) return@ActivityResultCallback
            // Stays null on cancel or when no URI is found, and null tells the page that no file
            // was picked.
            var results: Array<Uri?>? = null
            if (result.resultCode == Activity.RESULT_OK) {
                // A camera that wrote the picture to pendingUri may return no intent at all
                val intent = result.data ?: Intent()
                if (intent.dataString == null && intent.clipData == null && pendingUri != null) {
                    results = arrayOf(pendingUri)
                } else {
                    // Extract the URI(s) from the data
                    val clipData = intent.clipData
                    // Clip data wins over data. For example, three picked images give a
                    // three-element array in pick order, and a single pick through data gives one
                    // element.
                    if (clipData != null) {
                        val numFiles = clipData.itemCount
                        results = arrayOfNulls(numFiles)
                        for (i in 0 until numFiles) {
                            results!![i] = clipData.getItemAt(i).uri
                        }
                    } else if (intent.data != null) {
                        results = arrayOf(intent.data)
                    }
                }
            }
            // Clearing after answering keeps the next openFileChooser from answering this callback
            // again with null.
            filePathCallback!!.onReceiveValue(results)
            filePathCallback = null
        })
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                // The grant result is not used.
                isGranted: Boolean -> }
    /**
     * Added to the back-press dispatcher in onCreate, and its registrations are cancelled in
     * onDestroy.
     */
    private val backPressedCallback = BackPressHandler(this)

    fun openFileChooser(uploadMsg: ValueCallback<Array<Uri?>?>?) {
        // Releases any earlier request with null before the new callback replaces it, so the
        // earlier page request does not wait forever.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = uploadMsg

        // Create the file input intent
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        // Restricts the picker to image MIME types.
        i.type = "image/*"

        // Set up the chooser with the intent
        val chooserIntent = Intent.createChooser(i, "Select Picture")

        fileChooserLauncher.launch(chooserIntent)
    }

    // Only http and https pages of the provider host are opened from an intent or a message
    fun consumeIntentUrl(intent: Intent): Boolean {
        val cta = intent.extras?.getString("cta")?.takeIf { isProviderPage(it) }
        val data = intent.data?.toString()?.takeIf { isProviderPage(it) }
        // A provider-page "cta" extra takes priority over the intent data. The result is false
        // only when neither is a provider page and a URL is already held, which keeps the current
        // page. For example, a foreign link after start returns false.
        if (cta != null) {
            ctaUrl = cta
            return true
        } else if (data != null || ctaUrl == null) {
            ctaUrl = data ?: ("https://" + getString(R.string.default_url))
            return true
        }
        return false
    }

    /**
     * The scheme must be exactly "http" or "https", compared case-sensitively, and the host must
     * pass isProviderHost against the providerHost resource.
     */
    private fun isProviderPage(url: String): Boolean {
        val uri = Uri.parse(url)
        return (uri.scheme == "https" || uri.scheme == "http") &&
            AppWebViewClient.isProviderHost(uri.host, getString(R.string.providerHost))
    }

    /**
     * Calls super.onCreate itself, so onCreate must not call it again.
     */
    fun setUpLayout(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Bindable elements; a missing one stops the start with its resource name
        val errorScreenView = ViewBindings.findChildViewById(view, R.id.error_screen)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.error_screen))
        val errorMessage = ViewBindings.findChildViewById(errorScreenView, R.id.error_message) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + errorScreenView.resources.getResourceName(R.id.error_message))
        // Checked only for presence. It is not kept in ErrorBinding.
        ViewBindings.findChildViewById(errorScreenView, 2131230933) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + errorScreenView.resources.getResourceName(2131230933))
        ViewBindings.findChildViewById(errorScreenView, 2131231175) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + errorScreenView.resources.getResourceName(2131231175))
        val errorScreen = ErrorBinding(errorScreenView as LinearLayout, errorMessage)
        val progressBar = ViewBindings.findChildViewById(view, R.id.progress_bar) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_bar))
        val splashScreenView = ViewBindings.findChildViewById(view, R.id.splash_screen)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.splash_screen))
        val splashScreen = LoadingBinding(splashScreenView as RelativeLayout)
        val webView = ViewBindings.findChildViewById(view, R.id.browser) as WebView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.browser))
        binding = ActivityMainBinding(
            view as RelativeLayout,
            errorScreen,
            progressBar,
            splashScreen,
            webView
        )
        setContentView(binding.root)
        try {
            // A failure to start the crash reporter is printed and does not stop startup.
            CrashReporter.getInstance().start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Set before updateWebView so that the first call attaches the clients and settings.
        webReady = true
        AppUtils.fetchFcmToken(this@MainActivity, SimpleAction(0))
        // On a cold start ctaUrl is still null, so this is always true and the first page loads.
        val newIntent = consumeIntentUrl(intent)
        updateWebView(newIntent)
        FirstLaunchReceiver.installReferrerHelper.fetchInstallReferrer(this)
        // The runtime notification permission exists only from TIRAMISU on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                println("Notification permission already granted")
            } else {
                val permission: String = Manifest.permission.POST_NOTIFICATIONS
                var showRationale = false
                // Below TIRAMISU no rationale is shown for the notification permission
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ||
                    !TextUtils.equals(
                        Manifest.permission.POST_NOTIFICATIONS,
                        permission
                    )
                ) {
                    // SDK_INT is at least TIRAMISU inside this block, so this first branch is the
                    // one taken.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S_V2) {
                        showRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.S) {
                        showRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        showRationale =
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                    }
                }
                // Requests only when no rationale is due, for example on the first ask. When a
                // rationale is due, nothing is requested and no rationale is shown here.
                if (!showRationale) {
                    notificationPermissionLauncher.launch(permission)
                }
            }
        }
    }

    fun updateWebView(newIntent: Boolean) {
        val webView = binding.webView
        val shouldLoad: Boolean
        if (newIntent) {
            if (webView.getUrl() == null) {
                shouldLoad = true
            } else if ((webView.getUrl() == ctaUrl)) {
                shouldLoad = false
            } else {
                // Changes the stored ctaUrl, so the later load also uses the slash-less form.
                if (ctaUrl!!.endsWith("/")) {
                    ctaUrl = ctaUrl!!.substring(0, ctaUrl!!.length - 1)
                }
                if (webView.getUrl().endsWith("/") &&
                    (webView.getUrl().substring(0, webView.getUrl().length - 1) == ctaUrl)
                ) {
                    shouldLoad = false
                } else {
                    shouldLoad = (webView.getUrl() != ctaUrl)
                }
            }
        } else {
            // False means consumeIntentUrl kept the current page, so nothing loads.
            shouldLoad = false
        }
        if (shouldLoad) {
            // Show the splash screen while the new page is loaded
            binding.loadingView.container.setVisibility(View.VISIBLE)
        }
        // Runs on every call while webReady is true, so the clients, settings and a new
        // BillingBridge are attached again on each new intent before pause.
        if (webReady) {
            val chrome = chromeClient
            webView.setWebChromeClient(chrome)
            val client = webClient
            webView.setWebViewClient(client)
            webView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(this))
            webView.getSettings().setJavaScriptEnabled(true)
            webView.getSettings().setAllowFileAccess(true)
            webView.getSettings().setAllowContentAccess(true)
            // An https page may not pull in http subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Page scripts call BillingBridge methods through the JavaScript object "android".
            webView.addJavascriptInterface(BillingBridge(this, webView), "android")
            client.webView = webView
            // A tap on the error screen is handled by ReloadClickListener with this activity.
            binding.errorView.container.setOnClickListener(ReloadClickListener(3, this))
            chrome.fileChooserCallback = FileChooserHandler(this)
            chrome.progressBar = binding.progressBar
            // The chrome client reports page events to the web client. The web client gets the
            // activity and an ActivityHolder for its error layout.
            chrome.pageListener = client
            client.context = this
            client.errorLayoutHolder = ActivityHolder(22, this)
        }
        if (shouldLoad) {
            val url = ctaUrl
            if (url != null) {
                val finalUrl = url.replace("http:", "https:")
                binding.webView.loadUrl(finalUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs inside setUpLayout, so binding is ready before the observer and back
        // callback are added.
        setUpLayout(savedInstanceState)
        lifecycle.addObserver(ForegroundObserver.INSTANCE)
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onDestroy() {
        super<AppCompatActivity>.onDestroy()
        // Cancel every registration of the back callback
        for (callback in backPressedCallback.callbacks as CopyOnWriteArrayList<Cancellable>) {
            callback.cancel()
        }
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        // Delivered when the running activity is started again by an intent. A non-provider link
        // leaves the current page as it is.
        val activityStartLink = consumeIntentUrl(newIntent)
        updateWebView(activityStartLink)
    }

    override fun onPause() {
        // pauseTimers pauses timers for all WebViews in the process, not only this one.
        binding.webView.pauseTimers()
        super.onPause()
        // From here on, updateWebView skips attaching the clients and settings.
        webReady = false
    }

    override fun onResume() {
        super.onResume()
        val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Removes all of this app's shown notifications each time the activity resumes, on
            // Android 8 and later only.
            notificationManager.cancelAll()
        }
        // Resumes the process-wide WebView timers paused in onPause.
        binding.webView.resumeTimers()
    }
}
