package net.brimelin.samenchristen

import B.b_2
import B0.s_2
import H2.r_2
import J2.d_2
import S1.a_2
import app.billing.f_2
import app.billing.g
import app.billing.k_2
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
import app.startup.c_2
import e0.B_2
import i.j
import java.util.concurrent.CopyOnWriteArrayList

class MainActivity : j() {

    lateinit var binding: r_2
    var ctaUrl: String? = null
    private var webReady = false
    private val chromeClient = a4.j()
    private val webClient = k_2()
    var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    var pendingUri: Uri? = null
    private val fileChooserLauncher =
        o(B_2(3), ActivityResultCallback<ActivityResult> { result ->
            // Get the file path here
            if (filePathCallback == null) return@ActivityResultCallback
            var results: Array<Uri?>? = null
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    if (intent.dataString == null && intent.clipData == null && pendingUri != null) {
                        results = arrayOf(pendingUri)
                    } else {
                        // Extract the URI(s) from the data
                        val clipData = intent.clipData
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
            }
            filePathCallback!!.onReceiveValue(results)
            filePathCallback = null
        })
    private val notificationPermissionLauncher =
        o(B_2(2)) {
                isGranted: Boolean -> }
    private val backPressedCallback = c_2(this)

    fun openFileChooser(uploadMsg: ValueCallback<Array<Uri?>?>?) {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = uploadMsg

        // Create the file input intent
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"

        // Set up the chooser with the intent
        val chooserIntent = Intent.createChooser(i, "Select Picture")

        fileChooserLauncher.q(chooserIntent)
    }

    fun consumeIntentUrl(intent: Intent): Boolean {
        val extras = intent.extras
        if (extras != null && extras.containsKey("cta")) {
            ctaUrl = extras.getString("cta")
            return true
        } else if (intent.data != null || ctaUrl == null) {
            ctaUrl =
                if (intent.data != null) intent.data.toString() else "https://" + getString(R.string.default_url)
            return true
        }
        return false
    }

    fun setUpLayout(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // Bindable elements; a missing one stops the start with its resource name
        val errorScreenView = A0.B_2.m(view, R.id.error_screen)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.error_screen))
        val errorMessage = A0.B_2.m(errorScreenView, R.id.error_message) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + errorScreenView.resources.getResourceName(R.id.error_message))
        A0.B_2.m(errorScreenView, 2131230933) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + errorScreenView.resources.getResourceName(2131230933))
        A0.B_2.m(errorScreenView, 2131231175) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + errorScreenView.resources.getResourceName(2131231175))
        val errorScreen = J0.r_2(errorScreenView as LinearLayout, 13, errorMessage)
        val progressBar = A0.B_2.m(view, R.id.progress_bar) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.progress_bar))
        val splashScreenView = A0.B_2.m(view, R.id.splash_screen)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.splash_screen))
        val splashScreen = p3.c_2(splashScreenView as RelativeLayout)
        val webView = A0.B_2.m(view, R.id.browser) as WebView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.browser))
        binding = r_2(
            view as RelativeLayout,
            errorScreen,
            progressBar,
            splashScreen,
            webView
        )
        setContentView(binding.b as RelativeLayout)
        try {
            d_2.a().c()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        webReady = true
        a_2.m(this@MainActivity, g(0))
        val intent = intent
        val newIntent = consumeIntentUrl(intent)
        updateWebView(newIntent)
        FirstLaunchReceiver.a.c(this)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if (C.g.a(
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
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S_V2) {
                        showRationale =
                            B.d_2.a(this, permission)
                    } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.S) {
                        showRationale =
                            B.c_2.b(this, permission)
                    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        showRationale =
                            b_2.c(this, permission)
                    }
                }
                if (!showRationale) {
                    notificationPermissionLauncher.q(permission)
                }
            }
        }
    }

    fun updateWebView(newIntent: Boolean) {
        val webView = binding.f as WebView
        val shouldLoad: Boolean
        if (newIntent) {
            if (webView.getUrl() == null) {
                shouldLoad = true
            } else if ((webView.getUrl() == ctaUrl)) {
                shouldLoad = false
            } else {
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
            shouldLoad = false
        }
        if (shouldLoad) {
            // Show the splash screen while the new page is loaded
            ((binding.e as p3.c_2).j as RelativeLayout).setVisibility(View.VISIBLE)
        }
        if (webReady) {
            val chrome = chromeClient
            webView.setWebChromeClient(chrome)
            val client = webClient
            webView.setWebViewClient(client)
            webView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(this))
            webView.getSettings().setJavaScriptEnabled(true)
            webView.getSettings().setAllowFileAccess(true)
            webView.getSettings().setAllowContentAccess(true)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webView.addJavascriptInterface(a4.e_2(this, webView), "android")
            client.f = webView
            ((binding.c as J0.r_2).k as LinearLayout).setOnClickListener(A2.a_2(3, this))
            chrome.c = f_2(this)
            chrome.b = binding.d as ProgressBar
            chrome.a = client
            client.b = this
            client.c = s_2(22, this)
        }
        if (shouldLoad) {
            val url = ctaUrl
            if (url != null) {
                val finalUrl = url.replace("http:", "https:")
                (binding.f as WebView).loadUrl(finalUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setUpLayout(savedInstanceState)
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onDestroy() {
        super<j>.onDestroy()
        // Cancel every registration of the back callback
        for (callback in backPressedCallback.b as CopyOnWriteArrayList<d.c_2>) {
            callback.cancel()
        }
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        val activityStartLink = consumeIntentUrl(newIntent)
        updateWebView(activityStartLink)
    }

    override fun onPause() {
        (binding.f as WebView).pauseTimers()
        super.onPause()
        webReady = false
    }

    override fun onResume() {
        super.onResume()
        val notificationManager =
            this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.cancelAll()
        }
        (binding.f as WebView).resumeTimers()
    }
}
