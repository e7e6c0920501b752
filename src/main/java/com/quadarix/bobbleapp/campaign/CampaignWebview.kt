/*
 * A screen that loads a campaign page in a WebView and switches its toolbar by page. The default
 * toolbar shows on the start page (webUrl), and a secondary toolbar shows once navigation moves to
 * another URL. Share, back, system-back and keyboard taps each broadcast a logEvent intent tagged
 * with the campaign id and source. Sharing records the current page URL in resultIntent and
 * finishes. onDestroy then logs the seconds spent and sends resultIntent as the openKeyboard
 * broadcast, so share data only leaves the screen at teardown.
 */
package com.quadarix.bobbleapp.campaign

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import app.prefs.AppSettings
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import java.io.File
import java.util.concurrent.TimeUnit
import app.util.Constants
import app.util.NetworkDataUtils

class CampaignWebview : AppCompatActivity(), View.OnClickListener {

    /**
     * Set in onCreate; onDestroy subtracts it from the current time to get the time spent.
     */
    private var startTimeMillis: Long = 0
    private var editorFieldId: Int = -1
    private var campaignId = ""
    /**
     * webUrl stays fixed as the start page, while campaignUrl follows the page being viewed and is
     * the URL that gets shared.
     */
    private var webUrl = ""
    private var campaignUrl = ""
    private var campaignSource = ""
    /**
     * Share extras are added in shareCampaignAndFinish, and the action and package are set in
     * onDestroy. Without a share it is still broadcast, carrying only field_id.
     */
    private val resultIntent = Intent()
    private var bobblePrefs: AppSettings? = null

    private var isDefaultPage = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_your_story)
        startTimeMillis = System.currentTimeMillis()
        editorFieldId = intent.getIntExtra("editor_field_id", -1)
        campaignId = intent.getStringExtra("campaign_id") ?: ""
        campaignSource = intent.getStringExtra("campaign_source") ?: ""
        webUrl = intent.getStringExtra("web_url") ?: ""
        // Starting equal to webUrl means a share from the start page sends the start URL itself.
        campaignUrl = webUrl
        bobblePrefs = BobbleApp.getInstance().prefs
        // This must come after the prefs assignment, because loadCampaignIcon dereferences
        // bobblePrefs with !!.
        findViewById<ImageView>(R.id.iv_share_home_text).setImageBitmap(loadCampaignIcon())
        if (bobblePrefs != null)
        {
            // Comparing to true treats a null preference the same as false, which hides the icon.
            if (bobblePrefs?.showShareIconDefaultPage()?.get() == true) {
                findViewById<ImageView>(R.id.iv_shareHomeCampaign).visibility = View.VISIBLE

            } else {
                findViewById<ImageView>(R.id.iv_shareHomeCampaign).visibility = View.GONE

            }

        }



        findViewById<WebView>(R.id.webViewYourStory).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webViewYourStory).webViewClient = object : WebViewClient() {
            // Pairs with onPageStarted: the progress container covers each load, and the WebView
            // reappears only when the page finishes.
            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<ConstraintLayout>(R.id.progressContainer).visibility = View.GONE
                findViewById<WebView>(R.id.webViewYourStory).visibility = View.VISIBLE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<ConstraintLayout>(R.id.progressContainer).visibility = View.VISIBLE
                findViewById<WebView>(R.id.webViewYourStory).visibility = View.GONE

            }

            // Leaving the campaign's start page switches to the secondary toolbar
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The URL is loaded in this same WebView, and returning true keeps the system from
                // also handling it. The comparison ignores case, so a URL that differs from webUrl
                // only in letter case counts as the start page.
                view?.loadUrl(url.orEmpty())
                url?.let {
                    if (!webUrl.equals(url, true)) {
                        campaignUrl = url
                        showSecondaryPage()
                    } else {
                        showDefaultPage()
                    }
                }
                return true
            }
        }
        // Online it uses normal caching; offline it prefers cached copies so previously visited
        // pages can still open.
        if (NetworkDataUtils.isNetworkConnected(this)) {
            findViewById<WebView>(R.id.webViewYourStory).settings.cacheMode = WebSettings.LOAD_DEFAULT
        } else {
            findViewById<WebView>(R.id.webViewYourStory).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        }

        findViewById<WebView>(R.id.webViewYourStory).loadUrl(campaignUrl)
        findViewById<ImageView>(R.id.iv_shareHomeCampaign).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_keyboard_your_story).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back_secondary).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_Share_secondary).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_share_secondary).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_back_secondary).setOnClickListener(this)
    }

    /**
     * Returns null when no path is stored or the file is gone. A missing file also clears the
     * stored path, so later calls skip the file check. BitmapFactory.decodeFile itself returns
     * null for an undecodable file.
     */
    private fun loadCampaignIcon(): Bitmap? {
        var bitmap: Bitmap? = null
        val imagePath = bobblePrefs!!.campaignIconPath().get()
        if (imagePath.isNotEmpty()) {
            if (File(imagePath).exists()) {
                bitmap = BitmapFactory.decodeFile(File(imagePath).absolutePath)
            } else {
                bobblePrefs!!.campaignIconPath().set("")
            }
        }
        return bitmap
    }

    private fun showDefaultPage() {
        findViewById<TextView>(R.id.tv_back_secondary).visibility = View.GONE
        findViewById<TextView>(R.id.tv_share_secondary).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_Share_secondary).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back_secondary).visibility = View.GONE
        findViewById<View>(R.id.view_secondary_space).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_share_home_text).visibility = View.VISIBLE
        // This set to VISIBLE can be overridden just below by the showShareIconDefaultPage
        // preference.
        findViewById<ImageView>(R.id.iv_shareHomeCampaign).visibility = View.VISIBLE
        isDefaultPage = true

        if (bobblePrefs != null)
        {
            if (bobblePrefs?.showShareIconDefaultPage()?.get() == true) {
                findViewById<ImageView>(R.id.iv_shareHomeCampaign).visibility = View.VISIBLE

            } else {
                findViewById<ImageView>(R.id.iv_shareHomeCampaign).visibility = View.GONE

            }
        }
    }

    private fun showSecondaryPage() {
        findViewById<ImageView>(R.id.iv_share_home_text).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_shareHomeCampaign).visibility = View.GONE
        findViewById<TextView>(R.id.tv_back_secondary).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_share_secondary).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_Share_secondary).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back_secondary).visibility = View.VISIBLE
        findViewById<View>(R.id.view_secondary_space).visibility = View.VISIBLE
        isDefaultPage = false
    }

    /**
     * super finishes the activity first, but the log broadcast below is still sent. Setting the
     * package limits delivery to this app.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        //system back button
        this.sendBroadcast(Intent().apply {
            this.action = "com.quadarix.bobbleapp.Action.logEvent"
            this.putExtra(
                "eventType",
                "campaign_web_view_system_back_press"
            )
            this.putExtra("campaignId", campaignId)
            this.putExtra("campaignSource", campaignSource)
            this.`package` = "com.quadarix.bobbleapp"
        })
    }

    /**
     * Matches the clicked view by identity against the views looked up by id. Three views share,
     * and two views step back.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>((R.id.iv_shareHomeCampaign))
            || v == findViewById<ImageView>(R.id.iv_Share_secondary)

            || v == findViewById<TextView>(R.id.tv_share_secondary)
        ) {
            shareCampaignAndFinish()

        } else if (v == findViewById<ImageView>((R.id.iv_back_secondary))
            || v == findViewById<TextView>(R.id.tv_back_secondary)
        ) {
            handleBackPress()
        } else if (v == findViewById<ImageView>((R.id.iv_keyboard_your_story))) {

            // Logs the tap and finishes, after which onDestroy sends the openKeyboard broadcast.
            this.sendBroadcast(Intent().apply {
                this.action = "com.quadarix.bobbleapp.Action.logEvent"
                this.putExtra(
                    "eventType",
                    "campaign_web_view_keyboard_tap"
                )
                this.putExtra("campaignId", campaignId)
                this.putExtra("campaignSource", campaignSource)
            })
            finish()
        }

    }

    private fun shareCampaignAndFinish() {
        Intent().apply {
            this.action = "com.quadarix.bobbleapp.Action.logEvent"
            this.putExtra(
                "eventType",
                "campaign_link_shared"
            )
            this.putExtra("campaignId", campaignId)
            this.putExtra("campaignSource", campaignSource)
            // campaignUrl is the currently viewed page, which is not always the start page.
            this.putExtra("campaignUrl", campaignUrl)

        }.let {
          sendBroadcast(it)
        }


        // These extras travel in the openKeyboard broadcast sent from onDestroy after finish,
        // along with isShared set to true.
        resultIntent.putExtra(Constants.urlToShareKey, campaignUrl)
        resultIntent.putExtra("campaign_id", campaignId)
        resultIntent.putExtra("campaign_source", campaignSource)
        resultIntent.putExtra(Constants.isSharedKey, true)
        resultIntent.putExtra("editor_field_id", editorFieldId)
        finish()
    }

    private fun handleBackPress() {
        this.sendBroadcast(Intent().apply {
            this.action = "com.quadarix.bobbleapp.Action.logEvent";
            this.putExtra(
                "eventType",
                "campaign_web_view_back_press"
            )
            this.putExtra("campaignId", campaignId)
            this.putExtra("campaignSource", campaignSource)
        })
        // History navigation with goBack does not pass through shouldOverrideUrlLoading. So once
        // no history remains, the toolbar is reset here instead.
        if (findViewById<WebView>(R.id.webViewYourStory).canGoBack()) {
            findViewById<WebView>(R.id.webViewYourStory).goBack()
        }
        if (!findViewById<WebView>(R.id.webViewYourStory).canGoBack()) {
            showDefaultPage()
        }
    }


    override fun onDestroy() {
        // Seconds are truncated, so 90,500 ms of viewing logs 90.
        val totalTimeTaken : Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTimeMillis)
        this.sendBroadcast(Intent().apply {
            this.action = "com.quadarix.bobbleapp.Action.logEvent";
            this.putExtra(
                "eventType",
                "campaign_web_view_time_spent"
            )
            this.putExtra("campaignId", campaignId)
            this.putExtra("campaignSource", campaignSource)
            this.putExtra(
                "campaignTime",
                totalTimeTaken
            )
            this.`package` = "com.quadarix.bobbleapp"
        })
        super.onDestroy()
        // Reopen the keyboard, carrying any share result collected on this screen
        resultIntent.action = "com.quadarix.bobbleapp.Action.openKeyboard"
        resultIntent.`package` = "com.quadarix.bobbleapp"
        // field_id comes from the launching intent and defaults to -1. This is separate from the
        // editor_field_id added on share.
        intent?.let {
            resultIntent.putExtra("field_id", it.getIntExtra("field_id", -1))
        }
        sendBroadcast(resultIntent)
    }
}
