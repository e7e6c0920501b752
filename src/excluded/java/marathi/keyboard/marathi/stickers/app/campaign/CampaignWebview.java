/*
 * Shows a campaign web page inside the keyboard app and reports what the user does there. onCreate
 * reads the campaign extras, sets up the WebView and its client, and wires one click handler to
 * the share, back and keyboard controls. The WebView client switches the bottom bar between home
 * and secondary controls as pages load, and it updates webUrl whenever the user leaves the start
 * page. Every user action is logged by broadcasting a logEvent intent. The share extras go into
 * resultIntent before finish, because onDestroy broadcasts that intent with the openKeyboard
 * action.
 */
package marathi.keyboard.marathi.stickers.app.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import marathi.keyboard.marathi.stickers.app.BobbleApp;
import marathi.keyboard.marathi.stickers.app.R;
import marathi.keyboard.marathi.stickers.app.ac.AppPreferences;
import marathi.keyboard.marathi.stickers.app.util.NetworkUtils;
import marathi.keyboard.marathi.stickers.app.util.Analytics;

public final class CampaignWebview extends AppCompatActivity implements View.OnClickListener {
    private AppPreferences appPrefs;
    /**
     * Set in onCreate and read in onDestroy to work out the time-spent figure.
     */
    private long startTime;
    /**
     * Created on first use by findViewCached, keyed by view id.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Stays -1 when the launching intent has no editor_field_id; it is handed back only through a
     * share.
     */
    private int editorFieldId = -1;
    private String campaignId = "";
    private String campaignSource = "";
    /**
     * The URL that is shared; starts as the launch URL and is replaced by the WebView client when
     * the user navigates away from the start page.
     */
    private String webUrl = "";
    /**
     * The launch URL, kept so each navigation can be compared against it; only onCreate assigns
     * it.
     */
    private String originalUrl = "";
    // Extras handed back to the keyboard when the activity is destroyed
    private final Intent resultIntent = new Intent();
    /**
     * True after showHomeControls and false after showSecondaryControls.
     */
    private boolean homeControlsShown = true;

    // Looks up a view once and keeps it for later calls
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View cached = (View)this.viewCache.get(id);
        View view = cached;
        // A null lookup is stored too, but get then returns null again, so a missing view is
        // searched for on every call.
        if (cached == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * The WebView client and cache mode are set before loadUrl so the first page load already gets
     * the progress toggling and the chosen cache policy.
     */
    @Override     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView( R.layout.activity_your_story);
        this.startTime = System.currentTimeMillis();
        this.editorFieldId = this.getIntent().getIntExtra("editor_field_id", -1);
        String extra = this.getIntent().getStringExtra("campaign_id");
        this.campaignId = extra;
        extra = this.getIntent().getStringExtra("campaign_source");
        this.campaignSource = extra;
        extra = this.getIntent().getStringExtra("web_url");
        this.webUrl = extra;
        this.originalUrl = extra;
        BobbleApp app = BobbleApp.getInstance();
        this.appPrefs = app.getSettings();
        ((ImageView)this.findViewCached( R.id.iv_share_home_text)).setImageBitmap(this.loadCampaignIcon());
        AppPreferences prefs = this.appPrefs;
        // The preference decides whether the home share icon starts visible (0) or gone (8); with
        // no preferences object the layout default is kept.
        if (prefs != null) {
            Object showShareIcon = prefs.isShowShareIconDefaultPage().get();
            if ((boolean)showShareIcon) {
                ImageView shareHomeView = (ImageView)this.findViewCached(R.id.iv_shareHomeCampaign);
                shareHomeView.setVisibility(0);
            } else {
                ImageView shareHomeView = (ImageView)this.findViewCached(R.id.iv_shareHomeCampaign);
                shareHomeView.setVisibility(8);
            }
        }

        WebView webView = (WebView)this.findViewCached(R.id.webViewYourStory);
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for campaign pages that rely on scripts.
        settings.setJavaScriptEnabled(true);
        webView = (WebView)this.findViewCached(R.id.webViewYourStory);
        webView.setWebViewClient((WebViewClient) (new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Once a page finishes, the progress container is hidden and the WebView shown
                // again, undoing onPageStarted.
                ConstraintLayout progressContainer = (ConstraintLayout)CampaignWebview.this.findViewCached(R.id.progressContainer);
                progressContainer.setVisibility(8);
                WebView storyView = (WebView)CampaignWebview.this.findViewCached(R.id.webViewYourStory);
                storyView.setVisibility(0);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // While a page loads, the WebView is hidden behind the progress container.
                ConstraintLayout progressContainer = (ConstraintLayout)CampaignWebview.this.findViewCached(R.id.progressContainer);
                progressContainer.setVisibility(0);
                WebView storyView = (WebView)CampaignWebview.this.findViewCached(R.id.webViewYourStory);
                storyView.setVisibility(8);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL is loaded into this same view and true is returned, so links never open
                // outside this activity.
                if (view != null) {
                    view.loadUrl(url);
                }

                if (url != null) {
                    // Leaving the campaign's start page switches to the secondary controls
                    if (!e.m.f_2.a(CampaignWebview.getOriginalUrl(CampaignWebview.this), url, true)) {
                        // webUrl changes only on this branch, so a share made from the start page
                        // still shares the launch URL.
                        CampaignWebview.setWebUrl(CampaignWebview.this, url);
                        CampaignWebview.showSecondaryControlsFor(CampaignWebview.this);
                    } else {
                        CampaignWebview.showHomeControlsFor(CampaignWebview.this);
                    }
                }

                return true;
            }
        }));
        // With a connection the default cache mode (-1) is used; offline it switches to mode 1,
        // which serves cached content even when stale.
        if (NetworkUtils.isConnected((Context)this)) {
            webView = (WebView)this.findViewCached(R.id.webViewYourStory);
            settings = webView.getSettings();
            settings.setCacheMode(-1);
        } else {
            webView = (WebView)this.findViewCached(R.id.webViewYourStory);
            settings = webView.getSettings();
            settings.setCacheMode(1);
        }

        ((WebView)this.findViewCached(R.id.webViewYourStory)).loadUrl(this.webUrl);
        ImageView shareHomeView = (ImageView)this.findViewCached(R.id.iv_shareHomeCampaign);
        View.OnClickListener listener = (View.OnClickListener)this;
        shareHomeView.setOnClickListener(listener);
        ((ImageView)this.findViewCached( R.id.iv_keyboard_your_story)).setOnClickListener(listener);
        ((ImageView)this.findViewCached( R.id.iv_back_secondary)).setOnClickListener(listener);
        ((ImageView)this.findViewCached( R.id.iv_Share_secondary)).setOnClickListener(listener);
        ((TextView)this.findViewCached(R.id.tv_share_secondary)).setOnClickListener(listener);
        ((TextView)this.findViewCached( R.id.tv_back_secondary)).setOnClickListener(listener);
    }

    /**
     * Three views share (home icon, secondary share icon and text), two go back (secondary back
     * icon and text), and the keyboard icon logs and closes; a click on any other view does
     * nothing.
     */
    @Override     public void onClick(View view) {
        ImageView imageView = (ImageView)this.findViewCached(R.id.iv_shareHomeCampaign);
        if (view != imageView) {
            imageView = (ImageView)this.findViewCached(R.id.iv_Share_secondary);
            if (view != imageView) {
                TextView textView = (TextView)this.findViewCached(R.id.tv_share_secondary);
                if (view != textView) {
                    imageView = (ImageView)this.findViewCached(R.id.iv_back_secondary);
                    if (view != imageView) {
                        textView = (TextView)this.findViewCached(R.id.tv_back_secondary);
                        if (view != textView) {
                            imageView = (ImageView)this.findViewCached(R.id.iv_keyboard_your_story);
                            if (view == imageView) {
                                Intent intent = new Intent();
                                intent.setAction("marathi.keyboard.marathi.stickers.app.Action.logEvent");
                                intent.putExtra("eventType", "campaign_web_view_keyboard_tap");
                                intent.putExtra("campaignId", this.campaignId);
                                intent.putExtra("campaignSource", this.campaignSource);
                                this.sendBroadcast(intent);
                                // finish leads to onDestroy, which still broadcasts resultIntent,
                                // but without share extras in this path it carries only the action
                                // and field_id.
                                this.finish();
                            }
                        } else {
                            this.handleBack();
                        }
                    } else {
                        this.handleBack();
                    }
                } else {
                    this.handleShare();
                }
            } else {
                this.handleShare();
            }
        } else {
            this.handleShare();
        }

    }

    /**
     * Logs the back tap, then steps back one page in the WebView history if there is one.
     */
    private void handleBack() {
        Intent intent = new Intent();
        intent.setAction("marathi.keyboard.marathi.stickers.app.Action.logEvent");
        intent.putExtra("eventType", "campaign_web_view_back_press");
        intent.putExtra("campaignId", this.campaignId);
        intent.putExtra("campaignSource", this.campaignSource);
        this.sendBroadcast(intent);
        if (((WebView)this.findViewCached(R.id.webViewYourStory)).canGoBack()) {
            ((WebView)this.findViewCached(R.id.webViewYourStory)).goBack();
        }

        // History is checked again after goBack: with one page of history, goBack empties it,
        // canGoBack turns false and the home controls return.
        if (!((WebView)this.findViewCached(R.id.webViewYourStory)).canGoBack()) {
            this.showHomeControls();
        }

    }

    /**
     * Logs the share with the current webUrl, then puts the share data into resultIntent for
     * onDestroy to broadcast to the keyboard.
     */
    private void handleShare() {
        Intent intent = new Intent();
        intent.setAction("marathi.keyboard.marathi.stickers.app.Action.logEvent");
        intent.putExtra("eventType", "campaign_link_shared");
        intent.putExtra("campaignId", this.campaignId);
        intent.putExtra("campaignSource", this.campaignSource);
        intent.putExtra("campaignUrl", this.webUrl);
        this.sendBroadcast(intent);
        // These extras must be set before finish, because onDestroy sends resultIntent as soon as
        // the activity is torn down.
        this.resultIntent.putExtra(Analytics.CAMPAIGN_SHARE_URL, this.webUrl);
        this.resultIntent.putExtra("campaign_id", this.campaignId);
        this.resultIntent.putExtra("campaign_source", this.campaignSource);
        this.resultIntent.putExtra(Analytics.IS_CAMPAIGN_SHARE, true);
        this.resultIntent.putExtra("editor_field_id", this.editorFieldId);
        this.finish();
    }

    /**
     * Hides the five secondary views, shows the home icon and home share icon, then lets the
     * preference decide whether the share icon stays.
     */
    private void showHomeControls() {
        TextView textView = (TextView)this.findViewCached( R.id.tv_back_secondary);
        textView.setVisibility(8);
        textView = (TextView)this.findViewCached(R.id.tv_share_secondary);
        textView.setVisibility(8);
        ImageView imageView = (ImageView)this.findViewCached(R.id.iv_Share_secondary);
        imageView.setVisibility(8);
        imageView = (ImageView)this.findViewCached(R.id.iv_back_secondary);
        imageView.setVisibility(8);
        View spaceView = (View)this.findViewCached(R.id.view_secondary_space);
        spaceView.setVisibility(8);
        imageView = (ImageView)this.findViewCached( R.id.iv_share_home_text);
        imageView.setVisibility(0);
        imageView = (ImageView)this.findViewCached(R.id.iv_shareHomeCampaign);
        imageView.setVisibility(0);
        this.homeControlsShown = true;
        // Runs after the share icon was made visible above, so a false preference hides it again.
        AppPreferences prefs = this.appPrefs;
        if (prefs != null) {
            Object showShareIcon = prefs.isShowShareIconDefaultPage().get();
            if ((boolean)showShareIcon) {
                ImageView shareHomeView = (ImageView)this.findViewCached(R.id.iv_shareHomeCampaign);
                shareHomeView.setVisibility(0);
            } else {
                imageView = (ImageView)this.findViewCached(R.id.iv_shareHomeCampaign);
                imageView.setVisibility(8);
            }
        }

    }

    /**
     * Exact reverse of showHomeControls, except that no preference is consulted here.
     */
    private void showSecondaryControls() {
        ImageView imageView = (ImageView)this.findViewCached(R.id.iv_share_home_text);
        imageView.setVisibility(8);
        imageView = (ImageView)this.findViewCached(R.id.iv_shareHomeCampaign);
        imageView.setVisibility(8);
        TextView textView = (TextView)this.findViewCached(R.id.tv_back_secondary);
        textView.setVisibility(0);
        textView = (TextView)this.findViewCached(R.id.tv_share_secondary);
        textView.setVisibility(0);
        imageView = (ImageView)this.findViewCached(R.id.iv_Share_secondary);
        imageView.setVisibility(0);
        imageView = (ImageView)this.findViewCached( R.id.iv_back_secondary);
        imageView.setVisibility(0);
        View spaceView = (View)this.findViewCached(R.id.view_secondary_space);
        spaceView.setVisibility(0);
        this.homeControlsShown = false;
    }

    /**
     * Reads the stored icon path; an empty path returns null without touching the file system.
     */
    private Bitmap loadCampaignIcon() {
        AppPreferences prefs = this.appPrefs;
        String iconPath = (String)prefs.campaignIconPath().get();
        boolean isEmpty = ((CharSequence)iconPath).length() == 0;
        Bitmap bitmap = null;
        if (!isEmpty) {
            File iconFile = new File(iconPath);
            if (iconFile.exists()) {
                bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
            } else {
                // The stored icon is gone, so forget its path
                prefs = this.appPrefs;
                // Clearing the path makes later calls take the empty-path branch instead of
                // checking a missing file again.
                prefs.campaignIconPath().set("");
            }
        }

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // The event is broadcast after super.onBackPressed, which normally finishes the activity,
        // so the log goes out while the activity is closing.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction("marathi.keyboard.marathi.stickers.app.Action.logEvent");
        intent.putExtra("eventType", "campaign_web_view_system_back_press");
        intent.putExtra("campaignId", this.campaignId);
        intent.putExtra("campaignSource", this.campaignSource);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        // toSeconds truncates, so a stay of 125,400 ms is logged as 125 seconds.
        long secondsSpent = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - this.startTime);
        Intent intent = new Intent();
        intent.setAction("marathi.keyboard.marathi.stickers.app.Action.logEvent");
        intent.putExtra("eventType", "campaign_web_view_time_spent");
        intent.putExtra("campaignId", this.campaignId);
        intent.putExtra("campaignSource", this.campaignSource);
        intent.putExtra("campaignTime", secondsSpent);
        this.sendBroadcast(intent);
        super.onDestroy();
        // The openKeyboard action is set here for every exit, so the keyboard is reopened whether
        // or not a share filled resultIntent.
        this.resultIntent.setAction("marathi.keyboard.marathi.stickers.app.Action.openKeyboard");
        if (this.getIntent() != null) {
            // field_id is read from the launching intent, separately from editor_field_id, and
            // defaults to -1 when absent.
            this.resultIntent.putExtra("field_id", this.getIntent().getIntExtra("field_id", -1));
        }

        this.sendBroadcast(this.resultIntent);
    }

    /**
     * These static helpers let the anonymous WebViewClient read and change this activity's private
     * state and controls.
     */
    public static final String getOriginalUrl(CampaignWebview activity) {
        return activity.originalUrl;
    }

    public static final void setWebUrl(CampaignWebview activity, String url) {
        activity.webUrl = url;
    }

    public static final void showSecondaryControlsFor(CampaignWebview activity) {
        activity.showSecondaryControls();
    }

    public static final void showHomeControlsFor(CampaignWebview activity) {
        activity.showHomeControls();
    }

}
