/*
 * Runs a web campaign page inside a resizable sheet and connects it to the host keyboard app.
 * Launch and new intents supply the URL, sheet heights, orientation and notification data.
 * setupWebView wires cookies, permission prompts, file upload, geolocation, downloads and URL
 * hand-off to other apps. A JavaScript bridge exposes clipboard and share calls, and it acts only
 * while the top-level page (pageUrl) shares scheme and authority with lastLoadedUrl. Leaving the
 * screen moves the task back rather than finishing it, may post a reminder notification from
 * onPause, and sends a delayed "open keyboard" broadcast from onStop or back.
 */
package com.quadarix.super_app_module.presentation.web_view

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.MimeTypeMap
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope

import app.ui.bindings.CampaignWebViewBinding

import com.bumptech.glide.Glide
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.super_app_module.R
import com.quadarix.super_app_module.SuperAppSDK
import com.quadarix.super_app_module.data.models.Notification
import com.quadarix.super_app_module.data.models.Orientation
import com.quadarix.super_app_module.domain.SuperAppEventLogger
import com.quadarix.super_app_module.domain.SuperAppNotificationBroadcastReceiver
import com.quadarix.super_app_module.sdk.SuperAppActionHandler

import gestures.MotionGestureListener

import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

import app.superapp.LocationPermissionHelper
import app.superapp.isNetworkConnected

class CampaignWebView : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Read from the "campaign_id" extra; -1 when the extra is absent.
     */
    private var campaignId: Int? = null
    private var campaignSource: String? = null
    /**
     * Holds the URL shown and reported in events: the launch URL at first, then the current page
     * after each load or redirect. onShare may replace it with composed share text.
     */
    private var webUrl: String? = null
    /**
     * The URL last loaded from an intent; onNewIntent compares against it to skip reloading the
     * same URL, and isCampaignPage uses it as the trusted origin.
     */
    private var lastLoadedUrl: String? = null
    // The top-level page shown; the bridge acts only while it is on the origin of lastLoadedUrl
    @Volatile
    private var pageUrl: String? = null
    /**
     * Set in onResume so onPause can report how long the page was visible.
     */
    private var resumedAtMillis: Long = 0L
    private var isResumed = false
    /**
     * Set by shareCampaign so the next open-keyboard broadcast carries "isShared" and keeps webUrl
     * (the share text) instead of overwriting it with the page URL.
     */
    private var isShared: Boolean = false
    lateinit var binding: CampaignWebViewBinding
    /**
     * The pending upload callback from onShowFileChooser; it must get exactly one answer, either a
     * result or null, in onActivityResult or on launch failure.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * A geolocation prompt that waits for the runtime location permission; it is answered and
     * cleared in onPermissionsGranted or onPermissionsDenied.
     */
    private var geolocationCallback: GeolocationPermissions.Callback? = null
    private var geolocationOrigin: String? = null
    /**
     * When non-null, back and onStop keep the activity alive instead of finishing, and onPause may
     * post a notification built from it.
     */
    private var notificationData: Notification? = null
    private var downloadCompleteReceiver: BroadcastReceiver? = null
    private var expandable: Boolean? = null
    private var orientation: String? = null
    /**
     * Marks an exit through exitWithBack so onPause skips the reminder notification; onPause
     * resets it each time.
     */
    private var isFinishingWithBack = false
    /**
     * While the system file chooser is open, the delayed open-keyboard action must not finish the
     * activity, or the upload callback would be lost.
     */
    private var isFileChooserOpen: Boolean = false
    /**
     * The editor field id passed back in the keyboard broadcast; -1 means none was supplied.
     */
    private var editorFieldId: Int = -1

    companion object {
        /**
         * Static, so a locale set here applies to every later activity instance when
         * attachBaseContext runs.
         */
        private var localeOverride: String? = null

        fun setLocale(locale: String?) {
            localeOverride = locale
        }

    }

    /**
     * Splits on "_": "en" gives Locale("en"), "en_US" gives Locale("en","US"), and three parts add
     * a variant. Four or more parts fall back to treating the whole string as the language.
     */
    private fun parseLocale(localeStr: String): Locale {
        val parts = localeStr.split("_").toTypedArray()
        return when (parts.size) {
            1 -> Locale(parts[0])
            2 -> Locale(parts[0], parts[1])
            3 -> Locale(parts[0], parts[1], parts[2])
            else -> Locale(localeStr)
        }
    }

    /**
     * Used as the notification's delete intent, so dismissing the notification broadcasts the
     * current page URL and campaign id to the receiver. Request code 101 with FLAG_ONE_SHOT lets
     * it fire once.
     */
    private fun createSharePendingIntent(): PendingIntent {
        val shareIntent =
            Intent(this, SuperAppNotificationBroadcastReceiver::class.java).apply {
                putExtra("url_to_share", binding.webView.url)
                putExtra("campaign_id", campaignId)
            }
        return PendingIntent.getBroadcast(
            this,
            101,
            shareIntent,
            PendingIntent.FLAG_ONE_SHOT
        )
    }


    /**
     * Created when the activity is constructed, so its posts run on the main thread; onDestroy
     * clears them.
     */
    private val handler = Handler()
    /**
     * Builds the keyboard-open broadcast and sends it 100 ms later. Called from onStop every time
     * and from onBackPressed when notification data exists.
     */
    private fun sendOpenKeyboardBroadcast() {
        val openIntent = Intent().apply {
            // A shared exit keeps webUrl as the share text set by onShare; any other exit
            // refreshes webUrl to the page currently shown.
            if (isShared) {
                putExtra("isShared", true)
            } else {
                webUrl = binding.webView.url
            }
            putExtra("url_to_share", webUrl)
            putExtra("campaign_id", campaignId)
            putExtra("campaign_source", campaignSource)
            putExtra("editor_field_id", editorFieldId)


            action = "com.quadarix.bobbleapp.Action.openKeyboard"
            BLog.d("onStop: " + editorFieldId)

            // Here intent is the activity's launch intent, so "field_id" is added alongside
            // "editor_field_id" whenever one exists.
            if (intent != null) {
                putExtra("field_id", editorFieldId)
            }

        }
        // After the delay the activity finishes, unless a notification is configured or the file
        // chooser is open; both cases need the instance to stay alive.
        handler.postDelayed({
            sendBroadcast(openIntent)
            isShared = false
            if (notificationData == null && !isFileChooserOpen) {
                finish()
            }
            BLog.d("onStop: " + "fire broadcast ")
        }, 100)
        // Cleared at once as well, so a second call before the delay runs does not see a stale
        // share flag.
        isShared = false
    }

    /**
     * Maps a name such as "x.pdf" to "application/pdf" through the platform extension table;
     * unknown extensions give null.
     */
    private fun getMimeTypeFromFileName(fileName: String): String? {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileName)
        val mimeTypeMap = MimeTypeMap.getSingleton()
        return mimeTypeMap.getMimeTypeFromExtension(fileExtension)
    }

    /**
     * Shows the error panel with only a generic title, and keeps the progress container visible
     * with the circular spinner hidden, so the retry view sits over a blank page.
     */
    private fun showGenericError() {
        binding.webView.stopLoading()
        binding.webView.clearView()

        binding.noInternetView.root.visibility = View.VISIBLE
        binding.noInternetView.errorTitle.text =
            getString(R.string.something_went_wrong_please_try_again)
        binding.noInternetView.errorSubTitle.visibility = View.GONE

        binding.progressContainer.visibility = View.VISIBLE
        binding.circularProgressBar.visibility = View.GONE
    }

    /**
     * Must run before setupWebView and setupLayout, because the sheet heights and the orientation
     * come from these extras.
     */
    private fun readIntentExtras() {
        editorFieldId = intent?.getIntExtra("editor_field_id", -1) ?: -1
        campaignId = intent?.getIntExtra("campaign_id", -1)
        campaignSource = intent?.getStringExtra("campaign_source")
        webUrl = intent?.getStringExtra("web_url")
        notificationData = intent?.getParcelableExtra("notification_data")
        // Heights are percentages of the sheet's parent height; the extras default to 60 and 80.
        initialHeight = intent?.getIntExtra("initial_height", 60) ?: 60
        maximumHeight = intent?.getIntExtra("maximum_height", 80) ?: 80
        orientation = intent?.getStringExtra("orientation")
        expandable = intent?.getBooleanExtra("expandable", true)
        notificationData = intent?.getParcelableExtra("notification_data")
        lastLoadedUrl = webUrl
        pageUrl = webUrl
        // A non-expandable sheet gets an end state equal to its start, so dragging cannot grow it.
        // For example, initial 60 and maximum 80 become 60 and 60.
        if (expandable == false || expandable == null) {
            maximumHeight = initialHeight
        }
        applyRequestedOrientation()
    }

    /**
     * Does nothing while a network is available; otherwise it replaces the page with the offline
     * panel. It runs at every page start.
     */
    private fun showNoInternetView() {
        if (!isNetworkConnected()) {
            binding.webView.stopLoading()
            binding.webView.clearView()

            binding.noInternetView.root.visibility = View.VISIBLE
            binding.noInternetView.errorTitle.visibility = View.VISIBLE
            binding.noInternetView.errorSubTitle.visibility = View.VISIBLE
            binding.noInternetView.errorTitle.text =
                getString(R.string.no_internet_connection)
            binding.noInternetView.errorSubTitle.text = getString(
                R.string.check_your_internet_connection
            )
        }
    }

    private fun applyRequestedOrientation() {
        // On API level 26 the requested orientation is never changed.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) return
        // Matches the extra against Orientation names ignoring case, so "Landscape" selects
        // LANDSCAPE. An unmatched or absent value returns early and leaves the orientation
        // unchanged.
        val requestedOrientation = when (
            orientation?.let {
                val o = Orientation.values()
                    .find { orientation -> orientation.name.equals(it, ignoreCase = true) }
                o ?: Orientation.UNKNOWN
            }
        ) {
            Orientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Orientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            else -> return
        }
        setRequestedOrientation(requestedOrientation)
    }

    /**
     * Flags the exit first so the onPause caused by onBackPressed skips the reminder notification.
     */
    private fun exitWithBack() {
        isFinishingWithBack = true
        onBackPressed()
    }

    /**
     * Sets isShared before onBackPressed so the broadcast built on the way out is marked as a
     * share.
     */
    private fun shareCampaign() {
        isShared = true
        onBackPressed()
        SuperAppEventLogger.logSuperAppWebViewActionTaken(
            webUrl,
            "share",
            campaignId
        )

    }

    /**
     * Walks back through WebView history first and leaves the screen only when no history remains.
     */
    private fun goBackOrExit() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            exitWithBack()
        }
        SuperAppEventLogger.logSuperAppWebViewActionTaken(
            webUrl,
            "back",
            campaignId
        )
    }

    private fun reloadPage() {
        binding.noInternetView.root.visibility = View.GONE
        binding.webView.reload()
        binding.progressContainer.visibility = View.VISIBLE
        binding.progressBar.visibility = View.VISIBLE
        SuperAppEventLogger.logSuperAppWebViewActionTaken(
            webUrl,
            "refresh",
            campaignId
        )

    }

    private fun setupClickListeners() {
        binding.ivBackCampaignPortrait.setOnClickListener {
            goBackOrExit()
        }

        binding.ivShareHomeCampaignPortrait.setOnClickListener {
            shareCampaign()
        }

        binding.ivKeyboardYourStoryPortrait.setOnClickListener {
            exitWithBack()
            SuperAppEventLogger.logSuperAppKeyboardIconClicked("webview_page")

        }
        binding.ivBackCampaignPortrait.setOnClickListener {
            goBackOrExit()
        }
        binding.facade.setOnClickListener {
            if (notificationData?.show == true) moveTaskToBack(true) else {
                onBackPressed()
            }
        }

        // Retry loads webUrl, which by then holds the last finished page rather than always the
        // launch URL; it does nothing when webUrl is null.
        binding.noInternetView.retryTv.setOnClickListener {
            binding.progressContainer.visibility = View.GONE
            binding.circularProgressBar.visibility = View.VISIBLE
            binding.noInternetView.root.visibility = View.GONE
            binding.webView.loadUrl(webUrl ?: return@setOnClickListener)
        }

        // Treats the soft keyboard as open when the hidden part of the window exceeds about 14% of
        // the root height. For example, with a root of 2000 px and a visible bottom of 1600, the
        // difference of 400 exceeds 279.8, so the bottom bar hides.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            val activityRoot = window.decorView
            //r will be populated with the coordinates of your view that area still visible.
            activityRoot.getWindowVisibleDisplayFrame(r)

            val heightDiff: Int = activityRoot.height - r.bottom

            if (heightDiff > activityRoot.height * 0.1399) {
                BLog.d("keyboard open")
                binding.rlBottomHome.visibility = View.GONE
            } else {
                BLog.d("keyboard close")
                binding.rlBottomHome.visibility = View.VISIBLE
            }
        }
    }


    private lateinit var gestureDetector: GestureDetector

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRefreshTouchListener() {
        displayUrlText()

        // Consumes every touch on the URL field. Only a release whose raw X lies at or past the
        // view's right edge minus its right padding, where the trailing icon sits, reloads the
        // page.
        binding.urlTextView.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                if (motionEvent.rawX >= binding.urlTextView.right - binding.urlTextView.totalPaddingRight) {
                    reloadPage()
                }
            }
            true
        }
    }

    private fun displayUrlText() {
        binding.urlTextView.text = webUrl
    }

    private fun setupLayout() {
        setupMotionLayout()
        setupRefreshTouchListener()
    }

    /**
     * Landscape leaves the sheet untouched. Portrait places the height guideline at 1 -
     * percent/100, so an initial height of 60 puts it at 0.4, a maximum of 80 puts the end state
     * at 0.2, and the scene is then rebuilt.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupMotionLayout() {
        val currentOrientation = resources.configuration.orientation
        when (currentOrientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
            }
            else -> {
                if (binding.motionLayout.getConstraintSet(R.id.start) != null) {
                    val constraintLayoutStartLayoutParams =
                        binding.heightGuideline.layoutParams as ConstraintLayout.LayoutParams
                    constraintLayoutStartLayoutParams.guidePercent =
                        1 - (initialHeight / 100f)
                    binding.heightGuideline.layoutParams = constraintLayoutStartLayoutParams
                }

                val startConstraintSet =
                    (binding.motionLayout.getConstraintSet(R.id.end))
                val constraintLayoutEndLayoutParams =
                    startConstraintSet.getParameters(binding.heightGuideline.id)
                constraintLayoutEndLayoutParams.layout.guidePercent =
                    1 - (maximumHeight / 100f)
                binding.motionLayout.updateState(R.id.end, startConstraintSet)
                binding.motionLayout.rebuildScene()

                gestureDetector = GestureDetector(
                    this,
                    MotionGestureListener(binding.motionLayout)
                )
                // The listener returns the detector's result, so touches the detector handles are
                // not passed to the WebView.
                binding.webView.setOnTouchListener { _, ev ->
                    gestureDetector.onTouchEvent(ev)
                }
            }
        }
    }

    /**
     * Enables JavaScript, DOM storage, file and content access, first- and third-party cookies and
     * geolocation, and sets a fixed mobile Chrome user agent that carries the device's release and
     * model.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)

        binding.webView.settings.apply {
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
            saveFormData = true
            loadsImagesAutomatically = true
            useWideViewPort = true
            javaScriptEnabled = true
            setSupportZoom(false)
            allowFileAccess = true
            allowContentAccess = true
            cacheMode = WebSettings.LOAD_DEFAULT
            allowUniversalAccessFromFileURLs = false
            setGeolocationEnabled(true)
            setGeolocationDatabasePath(SuperAppSDK.rootDir)
            userAgentString =
                "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.58 Mobile Safari/537.36"
        }

        // Exposes this activity's @JavascriptInterface methods to page scripts under this name;
        // each method checks isCampaignPage itself.
        binding.webView.addJavascriptInterface(this, "BobbleWebViewInterface")

        binding.webView.webChromeClient = object : WebChromeClient() {
            // Shows one dialog for each of video, audio and protected media and answers the
            // request once every dialog has been answered. For example, with video and audio
            // requested, allowing video and denying audio grants only video; denying both calls
            // deny(). A request naming none of these three gets no dialog and no answer here.
            override fun onPermissionRequest(request: PermissionRequest) {
                val pending = mutableSetOf<String>()
                val granted = mutableListOf<String>()
                // pending is filled for every requested kind before any dialog can be answered,
                // because the button callbacks run later on the main thread.
                fun answer(resource: String, allow: Boolean) {
                    pending.remove(resource)
                    if (allow) granted.add(resource)
                    if (pending.isEmpty()) {
                        if (granted.isEmpty()) request.deny() else request.grant(granted.toTypedArray())
                    }
                }
                request.resources.forEach {
                    with(request) {
                        if (it.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                            pending.add(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                            SuperAppEventLogger.logSuperAppWebViewActionTaken(
                                webUrl,
                                "permission_${PermissionRequest.RESOURCE_VIDEO_CAPTURE}",
                                campaignId
                            )
                            AlertDialog.Builder(this@CampaignWebView)
                                .setTitle(this@CampaignWebView.getString(R.string.camera_permission))
                                .setPositiveButton(R.string.allow) { dialog, which ->
                                    dialog.dismiss()
                                    answer(PermissionRequest.RESOURCE_VIDEO_CAPTURE, true)
                                }
                                .setNegativeButton(R.string.deny) { dialog, which ->
                                    dialog.dismiss()
                                    answer(PermissionRequest.RESOURCE_VIDEO_CAPTURE, false)
                                }
                                .create().show()
                        }

                        if (it.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                            pending.add(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                            AlertDialog.Builder(this@CampaignWebView)
                                .setTitle(this@CampaignWebView.getString(R.string.mic_permission))
                                .setPositiveButton(R.string.allow) { dialog, which ->
                                    dialog.dismiss()
                                    answer(PermissionRequest.RESOURCE_AUDIO_CAPTURE, true)
                                }
                                .setNegativeButton(R.string.deny) { dialog, which ->
                                    dialog.dismiss()
                                    answer(PermissionRequest.RESOURCE_AUDIO_CAPTURE, false)
                                }
                                .create().show()
                            SuperAppEventLogger.logSuperAppWebViewActionTaken(
                                webUrl,
                                "permission_${PermissionRequest.RESOURCE_AUDIO_CAPTURE}",
                                campaignId
                            )
                        }

                        if (it.contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)) {
                            pending.add(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)
                            AlertDialog.Builder(this@CampaignWebView)
                                .setTitle(R.string.media_permission)
                                .setPositiveButton(R.string.allow) { dialog, which ->
                                    dialog.dismiss()
                                    answer(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, true)
                                }
                                .setNegativeButton(R.string.deny) { dialog, which ->
                                    dialog.dismiss()
                                    answer(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, false)
                                }
                                .create().show()



                            SuperAppEventLogger.logSuperAppWebViewActionTaken(
                                webUrl,
                                "permission_${PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID}",
                                campaignId
                            )

                        }
                    }
                }

            }


            override fun onPermissionRequestCanceled(request: PermissionRequest?) {
                super.onPermissionRequestCanceled(request)
            }

            // Keeps the WebView's callback and launches a system chooser under request code 100,
            // which onActivityResult handles. If the launch throws, the callback gets null, so the
            // page's input is released, and false is returned.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                this@CampaignWebView.filePathCallback = filePathCallback
                val intent = fileChooserParams?.createIntent()
                try {
                    startActivityForResult(Intent.createChooser(intent, null), 100)
                    isFileChooserOpen = true
                    return true
                } catch (t: Throwable) {
                    isFileChooserOpen = false
                    this@CampaignWebView.filePathCallback?.onReceiveValue(null)
                    this@CampaignWebView.filePathCallback = null
                    Toast.makeText(this@CampaignWebView, "Upload not possible", Toast.LENGTH_SHORT)
                        .show()
                    return false
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.progressBar.progress = newProgress
            }

            // With location permission already held, the origin is allowed without being
            // remembered. Otherwise the callback and origin are stored until the permission result
            // arrives with request code 51.
            override fun onGeolocationPermissionsShowPrompt(
                origin: String?,
                callback: GeolocationPermissions.Callback?
            ) {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
                val hasLocPermission = LocationPermissionHelper
                    .Locationpermission(this@CampaignWebView)
                if (hasLocPermission) {
                    callback?.invoke(origin, true, false)
                } else {
                    LocationPermissionHelper
                        .requestLocationPermission(this@CampaignWebView)
                    geolocationCallback = callback
                    geolocationOrigin = origin
                }
            }

            override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
                BLog.d("onConsoleMessage: $message")
                super.onConsoleMessage(message, lineNumber, sourceID)
            }
        }

        binding.webView.webViewClient = object : WebViewClient() {
            // Any non-empty URL not starting with "https" is first offered to other apps through
            // ACTION_VIEW in a new task. If no app resolves it, a play.app.goo.gl link has the
            // text between its first "=" and first "#" URL-decoded and opened the same way. For
            // example, "a%3Ab" decodes to "a:b". Any exception, or no handler at all, returns
            // false so the WebView loads the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (!url.isNullOrEmpty() && !url.startsWith("https")) {
                    SuperAppEventLogger.logWebViewRedirected(campaignId, webUrl, url)
                    try {
                        // Records the page that was showing before the hand-off, so events and the
                        // share broadcast refer to it.
                        webUrl = view?.url
                        val prevIntent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        if (prevIntent.resolveActivity(this@CampaignWebView.packageManager) != null) {
                            this@CampaignWebView.startActivity(prevIntent.apply {
                                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                            return true
                        }
                        if (Uri.parse(url).host == "play.app.goo.gl") {
                            val equalsIndex = url.indexOf("=").takeIf { it != -1 }
                            if (equalsIndex != null) {
                                val startIndex = equalsIndex + 1
                                val endIndex = url.indexOf("#").takeIf { it != -1 }
                                if (endIndex != null) {
                                    val appName = URLDecoder.decode(url.substring(startIndex, endIndex))
                                    val playStoreIntent =
                                        Intent(Intent.ACTION_VIEW, Uri.parse(appName))
                                    if (playStoreIntent.resolveActivity(this@CampaignWebView.packageManager) != null) {
                                        this@CampaignWebView.startActivity(playStoreIntent.apply {
                                            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        })
                                        return true
                                    }
                                }
                            }
                        }
                    } catch (ae: Throwable) {
                        // let the WebView handle the URL itself
                    }
                } else if (!url.isNullOrEmpty() && url.startsWith("http:")) {
                    SuperAppEventLogger.logWebViewRedirected(campaignId, webUrl, url)
                    webUrl = view?.url

                    try {
                        this@CampaignWebView.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(url)
                            ).apply {
                                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                        return true
                    } catch (ae: Throwable) {
                        return false
                    }
                }
                return false
            }

            // Reinstalls the clipboard and share overrides after every load, but only on the
            // campaign origin. It also records the finished URL and shows it.
            override fun onPageFinished(view: WebView?, url: String?) {
                if (isCampaignPage()) binding.webView.evaluateJavascript(buildClipboardScript(), null)
                binding.progressContainer.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                webUrl = view?.url
                BLog.d("onPageFinished:$webUrl")
                displayUrlText()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Updated before the new page's scripts run, so bridge calls are checked against
                // the page that is loading.
                pageUrl = url
                binding.progressContainer.visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                BLog.d("onPageStarted:$url")
                showNoInternetView()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Any main-frame load error swaps the page for the generic error panel and logs
                // the failing URL.
                super.onReceivedError(view, errorCode, description, failingUrl)
                showGenericError()
                SuperAppEventLogger.logSuperAppErrorOccurred(
                    "partner_service",
                    description,
                    failingUrl,
                    "clicked",
                    campaignId
                )
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // only logging for failing page errors
                if (request?.url.toString() == webUrl) {
                    SuperAppEventLogger.logSuperAppErrorOccurred(
                        "partner_service",
                        errorResponse?.reasonPhrase,
                        request?.url.toString(),
                        "clicked",
                        campaignId,
                        errorResponse?.statusCode
                    )
                }
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // The base WebViewClient implementation cancels the load, so a certificate error
                // blocks the page and is only logged here.
                super.onReceivedSslError(view, handler, error)

                // only logging for failing page errors
                if (error?.url.toString() == webUrl) {
                    val errorMessage = "ssl error"
                    SuperAppEventLogger.logSuperAppErrorOccurred(
                        "partner_service",
                        errorMessage,
                        error?.url,
                        "clicked",
                        campaignId,
                        error?.primaryError
                    )
                }
            }

        }

        // Names the file by current time in milliseconds plus an extension taken from the URL, or
        // from the MIME type when the URL has none; a URL ending in ".pdf" saves as the timestamp
        // followed by ".pdf". DownloadManager saves it to public Downloads and posts a completion
        // notification; any failure is logged instead.
        binding.webView.setDownloadListener { url, _, _, mimetype, _ ->
            runCatching {
                val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url)
                val request =
                    DownloadManager.Request(Uri.parse(url))
                val fileName =
                    System.currentTimeMillis()
                        .toString() + if (fileExtension.isNotEmpty() && fileExtension.isNotBlank()) {
                        ".$fileExtension"
                    } else {
                        "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype)
                    }
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                request.setMimeType(getMimeTypeFromFileName(fileName))

                val dm: DownloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
                dm.enqueue(request)

                Toast.makeText(
                    baseContext, R.string.downloading_file,
                    Toast.LENGTH_LONG
                ).show()
                SuperAppEventLogger.logSuperAppWebViewActionTaken(
                    webUrl,
                    "file_downloaded",
                    campaignId
                )
            }.onFailure {
                it.printStackTrace()
                SuperAppEventLogger.logSuperAppErrorOccurred(
                    "partner_service",
                    it.message,
                    url,
                    "clicked",
                    campaignId
                )
            }

        }

    }

    /**
     * Percent of the parent height for the collapsed and expanded sheet; readIntentExtras
     * overwrites both before layout.
     */
    private var initialHeight = 50
    private var maximumHeight = 80

    /**
     * Compares scheme and authority ignoring case, so another path on the same host passes while a
     * change of scheme, host or port fails. It is false until both URLs are known.
     */
    private fun isCampaignPage(): Boolean {
        val page = Uri.parse(pageUrl ?: return false)
        val campaign = Uri.parse(lastLoadedUrl ?: return false)
        return page.scheme.equals(campaign.scheme, true) && page.authority.equals(campaign.authority, true)
    }

    /**
     * Called on a WebView background thread, which is why pageUrl is volatile. A null value or the
     * literal string "undefined" from JavaScript is ignored.
     */
    @JavascriptInterface
    fun onCopyToClipboard(value: String?) {
        if (value != null && value != "undefined" && isCampaignPage()) {
            val clipboard: ClipboardManager =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("Copied text", value)
            clipboard.setPrimaryClip(clip)
            SuperAppEventLogger.logSuperAppWebViewActionTaken(
                webUrl,
                "clipboard_copy",
                campaignId
            )
        }
    }

    /**
     * Joins title, text and URL on separate lines, skipping null and "undefined". For example,
     * title "Hi", text undefined and url "u" give "Hi\nu". The result replaces webUrl so the share
     * broadcast carries it, and the exit runs on the UI thread.
     */
    @JavascriptInterface
    fun onShare(url: String?, text: String?, title: String?) {
        if (!isCampaignPage()) return
        val sb = StringBuilder()

        title?.let {
            val sanitizedTitle = title.takeUnless { it == "undefined" }
            sanitizedTitle?.let {
                sb.append(sanitizedTitle).append("\n")
            }
        }
        text?.let {
            val sanitizedText = text.takeUnless { it == "undefined" }
            sanitizedText?.let {
                sb.append(sanitizedText).append("\n")
            }
        }

        url?.let {
            val sanitizedUrl = url.takeUnless { it == "undefined" }
            sanitizedUrl?.let {
                sb.append(sanitizedUrl).append("\n")
            }
        }

        webUrl = sb.removeSuffix("\n").toString()
        runOnUiThread { shareCampaign() }
    }

    /**
     * Returns an empty string off the campaign origin, when there is no plain-text clip, or on any
     * error; otherwise it returns the first clip item as text. Each returns inside runCatching
     * leaves this whole method.
     */
    @JavascriptInterface
    fun getClipboardText(): String {
        if (!isCampaignPage()) return ""
        SuperAppEventLogger.logSuperAppWebViewActionTaken(
            webUrl,
            "clipboard_requested",
            campaignId
        )
        return runCatching {
            val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            if (!clipboard.hasPrimaryClip() ||
                clipboard.primaryClipDescription?.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) != true
            ) {
                return ""
            } else {
                val item: ClipData.Item = clipboard.primaryClip?.getItemAt(0) ?: return ""

                return item.coerceToText(baseContext)?.toString() ?: ""
            }
        }.getOrElse {
            return ""
        }
    }


    /**
     * Loads the themed icon with Glide on Dispatchers.Default and falls back to the app icon on
     * any failure. It then posts notification 3000, which onResume and onDestroy cancel.
     */
    private suspend fun showNotification(notificationData: Notification) {
        BLog.d("showNotification: " + "inside ")
        val target =
            Glide.with(this).asBitmap()
                .load(with(ContextUtils) { notificationData.icon.resolveTheme(this@CampaignWebView) })
                .submit()
        val bmp = runCatching {
            lifecycleScope.async(Dispatchers.Default) {
                target.get()
            }.await()
        }.getOrElse {
            BitmapFactory.decodeResource(this.resources, R.drawable.ic_super_app_icon)
        }

        // Tapping reopens this activity with "is_pending_intent", which onNewIntent uses to keep
        // notificationData and log the click.
        val intent = Intent(this, CampaignWebView::class.java).apply {
            putExtra("is_pending_intent", true)
        }

        val pendingIntent = PendingIntent.getActivity(
            this,
            99,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder =
            NotificationCompat.Builder(this, "bobble_super_app").apply {
                this.setContentTitle(
                    with(ContextUtils) { notificationData.title.resolveLocale(this@CampaignWebView) }
                )
                    .setContentText(
                        with(ContextUtils) { notificationData.shortMessage.resolveLocale(this@CampaignWebView) }
                    )
                    .setLargeIcon(bmp)
                    .setSmallIcon(R.drawable.ic_super_app_icon)
                    .setOngoing(notificationData.sticky)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(createSharePendingIntent())
                    .setStyle(
                        NotificationCompat.BigTextStyle()
                            .bigText(
                                with(ContextUtils) { notificationData.longMessage.resolveLocale(this@CampaignWebView) }
                            )
                    )
            }
        val notification = builder.build()


        // Show the notification
        Glide.with(this).clear(target)
        NotificationManagerCompat
            .from(this@CampaignWebView)
            .notify(3000, notification)


        SuperAppEventLogger.logSuperAppWebViewNotificationDisplayed(
            webUrl,
            campaignId
        )
    }


    /**
     * For code 51, a permanently denied permission opens the app settings dialog; in every case
     * the waiting geolocation prompt is refused and cleared.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 51) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                AppSettingsDialog.Builder(this)
                    .build()
                    .show()
            }
            geolocationCallback?.invoke(geolocationOrigin, false, false)
            geolocationCallback = null
        }
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == 51) {
            geolocationCallback?.invoke(geolocationOrigin, true, false)
            geolocationCallback = null
        }
    }

    /**
     * A parse or modify failure in the override falls back to the unmodified context, so a bad
     * locale string never blocks creation.
     */
    override fun attachBaseContext(newBase: Context) {
        // override locale, if exists
        if (localeOverride != null) {
            try {
                val locale = parseLocale(localeOverride!!)
                super.attachBaseContext(
                    ContextUtils.Modifier(newBase)
                        .updateLocale(locale).modify()
                )
            } catch (e: Exception) {
                super.attachBaseContext(newBase)
            }
        } else {
            super.attachBaseContext(newBase)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        BLog.d("onCreate: ")

        super.onCreate(savedInstanceState)

        // Inflates with a context themed for the host's dark-mode setting.
        binding = CampaignWebViewBinding.inflate(
            LayoutInflater.from(
                with(ContextUtils) { this@CampaignWebView.changeTheme(SuperAppActionHandler.isDarkMode) }
            )
        )
        setContentView(binding.root)
        readIntentExtras()
        setupWebView()
        setupLayout()
        // With no web_url extra, onCreate ends here and the click listeners are never set.
        binding.webView.loadUrl(webUrl ?: return)
        setupClickListeners()
    }


    /**
     * Landscape moves the guideline to 0 so the page fills the height; portrait restores the
     * initial height percent.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.heightGuideline.setGuidelinePercent(0f)
            }
            else -> {
                binding.heightGuideline.setGuidelinePercent(1 - (initialHeight / 100f))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.webView.destroy()
        // Drops the pending delayed broadcast, so finish is not called on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        (this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(3000)

        BLog.d("onDestroy: ")

    }

    /**
     * Never finishes directly; the activity moves to the background and stays alive. The broadcast
     * goes out here only when notification data exists, and otherwise onStop sends it.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
        if (notificationData != null) {
            sendOpenKeyboardBroadcast()
        }
    }

    /**
     * Only an intent with web_url updates state. The page reloads and history clears only when the
     * URL differs from lastLoadedUrl, so reopening the same campaign keeps the page as it was.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val url = intent?.getStringExtra("web_url")
        if (intent != null && url != null) {
            editorFieldId = intent.getIntExtra("editor_field_id", -1)
            campaignId = intent.getIntExtra("campaign_id", -1)
            campaignSource = intent.getStringExtra("campaign_source")
            webUrl = intent.getStringExtra("web_url")
            // Intents not from the notification tap drop notificationData, so no reminder follows
            // this session.
            val isPendingIntent = intent.getBooleanExtra("is_pending_intent", false)
            if (!isPendingIntent) {
                notificationData = null
            }

            if (lastLoadedUrl != webUrl) {
                binding.noInternetView.root.visibility = View.GONE
                binding.webView.loadUrl(webUrl ?: return)
                binding.webView.clearHistory()
            }

            lastLoadedUrl = webUrl
            setupRefreshTouchListener()

        }
        if (intent != null && intent.hasExtra("is_pending_intent")) {
            SuperAppEventLogger.logNotificationDismissed(
                webUrl, "manual", campaignId
            )
            SuperAppEventLogger.logSuperAppWebViewNotificationClicked(
                webUrl, campaignId
            )
        }
    }


    override fun onPause() {
        super.onPause()

        isResumed = false
        // Truncates to whole seconds; 95,400 ms visible is reported as 95.
        val duration =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - resumedAtMillis)
        SuperAppEventLogger.logSuperAppWebViewClosed(
            duration,
            campaignId,
            webUrl
        )
        // No reminder after leaving through back or share; other exits, such as Home, post it when
        // the data asks for it.
        if (!isFinishingWithBack && !isShared) {
            if (notificationData?.show == true) {
                lifecycleScope.launch {
                    notificationData?.let { showNotification(it) }
                }
            }
        }
        isFinishingWithBack = false
        // Pairs with the registration in onResume, which creates a new receiver each time.
        unregisterReceiver(downloadCompleteReceiver)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        binding.webView.restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
        resumedAtMillis = System.currentTimeMillis()

        (this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(3000)

        // Recreated on every resume and unregistered in onPause, so completions are announced only
        // while visible.
        downloadCompleteReceiver = object : BroadcastReceiver() {

            override fun onReceive(context: Context?, intent: Intent?) {
                Toast.makeText(baseContext, R.string.file_downloaded, Toast.LENGTH_SHORT).show()
            }
        }

        registerReceiver(
            downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        )
        SuperAppEventLogger.logSuperAppWebViewOpened(webUrl, campaignId)

    }

    /**
     * Saves WebView history and state; onRestoreInstanceState puts them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webView.saveState(outState)
    }

    override fun onStop() {
        super.onStop()
        BLog.d("onStop: ")
        // Runs on every stop, including after onBackPressed, so the host gets the broadcast
        // however the screen was left.
        sendOpenKeyboardBroadcast()
    }

    /**
     * A null result intent, as on cancel, shows an upload-failed toast and returns null, which
     * releases the page's file input. Other request codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 100 && filePathCallback != null) {
            if (requestCode == 100 && intent != null) {
                val list: Array<Uri>? =
                    WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                filePathCallback?.onReceiveValue(list)
                isFileChooserOpen = false
                filePathCallback = null
                SuperAppEventLogger.logSuperAppWebViewActionTaken(
                    webUrl,
                    "file_upload",
                    campaignId
                )
            } else {
                Toast.makeText(baseContext, R.string.upload_failed, Toast.LENGTH_SHORT).show()
                isFileChooserOpen = false
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }


    /**
     * Replaces navigator.clipboard writeText and readText and navigator.share with bridge calls.
     * The promises resolve at once, and readText resolves with the string the bridge returns
     * synchronously.
     */
    private fun buildClipboardScript(): String {
        return """(function () {
    navigator.clipboard.writeText = function (text) {
        return new Promise(function (resolve, reject) {
            BobbleWebViewInterface.onCopyToClipboard(text)
            resolve()
        })
    }
    navigator.clipboard.readText = function (text) {
        return new Promise(function (resolve, reject) {
            resolve(BobbleWebViewInterface.getClipboardText())
        })
    }
    navigator.share = function (data) {
        return new Promise(function (resolve, reject) {
            BobbleWebViewInterface.onShare(data.url, data.text, data.title)
            resolve()
        })
    }
})()"""
    }
}
