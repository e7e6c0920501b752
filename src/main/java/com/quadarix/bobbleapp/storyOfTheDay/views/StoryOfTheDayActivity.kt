/*
 * Shows a full-screen, swipe-to-dismiss player for the stored story-of-the-day entries.
 * loadStories reads them from the Room DAO on a background thread and sorts them by id. It renders
 * static head stories into bitmaps, wraps each story in a view chosen by media type and hands the
 * filled list to StoryLayout, which starts at the index from the launch intent. The share, save
 * and call-to-action handlers all act on mStoryList[selectedIndex], so collaborators must keep
 * selectedIndex in step with the playing story. Launch extras set the source package and screen
 * name, which drive the share icons and analytics.
 */
package com.quadarix.bobbleapp.storyOfTheDay.views

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.activities.BobbleBaseActivity
import com.quadarix.bobbleapp.activities.KeyboardSettingsActivity
import com.quadarix.bobbleapp.activities.MainActivity
import com.quadarix.bobbleapp.model.NativeRecommendationAd
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import com.quadarix.bobbleapp.stats.StatsShareActivity
import com.quadarix.bobbleapp.stats.views.StoryPage
import app.model.DeepLinkType
import app.model.MediaType
import app.model.StoryEntity
import com.quadarix.bobbleapp.storyOfTheDay.model.SOTDNotificationPackage
import com.quadarix.bobblesdk.core.utils.BitmapUtils
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference

import app.ads.AdListener
import app.ads.AdManager
import analytics2.SessionUtils
import app.share.StoryAnalytics
import app.ads.callback.AdsResultListener
import app.data.dao.StoryOfTheDayDao
import databinding.StoryNativeAdLayoutBinding
import databinding.StoryOfTheDayBinding
import app.futured.hauler.onDragDismissed
import app.imagestory.ImageStoryView
import app.analytics.PackageFilter2
import app.prefs.AppPrefs
import app.prefs.SotdNotificationPrefs
import app.prefs.UiPrefs
import app.prefs.YearlyReviewPrefs
import app.stories.StoryItem
import app.stories.StoryLayout
import app.story.StoryRenderer
import app.story.StoryShareHelper
import pf.ImageStoryView as StaticStoryView
import pf.VideoStoryView
import app.util.AnalyticsKeys
import app.util.AppUtils
import app.util.AppUtils2
import app.util.ConditionUtils
import app.util.Constants
import app.util.FileUtils2
import app.util.MediaUtils
import app.util.NetworkDataUtils
import app.util.NotificationHelper
import app.util.PromptUris
import app.util.ToastHelper
import app.task.ThreadManager

/**
 * Receives ad callbacks from its own AdManager and result, pause and resume callbacks from the
 * story views, because onNext passes this activity to every view as the AdsResultListener.
 */
class StoryOfTheDayActivity : BobbleBaseActivity(), StoryPage.StoryPageListener,
    AdListener, AdsResultListener {
    /**
     * Set from the "isFromForcedNotification" extra; when true, onCreate resets the stored
     * notification count to 0.
     */
    private var isFromForcedNotification: Boolean = false
    /**
     * Read from the "is_from_icon" extra and passed unchanged into every analytics event and into
     * the share screen intent.
     */
    private var isFromIcon = false
    /**
     * Main-looper handler created in onCreate; it is only used to post and cancel mRunnable.
     */
    private lateinit var mHandler: Handler
    /**
     * The pending delayed transition from showLoading, kept so that a later call or onDestroy can
     * remove it before it fires.
     */
    private var mRunnable: Runnable? =null
    private lateinit var binding: StoryOfTheDayBinding
    /**
     * Inflated once and not attached to the main layout here; its root becomes the page for every
     * AD story, and showNativeAd fills in its image.
     */
    private lateinit var storyAdBinding: StoryNativeAdLayoutBinding
    private lateinit var context: Context
    /**
     * Holds the first native ad received; because of the elvis in onAdLoadSuccess, later load
     * successes keep this same ad.
     */
    private var nativeAd: NativeRecommendationAd? =null
    /**
     * The source app's package from the "package_name" extra, or "" when that extra is missing; it
     * decides the first share target, that button's icon and which default target is dropped.
     */
    private var packageName: String? = null
    /**
     * Groups of package names from PackageFilter2; packageName counts as a known source only if it
     * appears in some group's packageNames.
     */
    private lateinit var mSOTDPackages:List<SOTDNotificationPackage>
    /**
     * Null until loading completes, so pause and resume calls made before then do nothing.
     */
    private var storyAdapter: StoryLayout? =null
    /**
     * Index into mStoryList that the share, save and CTA actions act on; it changes only through
     * setSelectedIndex and is never bounds-checked here.
     */
    private var selectedIndex = 0
    /**
     * Starting story index from the "currentShownIndex" extra (0 if absent); StoryLayout starts
     * playback there and prepareStories marks that story as shown.
     */
    private var currentIndex = 0
    /**
     * Set equal to currentIndex at launch and not changed afterwards, so analytics can always
     * report the story the user first landed on.
     */
    private var landingIndex = 0
    /**
     * Assigned in prepareStories on a background thread; reading it before that throws, which the
     * cross button's try block absorbs.
     */
    private lateinit var mStoryList: List<StoryEntity>
    private lateinit var uiPrefs: UiPrefs
    /**
     * Set through setCurrentView; onResult pauses it when it is a VideoStoryView.
     */
    private var currentView: View? =null
    /**
     * The DAO captured in prepareStories and used later to persist isShown flags.
     */
    private var storyRepository:StoryOfTheDayDao ?= null
    /**
     * Subscription of the latest loadStories call, disposed in onDestroy.
     */
    private var disposable: Disposable? =null
    /**
     * Default analytics screen name; onCreate replaces it with the "from" extra or with
     * "user_stats".
     */
    private var screenName:String = AnalyticsKeys.kbMyExpressionStats
    /**
     * Default share targets. setShareIcons removes packageName from this list and then uses its
     * last two entries for shareDrawable2 and shareDrawable3, while the CTA button falls back to
     * entry 0.
     */
    private val shareAppPackages = mutableListOf(
        "com.instagram.android",
        "com.whatsapp",
        "com.facebook.katana"
    )
    /**
     * Used only in onDestroy, as the broadcast that asks the app to reopen the keyboard.
     */
    private val shareIntent = Intent()

    /**
     * AdManager used both to load the native ad (see trackScreenView) and to log ad clicks.
     */
    private val analytics = AdManager()

    /**
     * No action here: only a successful native load changes the ad page.
     */
    override fun onAdLoadStart(adManager: AdManager?, adType: Constants.AdType?) {
    }

    override fun onAdLoadFailure(adManager: AdManager?, adType: Constants.AdType?) {
    }

     /**
      * Keeps the first native ad and rebinds it on every later NATIVE success; other ad types are
      * ignored.
      */
     override fun onAdLoadSuccess(mAdManager: AdManager?, adType: Constants.AdType) {
        if (adType == Constants.AdType.NATIVE) {
            nativeAd = nativeAd ?: mAdManager?.getNativeAd()
            refreshNativeAd()
        }
    }

    /**
     * Starts an ad request only when the network is up. It resets the manager first and passes
     * this activity as the listener, so onAdLoadSuccess is called back here.
     */
    private fun trackScreenView(){
        if (NetworkDataUtils.isNetworkConnected(this)){
            analytics.reset()
            analytics.initAds(-1L, "StoryOfTheDay", "FeaturedStoriesTab","", Constants.ShareSource.KEYBOARD,
                this, true, false, false)
        }
    }

    /**
     * Reads the launch extras, wires every button, then starts loading; setShareIcons must follow
     * the intent parsing because it reads packageName.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the enter animation; the overridden finish applies the same pair on exit.
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.push_out_to_bottom)
        super.onCreate(savedInstanceState)
        binding =  StoryOfTheDayBinding.inflate(layoutInflater)
        // Android requires window features to be requested before setContentView, which comes
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(binding.root)
        context = this
        // Inflated separately because it is used as a story page, not as part of this layout.
        storyAdBinding = StoryNativeAdLayoutBinding.inflate(layoutInflater)
        uiPrefs = UiPrefs.getInstance()
        // Loaded before the click listeners below, which read it.
        mSOTDPackages = PackageFilter2.getInstance().notificationPackages

        // Dragging the container away closes the activity.
        binding.haulerView.onDragDismissed {
            finish()
        }

        mHandler = Handler(Looper.getMainLooper())

        trackScreenView()
        binding.sotdCross.setOnClickListener {
         // The cross is hidden once loading completes (see onComplete), so it is mostly tapped
         // while mStoryList may still be unset; the try keeps the exit from failing, and
         // onBackPressed runs either way.
         try {
             StoryAnalytics.trackStoryExit(screenName, "user_story", "user_story", packageName, mStoryList[0].serverId, mStoryList[selectedIndex].tags.joinToString(),
             mStoryList[0].type, mStoryList[landingIndex].serverId, 0, true, mStoryList[selectedIndex].ctaActionType,
             isFromIcon)
         }catch (e: Exception){
             e.printStackTrace()
         }
            onBackPressed()
        }
        // Opens a general share sheet for the selected story. Stories without a local file are
        // skipped, and the mime type follows story.type, compared case-insensitively.
        binding.moreShareOptions.setOnClickListener {
            val story = mStoryList[selectedIndex]
            if (story.storyLocalPath == null) {
                return@setOnClickListener
            }
            val mimeType = when {
                story.type?.equals(MediaType.VIDEO.name, true) == true -> "video/*"
                story.type?.equals(MediaType.ANIMATED.name, true) == true -> "image/gif"
                else -> "image/*"
            }
            when (mimeType) {
                "image/*" -> {
                    // For static stories, the rendered head bitmap is used if one exists;
                    // otherwise the stored file is decoded. A failed decode gives null, and then
                    // nothing is shared.
                    val storyBitmap = mStoryList[selectedIndex].bitmap
                    val bitmap = if (storyBitmap == null) {
                        val pathImage = mStoryList[selectedIndex].storyLocalPath ?: return@setOnClickListener
                        val decoded = BitmapFactory.decodeFile(pathImage, BitmapFactory.Options())
                        decoded?.let { Bitmap.createScaledBitmap(it, it.width, it.height, true) }
                    } else {
                        // A rendered bitmap is also written to sotd_share_file.png in private
                        // storage, while the bitmap object itself is what gets shared.
                        val pathShareImage = File(
                            AppPrefs.getInstance().getPrivateFilePath("${File.separator}sotd")
                        ).absolutePath + File.separator + "sotd_share_file.png"
                        BitmapUtils.saveImage(
                            storyBitmap,
                            pathShareImage
                        )
                        storyBitmap
                    }
                    bitmap?.let {
                        StoryShareHelper.shareImage(
                            this,
                            it,
                            getString(R.string.share_via),
                            getString(R.string.story_of_the_day),
                            story.shareText ?: ""
                        )
                    }
                }
                "video/*" -> {
                    // Video needs a content Uri from PromptUris; if either the path or the Uri is
                    // missing, the handler returns before sharing or logging.
                    val videoPath:String = story.storyLocalPath ?: return@setOnClickListener
                    val uri:Uri = PromptUris.toUri(context, videoPath) ?: return@setOnClickListener
                    StoryShareHelper.shareVideo(
                        this,
                        uri,
                        getString(R.string.share_via),
                        getString(R.string.story_of_the_day),
                        story.shareText ?: ""
                    )

                }
                else -> {}
            }
            // Logged for every type that gets past the early returns, including animated stories,
            // which reach the empty branch above.
            StoryAnalytics.logEvent("user_stats_story_shared",screenName, "user_story", "user_story",
                packageName, "saved_to_gallery", story.serverId,
                story.tags.joinToString(),
                story.type, story.serverId,
                isFromIcon, story.ctaActionType)
        }
        // Shares to the source app when packageName appears in any notification group, otherwise
        // to shareAppPackages[0]. For example, if packageName is "x" and some group lists "x", the
        // target is "x"; if not, it is whichever default remained first after setShareIcons
        // removed packageName.
        binding.ctaButtonMotionLayout.setOnClickListener {
            var sharePackage = shareAppPackages[0]
            mSOTDPackages.forEach {
                it.packageNames?.forEach { packageName: String ->
                    if (this.packageName == packageName) {
                        sharePackage = this.packageName?:""
                    }
                }
            }
            shareToApp(sharePackage)
            StoryAnalytics.logEvent("user_stats_story_shared_from_icon", screenName, "user_story", "user_story",
                packageName, sharePackage, mStoryList[selectedIndex].serverId,
                mStoryList[selectedIndex].tags.joinToString(),
                mStoryList[selectedIndex].type, mStoryList[landingIndex].serverId,
                isFromIcon,mStoryList[selectedIndex].ctaActionType)
        }
        // Targets the second-to-last default, the same entry whose icon setShareIcons put on this
        // button.
        binding.shareDrawable2.setOnClickListener {
            shareToApp(shareAppPackages[shareAppPackages.size - 2])
            StoryAnalytics.logEvent("user_stats_story_shared_from_icon", screenName, "user_story", "user_story",
                packageName, shareAppPackages[shareAppPackages.size - 2], mStoryList[selectedIndex].serverId,
                mStoryList[selectedIndex].tags.joinToString(),
                mStoryList[selectedIndex].type, mStoryList[landingIndex].serverId,
                isFromIcon,mStoryList[selectedIndex].ctaActionType)
        }
        // Targets the last default, matching the icon that setShareIcons set on this button.
        binding.shareDrawable3.setOnClickListener {
            shareToApp(shareAppPackages[shareAppPackages.size - 1])
            StoryAnalytics.logEvent("user_stats_story_shared_from_icon", screenName, "user_story", "user_story",
                packageName, shareAppPackages[shareAppPackages.size - 1], mStoryList[selectedIndex].serverId,
                mStoryList[selectedIndex].tags.joinToString(),
                mStoryList[selectedIndex].type, mStoryList[landingIndex].serverId,
                isFromIcon,mStoryList[selectedIndex].ctaActionType)
        }
        // Tints the loading spinner white.
        binding.progressBarStoryLoader.indeterminateDrawable.setColorFilter(
            0xFFFFFFFF.toInt(),
            PorterDuff.Mode.MULTIPLY
        )
        // Retrying reruns the whole load pipeline and reassigns disposable; without a connection,
        // only a toast is shown.
        binding.retry.setOnClickListener {
            if (NetworkDataUtils.isNetworkConnected(context)) {
                binding.noInternet.visibility = View.GONE
                binding.progressBarStoryLoader.visibility = View.VISIBLE
                loadStories(this)
            } else {
                ToastHelper.getInstance().show(getString(R.string.no_internet_connection))
            }
        }
        intent?.let {
            // -1 is the "not from a notification" sentinel; any other id logs a notification-open
            // event.
            val storyLandingId = it.getLongExtra("story_landing_id",-1)
            if(storyLandingId!=-1L){
                // API 24 and above read the first locale of the system list, and older versions
                // use the single locale; any failure falls back to "en".
                val lang = try {
                    if (Build.VERSION.SDK_INT >= 24) {
                        Resources.getSystem().configuration.locales.get(0).language
                    } else {
                        Resources.getSystem().configuration.locale.language
                    }
                }catch (ex:Exception){
                    "en"
                }
                screenName = "notification"
                SessionUtils.logNotificationOpened(storyLandingId, lang, it.getStringExtra("notification_text"), it.getStringExtra("package_name"))
            }

            isFromForcedNotification = it.getBooleanExtra("isFromForcedNotification",false)

             // Runs after the notification block, so screenName always ends as the "from" extra or
             // as "user_stats".
             screenName = it.getStringExtra("from") ?: "user_stats"
            packageName = it.getStringExtra("package_name")?:""
            // Index into the id-sorted story list; prepareStories indexes with it directly.
            currentIndex = it.getIntExtra("currentShownIndex", 0)

            isFromIcon = it.getBooleanExtra("is_from_icon", false)
            landingIndex = currentIndex
        }

        // Opening from a forced notification resets the stored count and persists it with apply.
        if(isFromForcedNotification){
            SotdNotificationPrefs.getInstance().setNotificationCount(0)
            SotdNotificationPrefs.getInstance().apply()
        }

        setShareIcons()
        // Clears the story notification and records that the story of the day was viewed before
        // loading starts.
        NotificationHelper.cancelStoryNotification(this)
        uiPrefs.setStoryOfTheDayViewed(true)
        loadStories(this)
    }

    /**
     * Clears Glide's memory cache and cancels both the delayed transition and the load
     * subscription. If the launch came from the keyboard, it then broadcasts an open-keyboard
     * action restricted to the app package, carrying the original "field_id" (-1 if absent).
     */
    override fun onDestroy() {
        super.onDestroy()
        if (GeneralUtils.isValidContextForGlide(context)) Glide.get(context).clearMemory()
        mRunnable?.let{
            mHandler.removeCallbacks(it)
        }
        disposable?.dispose()
        if (intent?.getBooleanExtra("isFromKeyboard", false) == true) {
            shareIntent.action = "com.quadarix.bobbleapp.Action.openKeyboard"
            shareIntent.setPackage("com.quadarix.bobbleapp")
            intent?.let {
                shareIntent.putExtra("field_id", it.getIntExtra("field_id",-1))
            }
            context.sendBroadcast(shareIntent)
        }
    }

    /**
     * A new intent closes this instance and starts a fresh one, so onCreate parses the extras
     * again and reloads instead of reusing state.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        finish()
        startActivity(intent)
    }

    /**
     * Pauses playback while the activity is not in front; onResume restarts it and sets a black
     * navigation bar.
     */
    override fun onPause() {
        super.onPause()
        storyAdapter?.pause2(false)
    }

    override fun onResume() {
        super.onResume()
        storyAdapter?.resume()
        window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
    }

    /**
     * Hides the collapsible share bar, shows the motion layout and resumes playback.
     */
    fun showContent() {
        binding.collapsibleShareLayout.visibility = View.GONE
        binding.collapsibleShareMotionLayout.visibility = View.VISIBLE
        storyAdapter?.resume()
    }

    /**
     * Shows the share bar, pauses playback and hides the tooltip, then animates the bar to its end
     * state after 1000 ms. Any earlier pending animation is cancelled first, so only one runs.
     */
    fun showLoading() {
        binding.collapsibleShareLayout.visibility = View.VISIBLE
        binding.collapsibleShareMotionLayout.visibility = View.GONE
        storyAdapter?.pause2(false)
        storyAdapter?.hideTooltip()
        mRunnable?.let { mHandler.removeCallbacks(it) }
        mRunnable = Runnable { binding.collapsibleShareLayout.transitionToEnd() }
        mHandler.postDelayed(mRunnable!!,1000)
    }

    /**
     * Shares the selected story straight to one app by finding that app's share activity among the
     * ACTION_SEND handlers; stories without a local file are skipped.
     */
    private fun shareToApp(targetPackage:String) {
        val story = mStoryList[selectedIndex]
        if (story.storyLocalPath == null) {
            return
        }
        // These putExtra calls go to the activity's own launch intent, because the local intent of
        // the same name is only declared below.
        val mimeType = when {
            story.type?.equals(MediaType.VIDEO.name, true) == true -> {
                intent.putExtra("story_format_type", MediaType.VIDEO.name)
                "video/*"
            }
            story.type?.equals(MediaType.ANIMATED.name, true) == true -> {
                intent.putExtra("story_format_type", MediaType.ANIMATED.name)
                "image/gif"
            }
            else -> {
                intent.putExtra("story_format_type", MediaType.STATIC.name)
                "image/*"
            }
        }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mimeType
        // Lists every activity that accepts ACTION_SEND with this mime type.
        val activityList = packageManager.queryIntentActivities(intent, 0)
        var shareActivityInfo: ActivityInfo? = null
        // Move the target app's share activity to the front of the list
        for (i in activityList.indices) {
            val info: ActivityInfo = activityList[i].activityInfo
            // AppUtils maps the target package and mime type to a share activity class name; a
            // blank result means no entry can match.
            val componentClassName = AppUtils.getShareActivityName(targetPackage,mimeType)
            if (!componentClassName.isNullOrBlank() && info.name == componentClassName) {
                shareActivityInfo = info
                val item = activityList[i]
                activityList.removeAt(i)
                activityList.add(0,item)
                break
            }
        }
        // Animated stories (image/gif) match neither branch, so only the analytics call below runs
        // for them.
        when (mimeType) {
            "image/*" -> {
                val bitmap = mStoryList[selectedIndex].bitmap
                if (shareActivityInfo != null) {
                    // Uses the stored file when no bitmap was rendered; otherwise it saves the
                    // rendered bitmap to the private share file and passes that path.
                    val imagePath = if (bitmap == null) {
                        mStoryList[selectedIndex].storyLocalPath ?: return
                    } else {
                        val pathShareImage = File(AppPrefs.getInstance().getPrivateFilePath("${File.separator}sotd")).absolutePath + File.separator + "sotd_share_file.png"
                        BitmapUtils.saveImage(bitmap, pathShareImage)
                        pathShareImage
                    }
                    StoryShareHelper.shareToApp(
                        this, mimeType,
                        imagePath,
                        story.shareText ?: "",
                        shareActivityInfo
                    )
                } else {
                    // With no matching share activity, the target app is treated as not installed
                    // and a toast is shown; both label branches show the same message.
                    var downloadAndOpenApp = getString(R.string.download_story_and_open_app_to_share)
                    var appPackageName = ""
                    mSOTDPackages.forEach {
                        it.packageNames?.forEach { name: String ->
                            if (this.packageName == name) {
                                appPackageName = name
                            }
                        }
                    }
                    val appName = SessionUtils.getAppLabel(context, appPackageName)
                    if (ConditionUtils.isNotEmpty(appName)) {
                        downloadAndOpenApp = downloadAndOpenApp.replace("_APP_NAME_", appName!!)
                        Toast.makeText(
                            this,
                            getString(R.string.app_not_installed),
                            Toast.LENGTH_SHORT
                        ).show()
                    }else{
                        Toast.makeText(
                            this,
                            getString(R.string.app_not_installed),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            "video/*" -> {

                // Video shares the stored file path directly; a missing path returns before
                // analytics.
                val pathVideo:String = mStoryList[selectedIndex].storyLocalPath ?: return
                if (shareActivityInfo != null) {
                    StoryShareHelper.shareToApp(
                        this, mimeType,
                        pathVideo,
                        story.shareText ?: "",
                        shareActivityInfo
                    )
                } else {
                    var downloadAndOpenApp = getString(R.string.download_story_and_open_app_to_share)
                    var appPackageName = ""
                    mSOTDPackages.forEach {
                        it.packageNames?.forEach { name: String ->
                            if (this.packageName == name) {
                                appPackageName = name
                            }
                        }
                    }
                    val appName = SessionUtils.getAppLabel(context, appPackageName)
                    if (ConditionUtils.isNotEmpty(appName)) {
                        downloadAndOpenApp = downloadAndOpenApp.replace("_APP_NAME_", appName!!)
                        Toast.makeText(this, getString(R.string.app_not_installed), Toast.LENGTH_SHORT) .show()
                    } else {
                        Toast.makeText(this, getString(R.string.app_not_installed), Toast.LENGTH_SHORT) .show()
                    }
                }
            }
        }

        // Logged after both branches, including the not-installed case; only the early returns
        // skip it. The last argument uses the landing story's CTA type, not the selected one's.
        StoryAnalytics.logStoryShared(screenName, "user_story","user_story",targetPackage, story.serverId,
            story.tags.joinToString(),
            mimeType, mStoryList[landingIndex].serverId, isFromIcon, mStoryList[landingIndex].ctaActionType
            )
    }


    /**
     * Reveals the motion layout and runs both its transition and the CTA button's to their end
     * states.
     */
    private fun startShimmer() {
        binding.collapsibleShareMotionLayout.visibility = View.VISIBLE
        binding.collapsibleShareMotionLayout.transitionToEnd()
        binding.ctaButtonMotionLayout.transitionToEnd()
    }

    /**
     * Builds all story pages off the main thread and starts playback once every story is
     * processed. The DAO is fetched and prepareStories emits the id-sorted entities. loadStoryItem
     * gives each one an optional bitmap, and on the main thread each page goes into storyItems at
     * its story's index. listener is handed to every story view for result callbacks.
     */
    private fun loadStories(listener: AdsResultListener) {
        val weakContext = WeakReference(context).get()
        val startTime = System.currentTimeMillis()
        val storyItems = ArrayList<StoryItem?>()
        binding.progressBarStory.visibility = View.VISIBLE
        // Each item reaching onNext is a Pair of an optional rendered bitmap and its StoryEntity.
        disposable = Observable.just(BobbleRoomDB.getInstance().getStoryOfTheDayDao())
            .subscribeOn(Schedulers.newThread())
            .flatMapIterable { dao ->
                prepareStories(
                    storyItems,
                    dao
                )
            }
            .subscribeOn(Schedulers.newThread())
            .flatMap { story ->
                Observable.fromCallable { loadStoryItem(story, weakContext) }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<Any>() {
                // Runs after every story has passed through onNext, so each story of a known media
                // type has its page in storyItems. StoryLayout is then built to start at
                // currentIndex, using the save-story tutorial settings from UiPrefs.
                override fun onComplete() {

                    binding.progressBarStory.visibility = View.GONE
                    // Both the loader and the close button used during loading are hidden once the
                    // pages are ready.
                    binding.sotdCross.visibility = View.GONE
                    startShimmer()
                    storyAdapter = StoryLayout(
                        context,
                        storyItems,
                        binding.flContainer,
                        StoryEventListener(this@StoryOfTheDayActivity),
                        currentIndex,
                        true,
                        uiPrefs.isSaveStoryTutorialEnabled(),
                        uiPrefs.getSaveStoryTutorialDisplayIndex(),
                        uiPrefs.getSaveStoryTutorialWaitTime(),
                        uiPrefs.getSaveStoryTutorialMaxCount(),
                        uiPrefs.getSaveStoryTutorialCounter()
                    )
                    storyAdapter?.start()

                    "showStoryOfTheDay: Loading complete ${System.currentTimeMillis() - startTime}"
                }

                // Places one story's page by finding its position in mStoryList, so emission order
                // does not matter; a story whose type matches none of the four branches leaves a
                // null slot.
                override fun onNext(data: Any) {
                    val pair = data as Pair<*, *>
                    val item = pair.second as StoryEntity
                    val index = mStoryList.indexOf(item)
                    mStoryList[index].tags = item.tags
                    val format = item.type ?: ""
                    when {
                        // Video and animated pages use duration, and static and ad pages use
                        // displayInterval; each falls back to 10 when null.
                        format.equals(MediaType.VIDEO.name, true) -> {
                            VideoStoryView(context).let {
                                it.setStory(item, listener)
                                storyItems.set(index, StoryItem(it, item.duration?.toInt() ?: 10))
                            }
                        }
                        format.equals(MediaType.ANIMATED.name, true) -> {
                            ImageStoryView(context).let {
                                it.bind(item, listener)
                                storyItems.set(index, StoryItem(it, item.duration?.toInt() ?: 10))
                            }
                        }
                        format.equals(MediaType.STATIC.name, true) -> {
                            StaticStoryView(context).let {
                                // Static pages get the bitmap rendered in loadStoryItem, or null
                                // when none was rendered.
                                it.setStory(item, listener, pair.first as? Bitmap)
                                storyItems.set(index, StoryItem(it, item.displayInterval ?: 10))
                            }
                        }
                        format.equals(MediaType.AD.name, true) -> {
                            // Every AD story reuses the single ad layout root.
                            storyItems.set(index, StoryItem(storyAdBinding.root, item.displayInterval ?: 10))
                        }
                    }
                    // Clears Glide's memory cache after each page is built.
                    Glide.get(context).clearMemory()
                }

                // Errors, such as a currentIndex outside the list, are only printed; onComplete
                // does not run after an error, so storyAdapter stays null.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
    }

    /**
     * Runs on the background thread. It loads all entities, sorts them by id, then marks the
     * starting story as shown and persists that. It copies the list into mStoryList and reserves
     * one null slot per story in listOfStories. It throws when currentIndex is outside the list,
     * which ends the stream in onError.
     */
    private fun prepareStories(listOfStories: ArrayList<StoryItem?>, dao: StoryOfTheDayDao): Iterable<StoryEntity> {
        storyRepository = dao
        val list = dao.getAll()
        // Ascending id decides both playback order and what currentIndex points at.
        list.sortWith(compareBy { it.id })
        val validStories = list.filter { FileUtils2.isReadable(it.storyLocalPath) && FileUtils2.isReadable(it.thumbnailLocalPath) }
        val current = list[currentIndex]
        current.isShown = true
        storyRepository?.updateStories(current)?.subscribe()
        // A copy in the same id order, so indices into mStoryList, storyItems and
        // currentIndex all refer to the same story.
        mStoryList = list.toMutableList()
        // One placeholder per story, filled in as each story view is prepared
        for (i in 0 until mStoryList.size) {
            listOfStories.add(null)
        }
        return list
    }

    /**
     * Renders a bitmap only for static, head-supported stories that have none yet; every other
     * story, or a missing context, yields null as the first value.
     */
    private fun loadStoryItem(it: StoryEntity, context: Context?): Pair<Any?, StoryEntity> {
        if (it.bitmap == null && it.isHeadSupported && it.type.equals(MediaType.STATIC.name, true)) {
            return StoryRenderer.createStoryBitmap(context ?: return Pair(null, it), it)
        } else {
            return Pair(null, it)
        }
    }

    /**
     * Marks story i as shown once and persists that on the common thread pool. It then records i
     * as the last visited index, wrapping to 0 at the final story: with 5 stories, i = 4 stores 0
     * and i = 2 stores 2. Out-of-range indices are caught and only printed.
     */
    fun onStorySelected(i: Int) {
        try {
            val story = mStoryList[i]
            if (!story.isShown) {
                story.isShown = true
                storyRepository?.updateStories(story)?.subscribeOn(Schedulers.from(ThreadManager.getCommonThreadPool()))?.subscribe()
            }
            if (i >= mStoryList.size - 1) {
                YearlyReviewPrefs.getInstance().setStoryLastVisitedIndex(0)
            } else {
                YearlyReviewPrefs.getInstance().setStoryLastVisitedIndex(i)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callback from a story view's action. A null result is ignored; otherwise any playing video
     * is paused and the click is logged. The action comes from the selected story's ctaActionType,
     * not from result. Share and unrecognised types open the share screen, and the head creator
     * opens on top of this activity. Every other deep link opens its target and finishes.
     */
    override fun onResult(result: StoryEntity?, pathToImage: String?) {
        if (result == null) {
            return
        }
        try {
            if (currentView is VideoStoryView) {
                (currentView as? VideoStoryView)?.pausePlayback()
            }

            val story = mStoryList[selectedIndex]
            StoryAnalytics.logEvent("user_stats_story_share_icon_clicked", screenName, "user_story", "user_story",
                packageName, packageName, mStoryList[selectedIndex].serverId,
                mStoryList[selectedIndex].tags.joinToString(),
                mStoryList[selectedIndex].type, mStoryList[landingIndex].serverId,
                isFromIcon,mStoryList[selectedIndex].ctaActionType)
            // Each case compares against the server name string of a DeepLinkType.
            when (story.ctaActionType) {
                DeepLinkType.SHARE_STORY.serverName -> {
                    openShareScreen(story, pathToImage)
                }
                DeepLinkType.CREATE_HEAD.serverName -> {
                    val headCreator = BobbleHeadSDK.headCreator
                    headCreator.newBuilder(context)
                        .setScreenName("StoryOfTheDay")
                        .setKeyboardView(false)
                        .startActivity()
                }
                // MainActivity is told what to show through the "landing" key plus an "id" for the
                // item: a gif pack id, 0 for languages, a theme category id or a sticker pack id.
                DeepLinkType.GIF_PACK.serverName -> {
                    val intent = Intent(context, MainActivity::class.java)
                        .apply {
                            putExtra(
                                "id",
                                story.gifPackId
                            )
                            putExtra(
                                "landing",
                                "bobbleAnimation"
                            )
                        }
                    context.startActivity(intent)
                    finish()
                }
                DeepLinkType.KEYBOARD_LANGUAGES.serverName -> {
                    val intent = Intent(context, MainActivity::class.java)
                        .apply {
                            putExtra(
                                "id",
                                0
                            )
                            putExtra(
                                "landing",
                                "languages"
                            )
                        }
                    context.startActivity(intent)
                    finish()
                }
                DeepLinkType.KEYBOARD_SETTINGS.serverName -> {
                    val intent =
                        Intent(context, KeyboardSettingsActivity::class.java)
                    context.startActivity(intent)
                    finish()
                }
                DeepLinkType.KEYBOARD_THEME.serverName -> {
                    val intent =
                        Intent(context, MainActivity::class.java).apply {
                            putExtra("id", story.themeCategoryId?.toInt())
                            putExtra("landing", "themes")
                        }
                    context.startActivity(intent)
                    finish()
                }
                DeepLinkType.STICKER_PACK.serverName -> {
                    val intent =
                        Intent(context, MainActivity::class.java)
                            .apply {
                                putExtra(
                                    "id",
                                    story.stickerPackId
                                )
                                putExtra(
                                    "landing",
                                    "sticker"
                                )
                            }
                    context.startActivity(intent)
                    finish()
                }
                // Opens the story's ctaUrl through AppUtils2 inside this app's package.
                DeepLinkType.WEBPAGE.serverName -> {
                    AppUtils2.openUriInPackage("com.quadarix.bobbleapp", this, story.ctaUrl)
                    finish()
                }
                else -> {
                    openShareScreen(story, pathToImage)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Starts StatsShareActivity with what it needs to show and track the share. This includes the
     * image path (pathToImage when given, else the stored file), share text, tags as head ids,
     * screen and source flags, the landing story's id and CTA type, and the story's format as both
     * a media type name and a mime type.
     */
    private fun openShareScreen(result: StoryEntity, pathToImage: String?) {
        val intent =
            Intent(
                context,
                StatsShareActivity::class.java
            ).apply {
                putExtra(
                    "screenshot.png",
                    pathToImage ?: result.storyLocalPath
                )
                putExtra(
                    "share_text",
                    result.shareText ?: ""
                )
                putExtra(
                    "card_type",
                    "user_story"
                )
                putExtra(
                    "story_type",
                    "user_story"
                )
                putExtra(
                    "head_ids",
                    result.tags.joinToString()
                )
                putExtra(
                    "screen_name",
                    screenName
                )
                putExtra(
                    "is_from_icon",
                    isFromIcon
                )
                putExtra("internal_story_type",
                    mStoryList[landingIndex].ctaActionType)
                // Uses the same type-to-mime mapping as shareToApp and also records the type as
                // "story_format_type".
                val mimeType:String = when {
                    result.type?.equals(MediaType.VIDEO.name, true) == true -> {
                        putExtra("story_format_type", MediaType.VIDEO.name)
                        "video/*"
                    }
                    result.type?.equals(MediaType.ANIMATED.name, true) == true -> {
                        putExtra("story_format_type", MediaType.ANIMATED.name)
                        "image/gif"
                    }
                    else -> {
                        putExtra("story_format_type", MediaType.STATIC.name)
                        "image/*"
                    }
                }
                putExtra(
                    "story_id",
                    result.serverId
                )
                putExtra(
                    "story_landing_id",
                    mStoryList[landingIndex].serverId
                )
                putExtra(
                    "share_text",
                    result.shareText ?: ""
                )
                putExtra(
                    "story_format",
                    mimeType
                )
            }
        context.startActivity(
            intent
        )
    }

    /**
     * Saves the selected story to public storage. Static images go to <public
     * path>/Stories/<serverId>.png and videos to <public path>/<serverId>.mp4, so serverId 42
     * gives 42.png under Stories and 42.mp4 directly in the public path. Animated stories match
     * neither branch, and stories without a local file are skipped.
     */
    fun saveStory() {
        val story = mStoryList[selectedIndex]
        if (story.storyLocalPath == null) {
            return
        }
        val mimeType = when {
            story.type?.equals(MediaType.VIDEO.name, true) == true -> {
                "video/*"
            }
            story.type?.equals(MediaType.ANIMATED.name, true) == true -> {
                "image/gif"
            }
            else -> {
                "image/*"
            }
        }
        when (mimeType) {
            "image/*" -> {
                val storyBitmap = mStoryList[selectedIndex].bitmap
                var imagePath = "${mStoryList[selectedIndex].serverId}.png"
                imagePath =
                    "${AppPrefs.getInstance().getPublicStoragePath()}${File.separator}Stories/$imagePath"
                // Prefers the rendered bitmap and also writes it to the private share file;
                // otherwise it decodes the stored file, and a failed decode saves nothing.
                val bitmap = if (storyBitmap == null) {
                    val pathImage = mStoryList[selectedIndex].storyLocalPath ?: return
                    val decoded = BitmapFactory.decodeFile(pathImage, BitmapFactory.Options())
                    decoded?.let { Bitmap.createScaledBitmap(it, it.width, it.height, true) }
                } else {
                    val pathShareImage = File(
                        AppPrefs.getInstance().getPrivateFilePath("${File.separator}sotd")
                    ).absolutePath + File.separator + "sotd_share_file.png"
                    BitmapUtils.saveImage(
                        storyBitmap,
                        pathShareImage
                    )
                    storyBitmap
                }
                bitmap?.let {
                    MediaUtils.saveImageToSubfolderAsync(
                        it,
                        imagePath,
                        "Bobble Stories",
                        context,
                        true
                    )
                    // This confirmation is shown only when a bitmap was available to save.
                    Toast.makeText(
                        this@StoryOfTheDayActivity,
                        context.getString(R.string.story_saved_in_gallery),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            "video/*" -> {

                val pathVideo:String = mStoryList[selectedIndex].storyLocalPath ?: return
                var videoPath = "${mStoryList[selectedIndex].serverId}.mp4"
                videoPath =
                    "${AppPrefs.getInstance().getPublicStoragePath()}${File.separator}$videoPath"
                MediaUtils.saveVideoAsync(
                    videoPath,
                    pathVideo,
                    context,
                    "Bobble Stories",
                    true
                )
                // Shown as soon as the asynchronous save starts, not when it finishes.
                Toast.makeText(
                    this@StoryOfTheDayActivity,
                    context.getString(R.string.story_saved_in_gallery),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Shows the ad image and loads its preview URL into it when one is set and the context is
     * still valid for Glide, then binds the ad CTA button to this ad.
     */
    private fun showNativeAd(nativeAd: NativeRecommendationAd) {
        storyAdBinding.bobbleNativeAdImage.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(nativeAd.getPreviewResourceURL())) {
            if (GeneralUtils.isValidContextForGlide(context)) {
                Glide.with(context).load(nativeAd.getPreviewResourceURL()).into(
                    storyAdBinding.bobbleNativeAdImage
                )
            }
        }
        binding.storyAdCtaButton.setOnClickListener(View.OnClickListener { view ->
            onNativeAdClicked(nativeAd, this, view)
        })
    }

    /**
     * Opens the click URL as a VIEW intent in a new task and logs a click impression, but only
     * when the URL is non-empty and an ad is held.
     */
    private fun onNativeAdClicked(nativeAd: NativeRecommendationAd, context: Context, view: View) {
        val clickURL: String = nativeAd.getClickURL()
        if (!TextUtils.isEmpty(clickURL) && this.nativeAd != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(clickURL)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            analytics.logImpressionEvent("BobbleAPI", "native", analytics.getNativeEventId(), nativeAd.getTitle(), Constants.RequestState.CLICKED, nativeAd.getPreviewResourceType(),nativeAd.getRecommendationIdentifier(), "", nativeAd.getSource())
        }
    }

    /**
     * Does nothing until an ad has arrived.
     */
    private fun refreshNativeAd() =
        nativeAd?.let {
            showNativeAd(it)
        }

    /**
     * Picks the bar title and the three share icons from packageName. The first icon is the source
     * app's own icon when packageName appears in a notification group. packageName is then removed
     * from the defaults, and the last two remaining entries pick icons for buttons 2 and 3. If
     * packageName is the middle default, the first and third are shown; if it matches none, the
     * second and third are shown.
     */
    private fun setShareIcons() {
        var defaultIcon = ContextCompat.getDrawable(this, R.drawable.ic_instagram_rounded)
        // The title switches to share_status when AppUtils2's check accepts packageName, and to
        // sotd_share_story otherwise.
        var enable = AppUtils2.isWhatsAppPackage(packageName)
        if(enable){
            binding.collapsibleShareLayoutTitle.text = getString(R.string.share_status)
        }else{
            binding.collapsibleShareLayoutTitle.text = getString(R.string.sotd_share_story)
        }
        try {
            mSOTDPackages.forEach {
                it.packageNames?.forEach { packageName1: String ->
                    if (packageName1 == packageName) {
                        // getApplicationIcon throws for a package that is not installed; the catch
                        // below ends the search and keeps the last icon found.
                        defaultIcon = packageName?.let {
                            packageManager.getApplicationIcon(
                                it
                            ) }
                    }
                }
            }
        } catch (nameEx: PackageManager.NameNotFoundException) {
            nameEx.printStackTrace()
        }

        // Uses the iterator's remove, so deleting entries while looping is allowed.
        shareAppPackages.iterator().run {
            while (hasNext()) {
                if (next() == packageName)
                    remove()
            }
        }
        // Each when lists only the two packages other than its fallback, so an unknown entry shows
        // the fallback icon.
        var firstIcon = when (shareAppPackages[shareAppPackages.size -2]){
            "com.instagram.android"-> ContextCompat.getDrawable(this, R.drawable.ic_instagram)
            "com.facebook.katana"-> ContextCompat.getDrawable(this, R.drawable.ic_facebook)
            else-> ContextCompat.getDrawable(this, R.drawable.ic_whatsapp)
        }
        var secondIcon = when (shareAppPackages[shareAppPackages.size -1]){
            "com.instagram.android"-> ContextCompat.getDrawable(this, R.drawable.ic_instagram)
            "com.whatsapp"-> ContextCompat.getDrawable(this, R.drawable.ic_whatsapp)
            else-> ContextCompat.getDrawable(this, R.drawable.ic_facebook)
        }
        binding.shareDrawable1.setImageDrawable(defaultIcon)
        binding.shareDrawable2.setImageDrawable(firstIcon)
        binding.shareDrawable3.setImageDrawable(secondIcon)
    }

    /**
     * Applies the same animation pair on every finish, including the deep-link exits.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.pull_up_from_bottom, R.anim.push_out_to_bottom)
    }

    /**
     * Finishes through finishAfterTransition instead of the default back handling, which then
     * reaches the overridden finish.
     */
    override fun onBackPressed() {
        finishAfterTransition()
    }

    /**
     * Pause and resume requests from story views are forwarded to the StoryLayout, if it has been
     * built.
     */
    override fun resume() {
        storyAdapter?.resume()
    }

    override fun pause() {
        storyAdapter?.pause2(false)
    }
    override fun onShareLaunched() {
    }

    /**
     * These accessors let outside code, such as the StoryEventListener built in loadStories with
     * this activity, read and change activity state.
     */
    fun getScreenName(): String = screenName

    fun getCurrentPackageName(): String = packageName ?: ""

    fun getStoryList(): List<StoryEntity> = mStoryList

    fun getSelectedIndex(): Int = selectedIndex

    /**
     * Sets the story that the share, save and CTA actions will use; the index is not checked here.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getLandingIndex(): Int = landingIndex

    fun isFromIcon(): Boolean = isFromIcon

    fun getCurrentView(): View? = currentView

    /**
     * This is the view that onResult pauses when it is a video.
     */
    fun setCurrentView(view: View?) {
        currentView = view
    }

    fun getBinding(): StoryOfTheDayBinding = binding

    fun getUiPrefs(): UiPrefs = uiPrefs
}
