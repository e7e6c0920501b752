/*
 * Shows a strip of five app, contact and ad tiles in the keyboard and, with smart search on, swaps
 * in matches for the typed text. init picks the variant and placement ids from the kind of app in
 * focus; loadInstalledApps then leads to loadHorizontalAds, which fills mHorizontalAds from
 * campaign ads or the local ad list. getCurrentText feeds typed text into a debounced subject,
 * generateFilterListNow matches apps, contacts and local ads on an I/O thread, and
 * refreshSearchAds shows the result in the tiles (variant 2) or a vertical list (variant 1).
 * onDetachedFromWindow disposes subscriptions and clears the shared lists.
 */
package com.android.inputmethod.keyboard.veve

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.ads.CampaignAd
import com.android.inputmethod.indic.SuggestedWords
import com.android.inputmethod.indic.WordComposer
import com.android.inputmethod.indic.settings.SettingsValuesForSuggestion
import com.android.inputmethod.keyboard.KeyboardSwitcher
import com.android.inputmethod.keyboard.appnext.AppNextCachedAds
import com.android.inputmethod.latin.PrevWordsInfo
import com.android.inputmethod.latin.ReadOnlyBinaryDictionary
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.R
import com.quadarix.bobbleapp.custom.RoundCornerImageView
import com.quadarix.bobbleapp.model.ContactData
import com.quadarix.bobbleapp.model.Theme
import com.quadarix.bobbleapp.nativeapi.keyboard.BobbleTransliterator
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel
import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.utils.ContextUtils
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import app.errors.MarathiKeyboardApi
import app.errors.ResourceManager
import app.errors.RetrofitClient
import app.analytics5.AdEventLogger
import io.reactivex.MaybeObserver
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import app.callbacks.KeyboardDialogListener
import app.analytics.ContactCache
import managers.EventLogger
import app.analytics.PackageFilter2
import app.analytics.ThemeManager
import org.json.JSONObject
import app.prefs.AdPrefs
import app.prefs.AppPrefs
import app.prefs.AppSettings
import app.prefs.KillSwitchPrefs
import retrofit2.Response
import app.util.AppUtils
import app.util.AppUtils2
import app.util.ConditionUtils
import app.util.Constants
import app.util.ContactHelper
import utils.ContactsReader
import app.util.DebugLog
import app.util.FileUtils2
import app.util.LoadResult
import app.util.NetworkDataUtils
import app.util.PlacementIds
import app.util.PromptSelector
import utils.YtSharing
import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Value of mVariant under which search results fill the five horizontal tiles and, in launchers,
 * installed apps and contacts are searched too; the class itself tests the literal 2.
 */
const val HORIZONTAL_VARIANT: Int = 2

/**
 * Value of mVariant under which search results go to the vertical list, capped at three and topped
 * up with server suggestions; the class tests the literal 1.
 */
const val VERTICAL_VARIANT: Int = 1


/**
 * Entry count the vertical variant needs before its list is shown, matching the literal 3 in
 * generateFilterListNow and showSmartSuggestion.
 */
const val VERTICAL_AD_COUNT = 3

/**
 * Tile count of the strip, adView1 to adView5; loadAds shows nothing for a list shorter than five.
 */
const val HORIZONTAL_AD_COUNT = 5

const val VIEW_TAG = 1

const val TAG = "QuickSearchView"

/**
 * Shortest typed text that counts as a search, matching the length >= 1 checks in getCurrentText
 * and showVerticalView.
 */
const val MINIMUM_LENGTH_SMART_SEARCH = 1

/**
 * This view is passed to SmartSearchAdapter in init; a committed suggestion arrives in
 * onTextCommit, which forwards it to mCommitTextListener and closes the strip.
 */
class QuickSearchView : LinearLayout, CommitText {
    /**
     * init runs from the constructors after the property initializers, so this is still true there
     * and init's early return does not fire; onAttachedToWindow later sets it from PromptSelector
     * and hides the strip when false.
     */
    private var mCanShowIt = true
    private var categoriesSmartSearch: BobbleTransliterator? = null
    private var categoriesDict: ReadOnlyBinaryDictionary? = null
    /**
     * Held weakly; loadInstalledApps skips the recent-app list only when the preference reads an
     * explicit false, so a cleared reference or null preference still loads it.
     */
    private var mBobblePrefs: WeakReference<AppSettings> = WeakReference(BobbleApp.getInstance().bobblePrefs)
    lateinit var theme: Theme
    private lateinit var mCurrentPackage: String

    /**
     * Text in the input field; impressions for local ads and installed apps are logged only while
     * it is empty.
     */
    private var mTextOnField = ""
    /**
     * Last text sent to search; getCurrentText ignores new input equal to it ignoring case and
     * surrounding spaces, and refreshSearchAds falls back to the default strip while it is empty.
     */
    private var mLastTypedText = ""
    private var mLastCategory = ArrayList<String>()

    private var mIsAppNExtSmartSearchEnable = false
    private var mIsCategoryNew = true
    /**
     * Set by onTextCommit so the next getCurrentText call is skipped once and the flag cleared.
     */
    private var mIsSearchedTextClick = false
    /**
     * Cleared by onTextCommit; while false, typed text only restores the default strip.
     */
    private var mCanShowSmartSearch = true

    private var mIsAppStore = false
    /**
     * Items shown for the current search: matched apps and contacts from mAppList, then
     * mFilterList merged in, and in variant 2 topped up from mHorizontalAds.
     */
    private var nativeAds = ArrayList<Any>(3)
    /**
     * Default strip entries: campaign ads overwrite it from index 0 and setPreFetchDataDefault
     * tops it up to five from dummyAdData.
     */
    private val mHorizontalAds = ArrayList<Any>()
    /**
     * Shared result list of generateFilterListNow: cleared at the start of each run and filled on
     * an I/O thread, then read on the main thread by showSmartSuggestion.
     */
    private val mFilterList = ArrayList<Any>()
    /**
     * Installed apps, contacts and contact/number pairs matched in a launcher under variant 2;
     * refreshSearchAds copies it into nativeAds.
     */
    private val mAppList = ArrayList<Any>()
    private val suggestionList = ArrayList<Any>()
    /**
     * Typed text is pushed here by getCurrentText and checkForEnglishLang; fetchAds debounces it
     * so only text left unchanged for 200 ms is searched.
     */
    private val mGetCategoryPublishSubject = PublishSubject.create<String>()
    private var mDisposable: Disposable? = null
    /**
     * Local ads matched by name; init loads them from the ad_list.json resource when this list is
     * empty.
     */
    private var dummyAdData: MutableList<DummyAdData> = PackageFilter2.getInstance().dummyAdDataList
    /**
     * placementId is logged for local and installed-app tiles with no typed entry,
     * smartPlacementId when a typed entry exists, and internalPlacementId for campaign and contact
     * tiles; an empty internalPlacementId makes loadHorizontalAds skip the campaign request.
     */
    private var placementId = ""
    private var internalPlacementId = ""
    private var smartPlacementId = ""

    private var languageWeight = floatArrayOf(-1.0f)
    /**
     * Key into DummyAdData.name; a name missing or empty under it falls back to englishLangCode.
     */
    private var languageCode = "en"
    private var englishLangCode = "en"
    private var mAdditionalFeaturesSettingValues = IntArray(0)
    private var parentView: View? = null
    /**
     * Read from AdPrefs per app kind in init; only the literals 1 and 2 change behaviour in this
     * class.
     */
    private var mVariant = 1

    /**
     * Guards loadDefaultAppNextAds so the default strip is built once; mRunnable checks it too.
     */
    private var isDefaultAdSet = false

    /**
     * Filled by getUserContact and searched by name in generateFilterListNow on an I/O thread; a
     * concurrent map allows reading there while contacts are still being merged in.
     */
    private var contactDataHashMap: ConcurrentHashMap<Int, ContactData> = ConcurrentHashMap()
    private var installedApps = ArrayList<AppNextCachedAds.AppInfo>()
    /**
     * Bound to the looper of the constructing thread; null when that thread has none, and then no
     * timeout is posted.
     */
    private var mCustomTimeOutHandler: Handler? = Looper.myLooper()?.let { Handler(it) }
    lateinit var mWordComposer: WordComposer
    /**
     * Timeout fallback: when no default strip was set yet and the local list can fill five tiles,
     * it shows them and marks the strip as set.
     */
    private val mRunnable =
        Runnable {
            if (!isDefaultAdSet && setPreFetchDataDefault()) {
                setDefaultAdSet(true)
            }
        }

    /**
     * Vertical result list used only in variant 1; showVerticalView pushes nativeAds into it.
     */
    private var mVerticalAdapter: SmartSearchAdapter? = null

    /**
     * Disposed in onDetachedFromWindow together with mDisposable; the observers in this class hand
     * their Disposable to it from onSubscribe.
     */
    private var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * Compiled in init and used by showAd through !!, so showAd depends on init having run first.
     */
    private var pattern: Pattern? = null
    private var matcher: Matcher? = null
    private var mContext: Context
    private var mKbDialogListener: KeyboardDialogListener? = null

    private var mCommitTextListener: CommitText? = null

    private var mDictName = ""
    private var layoutsModel: LayoutsModel? = null

    /**
     * mCurrentPackage is assigned before init because init chooses the variant, placements and
     * icon size from it. Only this constructor sets mWordComposer and the commit listener, the
     * listener after init and the first checkForEnglishLang.
     */
    constructor(
        context: Context,
        currentPackageName: String,
        textOnField: String,
        wordComposer: WordComposer,
        commitTextListener: CommitText
    ) : super(context) {
        mContext = context
        mCurrentPackage = currentPackageName
        mTextOnField = textOnField
        mWordComposer = wordComposer
        init()
        checkForEnglishLang(mLastTypedText)
        mCommitTextListener = commitTextListener
    }

    /**
     * Inflation from XML: mCurrentPackage is empty and mWordComposer stays unset, so init's
     * app-kind checks run against an empty package name.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mContext = context;
        mCurrentPackage = ""
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        mContext = context;
        mCurrentPackage = ""
        init()
    }

    /**
     * Applies the same square size and corner radius to all five tiles.
     */
    private fun changeIconSize(iconDP: Int, radius: Float?) {
        findViewById<AdViewLayout>(R.id.adView1).changeIconSizeTo(iconDP, radius)
        findViewById<AdViewLayout>(R.id.adView2).changeIconSizeTo(iconDP, radius)
        findViewById<AdViewLayout>(R.id.adView3).changeIconSizeTo(iconDP, radius)
        findViewById<AdViewLayout>(R.id.adView4).changeIconSizeTo(iconDP, radius)
        findViewById<AdViewLayout>(R.id.adView5).changeIconSizeTo(iconDP, radius)
    }

    /**
     * Builds the search pipeline: text is debounced for 200 ms, searched by generateFilterList on
     * an I/O thread, and each result handed to refreshSearchAds on the main thread. concatMap runs
     * searches one after another in the order texts were sent, so an older result cannot arrive
     * after a newer one. The Disposable is kept so getCurrentText can see when it was disposed and
     * rebuild it.
     */
    private fun fetchAds() {
        mDisposable = mGetCategoryPublishSubject.debounce(200, TimeUnit.MILLISECONDS, BobbleSchedulers.io())
            .observeOn(BobbleSchedulers.io())
            .concatMap { text ->
                generateFilterList(text).observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { searchView -> refreshSearchAds(searchView) }
            }
            .subscribe({ }) { e -> e.message }
    }

    /**
     * Wraps generateFilterListNow in an Observable subscribed on an I/O thread; any exception is
     * turned into an emission of the current mFilterList, so the inner stream completes normally
     * and the outer pipeline keeps running.
     */
    private fun generateFilterList(lastTypedText: String): Observable<ArrayList<Any>> {

        return Observable.fromCallable { generateFilterListNow(lastTypedText) }.onErrorReturn { mFilterList }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Returns the shared mAppList or mFilterList itself, never a copy, capped at five entries, or
     * three in variant 1. In a launcher under variant 2, installed apps and then contacts are
     * matched first by case-insensitive substring, returning mAppList as soon as it holds five;
     * otherwise local ads follow. Example in variant 1: text matching two local ads leaves fewer
     * than three, so getAutoFillSuggestion adds one server suggestion.
     */
    private fun generateFilterListNow(lastTypedText: String): ArrayList<Any> {
        mFilterList.clear()
        mAppList.clear()

        // Package names of matched installed apps, so the same app is not offered again as a local
        // ad below.
        val installedAppIds: MutableList<String?> = ArrayList()

        if (mVariant == 2) {
            if (PackageFilter2.getInstance().isLauncher(mCurrentPackage)) {
                for (appInfo in installedApps) {
                    if (appInfo?.appname != null && appInfo.appname.contains(lastTypedText, true)) {
                        if (!mAppList.contains(appInfo)) {
                            mAppList.add(appInfo)
                        }
                        installedAppIds.add(appInfo.pname)

                        if (mAppList.size >= 5) {
                            return mAppList
                        }
                    }
                }

                // Each matching contact adds the contact itself and, when WhatsApp is installed,
                // also a pair of the contact and its WhatsApp numbers; the five-item cap is
                // checked after every addition.
                for ((_, value) in contactDataHashMap) {
                    val name = value.name
                    if (name.contains(lastTypedText, true)) {
                        if (!mAppList.contains(value)) {
                            mAppList.add(value)
                        }

                        if (mAppList.size >= 5) {
                            return mAppList
                        }
                        // For each matching contact this runs two content-provider queries on the
                        // current I/O thread.
                        if (AppUtils.isPackageInstalled(context, "com.whatsapp")) {
                            val whatsAppList = getWhatsAppNumbers(value)
                            if (whatsAppList != null) {
                                if (!mAppList.contains(whatsAppList)) {
                                    mAppList.add(whatsAppList)
                                }
                                if (mAppList.size >= 5) {
                                    return mAppList
                                }
                            }
                        }
                    }
                }
            }
        }
        // Lowercased and split on single spaces, so each word becomes a search term; blank text
        // gives one empty term, which every ad name contains, so all local ads match.
        val text = lastTypedText.lowercase(Locale.getDefault())
        // Longest typed words are matched first
        val adsToShow = text.trim().split(" ")
            .sortedWith { s1, s2 -> s2.length.compareTo(s1.length) }
        for (dummyAdData in dummyAdData) {
            for (i in adsToShow.indices) {
                // The name is picked per term from languageCode, falling back to the English key
                // when missing or empty.
                val adNameSmall = dummyAdData.name[languageCode] ?: ""
                val nameWithShortCode = if (adNameSmall.isEmpty()) {
                    dummyAdData.name[englishLangCode] ?: ""
                } else {
                    adNameSmall
                }
                if (nameWithShortCode.trim().contains(adsToShow[i].trim(), true)) {
                    // An ad matching several terms is added only once, but the size checks below
                    // run for every matching term.
                    if (!mFilterList.contains(dummyAdData) && !installedAppIds.contains(dummyAdData.appId)) {
                        mFilterList.add(dummyAdData)
                    }
                    // Variant 1 stops at three entries, every other variant at five.
                    if (mVariant == 1 && mFilterList.size >= 3) {
                        return mFilterList
                    }
                    if (mFilterList.size >= 5) {
                        return mFilterList
                    }
                }
            }
        }
        // Variant 1 with fewer than three local matches asks the suggestion service to fill the
        // list, blocking this I/O thread during the call.
        if (mVariant == 1 && mFilterList.size < 3) {
            return getAutoFillSuggestion(lastTypedText)
        }
        return mFilterList
    }

    /**
     * Requests suggestions for the current package and text, appends each searchString of the
     * suggestions array to mFilterList until it holds three, and blocks until done. A failed call
     * becomes an empty string, whose JSON parse throws and is turned into the unchanged
     * mFilterList, so no error leaves this method. Example: one local match plus four suggestions
     * adds two strings, the list reaching three.
     */
    private fun getAutoFillSuggestion(lastTypedText: String): ArrayList<Any> {
        return MarathiKeyboardApi.getSuggestionString(mCurrentPackage, lastTypedText).onErrorReturn { "" }.map
            { suggestionResponse: String ->
                val json = JSONObject(suggestionResponse)
                val suggestionArray = json.getJSONArray("suggestions")
                for (i in 0 until suggestionArray.length()) {
                    val carouselObject = suggestionArray.getJSONObject(i)
                    mFilterList.add(carouselObject["searchString"])
                    if (mFilterList.size >= 3) break
                }
                mFilterList
            }.onErrorReturn { mFilterList }.blockingSingle()
    }

    /**
     * Returns an empty list when the JSON has no ads array or it is empty; otherwise Gson maps
     * that array to CampaignAd objects. A body that is not a JSON object makes the JSONObject
     * constructor throw.
     */
    private fun parseCampaignAds(json: String): ArrayList<CampaignAd> {
        val jsonResponse = JSONObject(json)
        val list = ArrayList<CampaignAd>()
        if (jsonResponse.has("ads") && jsonResponse.getJSONArray("ads").length() > 0) {
            val type = object : TypeToken<List<CampaignAd>>() {}.type
            val ads: ArrayList<CampaignAd>
            ads = BobbleApp.getInstance().gson.fromJson(jsonResponse.getJSONArray("ads").toString(), type)
            // The parsed ads are returned in order
            for (ad in ads) {
                ad.imageUrl
                ad.imageUrl
                ad.imageUrl
            }
            list.addAll(ads)
        }
        return list
    }

    /**
     * Measures v at exactly the width of frame_parent with unbounded height, giving the height v
     * wants when fully laid out; resizeAnimation uses it as the end value.
     */
    private fun getExpectedHeight(v: View): Int {
        v.measure(
            MeasureSpec.makeMeasureSpec((findViewById<View>(R.id.frame_parent) as MotionLayout).width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return v.measuredHeight
    }

    /**
     * Asks the categories dictionary for suggestions for the composer's word, using the current
     * keyboard's proximity info, the additional-feature settings and languageWeight.
     */
    private fun getPersonalisedTransliteration(
        composer: WordComposer,
        categories: ReadOnlyBinaryDictionary,
        prevWordsInfo: PrevWordsInfo
    ): ArrayList<SuggestedWords.SuggestedWordInfo> {
        val settings = SettingsValuesForSuggestion(true, false, mAdditionalFeaturesSettingValues)
        return categories.getSuggestions(
            composer, prevWordsInfo,
            KeyboardSwitcher.getInstance().getKeyboard().proximityInfo, settings, 0, languageWeight
        )
    }

    /**
     * Does nothing without READ_CONTACTS permission. Uses ContactCache when it holds contacts;
     * otherwise reads device contacts through a Single built with the I/O scheduler, and a later
     * callback merges them into contactDataHashMap, so searches run before that see no contacts.
     */
    private fun getUserContact() {
        if (mContext.checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            if (ContactCache.getContacts() != null) {
                contactDataHashMap.putAll(ContactCache.getContacts()!!)
            } else {
                Single.o {
                    ContactsReader(context).readContacts()
                }.y(BobbleSchedulers.io()).j { disposable ->
                    mCompositeDisposable?.c(disposable)
                }.k { contacts -> contactDataHashMap.putAll(contacts) }
                    .s(BobbleSchedulers.main()).t()
            }
        }
    }

    // Collects the numbers of the WhatsApp raw contact that has the given contact's name
    private fun getWhatsAppNumbers(contactName: ContactData): Pair<ContactData, List<String>>? {
        // Returns null when no raw contact matches or a query throws. The name must equal the raw
        // contact's primary display name exactly. Every occurrence of "Message " is removed from a
        // number, so "Message 12345" becomes "12345". Both cursors are closed in finally whichever
        // way the method leaves.
        val numbers: MutableList<String> = ArrayList()
        var cursor: Cursor? = null
        var cursor2: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts._ID),
                "${ContactsContract.RawContacts.ACCOUNT_TYPE}= ? AND ${ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY} = ?",
                arrayOf("com.whatsapp", contactName.name), null
            )
            // Only the first matching raw contact is read; others with the same name are ignored.
            if (cursor != null && cursor.moveToNext()) {
                val userWhatsappMsgId = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts._ID))
                cursor2 = context.contentResolver.query(
                    ContactsContract.Data.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.StructuredName.DATA3),
                    "mimetype = ? AND raw_contact_id = ? ",
                    arrayOf("vnd.android.cursor.item/vnd.com.whatsapp.profile", userWhatsappMsgId), null
                )
                // Each non-empty DATA3 value of that raw contact's profile rows becomes one
                // number.
                while (cursor2 != null && cursor2.moveToNext()) {
                    var number: String? = cursor2.getString(0)
                    if (!TextUtils.isEmpty(number)) {
                        number = if (number!!.startsWith("Message ")) {
                            number.replace("Message ", "")
                        } else {
                            number
                        }
                        String.format("%s - %s", contactName, number)
                        numbers.add(number)
                    }
                }
                // A found raw contact gives a pair even when no number was read, so callers get an
                // empty list rather than null.
                return Pair(contactName, numbers)
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        } finally {
            cursor?.close()
            cursor2?.close()
        }
        return null
    }

    /**
     * Hides the strip, logs its disappearance with a timestamp in seconds, and shows the top bars
     * again.
     */
    private fun hideView() {
        parentView?.visibility = GONE
        EventLogger.getInstance().logEvent("kb_home", "feature", "quick_search_tool_disappeared", "", System.currentTimeMillis() / 1000)

        KeyboardSwitcher.getInstance().showTopBars()
    }

    /**
     * Runs from every constructor: inflates the layout, reads the smart-search switch, picks
     * variant and placement ids for app stores, launchers or other apps, builds the vertical
     * adapter, colours the tiles by theme, and starts loading local ads, installed apps and
     * contacts.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with this as root attaches the layout and returns this view, so parentView is
        // the QuickSearchView itself and hiding it hides the whole view.
        parentView = inflater.inflate(R.layout.layout_quicksearch, this)
        mIsAppNExtSmartSearchEnable = KillSwitchPrefs.getInstance().isAppnextSmartSearch
        if (!mCanShowIt) {
            return
        }
        val themeIs: Theme = ThemeManager.getInstance().theme
        theme = themeIs
        val stripLayout = findViewById<View>(R.id.stripLayout)
        // App stores take their variant per store kind and launchers their own; every other app
        // falls into the last branch with the browser placements.
        if (PackageFilter2.getInstance().isAppStore(mCurrentPackage)) {
            if (PackageFilter2.getInstance().isPlayStore(mCurrentPackage)) {
                mVariant = AdPrefs.getInstance().getVariantType(AppType.PLAY_STORE.name)
                internalPlacementId = PlacementIds.getPlacementId(
                    "InternalAds",
                    "quick_search",
                    "quick_search_playstore",
                    "internal",
                    Constants.ShareSource.KEYBOARD
                )

                placementId = PlacementIds.getPlacementId(
                    "AppNextSDK",
                    "quick_search",
                    "quick_search_playstore",
                    "native",
                    Constants.ShareSource.KEYBOARD
                )
            } else {
                mVariant = AdPrefs.getInstance().getVariantType(AppType.APP_STORE.name)
                internalPlacementId = PlacementIds.getPlacementId(
                    "InternalAds",
                    "quick_search",
                    "quick_search_appstore",
                    "internal",
                    Constants.ShareSource.KEYBOARD
                )
                placementId = PlacementIds.getPlacementId(
                    "AppNextSDK",
                    "quick_search",
                    "quick_search_appstore",
                    "native",
                    Constants.ShareSource.KEYBOARD
                )
            }
            mIsAppStore = true
        } else if (PackageFilter2.getInstance().isLauncher(mCurrentPackage)) {
            placementId = PlacementIds.getPlacementId(
                "AppNextSDK",
                "quick_search",
                "quick_search_launcher",
                "native",
                Constants.ShareSource.KEYBOARD
            )
            internalPlacementId = PlacementIds.getPlacementId(
                "InternalAds",
                "quick_search",
                "quick_search_launcher",
                "internal",
                Constants.ShareSource.KEYBOARD
            )
            mIsAppStore = false
            mVariant = AdPrefs.getInstance().getVariantType(AppType.LAUNCHER.name)
        } else {
            placementId = PlacementIds.getPlacementId(
                "AppNextSDK",
                "quick_search",
                "quick_search_browser",
                "native",
                Constants.ShareSource.KEYBOARD
            )
            internalPlacementId = PlacementIds.getPlacementId(
                "InternalAds",
                "quick_search",
                "quick_search_browser",
                "internal",
                Constants.ShareSource.KEYBOARD
            )
            mIsAppStore = false
            mVariant = AdPrefs.getInstance().getVariantType(AppType.BROWSER.name)
        }

        // For app stores and launchers this also hides the top bars.
        setIconSize()

        smartPlacementId = PlacementIds.getPlacementId(
            "AppNextSDK",
            "smart_search",
            "smart_search_pre_fetch",
            "native",
            Constants.ShareSource.KEYBOARD
        )

        findViewById<RecyclerView>(R.id.rv_smart_search).layoutManager = LinearLayoutManager(mContext)
        val isLightTheme = theme.isLightTheme
        val ads = ArrayList<Any>()
        mVerticalAdapter = SmartSearchAdapter(mContext, isLightTheme, ads, this, mCurrentPackage, smartPlacementId, installedApps)

        findViewById<RecyclerView>(R.id.rv_smart_search).adapter = mVerticalAdapter

        // With no item animator, list updates while typing appear at once.
        findViewById<RecyclerView>(R.id.rv_smart_search).itemAnimator = null

        // Starts hidden; loadAds makes it visible once five entries exist, and top bars are
        // restored for app stores and launchers.
        parentView?.visibility = GONE
        checkTopBars(false)
        // Ad names are shown up to the first -, \, | or :
        pattern = Pattern.compile("[-\\\\|:]")
        // When the local list is still empty and the ad_list.json resource exists, it is loaded in
        // the background and its entries appended to dummyAdData when done.
        val smallFontFilePath = AppPrefs.getInstance()
            .getFullPath(File.separator + "resources" + File.separator + "ad_list.json")
        if (dummyAdData.isEmpty() && FileUtils2.isFilePath(smallFontFilePath)) {
            ResourceManager.getInstance().loadDummyAdsAsync(
                smallFontFilePath
            ) { _: Long ->
                dummyAdData.addAll(PackageFilter2.getInstance().dummyAdDataList)
            }
        }

        // Starts the chain recent apps, then campaign ads, then the default strip; contacts load
        // alongside.
        loadInstalledApps()

        getUserContact()

        // Colours the background, the strip and all five tile labels for the light or dark theme.
        if (::theme.isInitialized) {
            if (theme.isLightTheme) {
                this.setBackgroundColor(ContextCompat.c(mContext, R.color.light_theme_bg))
                findViewById<View>(R.id.down_arrow).setBackgroundResource(R.drawable.down_arrow)


                stripLayout.setBackgroundColor(
                    ContextCompat.c(
                        mContext,
                        R.color.bobble_bar_light
                    )
                )
                findViewById<AdViewLayout>(R.id.adView1).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.BLACK)
                findViewById<AdViewLayout>(R.id.adView2).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.BLACK)
                findViewById<AdViewLayout>(R.id.adView3).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.BLACK)
                findViewById<AdViewLayout>(R.id.adView4).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.BLACK)
                findViewById<AdViewLayout>(R.id.adView5).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.BLACK)
            } else {

                this.setBackgroundColor(ContextCompat.c(mContext, R.color.dark_theme_bg))
                findViewById<View>(R.id.down_arrow).setBackgroundResource(R.drawable.down_arrow)

                stripLayout.setBackgroundColor(ContextCompat.c(mContext, R.color.bobble_bar_dark))
                findViewById<AdViewLayout>(R.id.adView1).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.WHITE)
                findViewById<AdViewLayout>(R.id.adView2).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.WHITE)
                findViewById<AdViewLayout>(R.id.adView3).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.WHITE)
                findViewById<AdViewLayout>(R.id.adView4).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.WHITE)
                findViewById<AdViewLayout>(R.id.adView5).findViewById<TextView>(R.id.iconTextView2).setTextColor(Color.WHITE)
            }
        }


        findViewById<View>(R.id.down_arrow).setOnClickListener {
            (findViewById<View>(R.id.frame_parent) as MotionLayout).f0(
                R.id.startQuickSearch,
                R.id.endQuickSearch
            )
            (findViewById<View>(R.id.frame_parent) as MotionLayout).j0()
        }
        (findViewById<View>(R.id.frame_parent) as MotionLayout).setTransitionListener(
            object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(p0: MotionLayout?, p1: Int, p2: Int) {}
                override fun onTransitionChange(p0: MotionLayout?, p1: Int, p2: Int, p3: Float) {}
                // A completed transition at any progress other than 0 counts as collapsing the
                // strip and hides it.
                override fun onTransitionCompleted(p0: MotionLayout?, p1: Int) {
                    if ((findViewById<View>(R.id.frame_parent) as MotionLayout).progress != 0.0f) {
                        hideView()
                    }
                }

                override fun onTransitionTrigger(
                    p0: MotionLayout?,
                    p1: Int,
                    p2: Boolean,
                    p3: Float
                ) {
                }
            })
    }

    /**
     * Shows nothing unless the list holds at least five items; then the first five fill adView1 to
     * adView5, the strip becomes visible and, for app stores and launchers, the top bars are
     * hidden. key is the typed text for search results and empty for the default strip, which
     * decides the logged placement in showAd.
     */
    private fun loadAds(nativeAdlist: ArrayList<Any>, key: String?) {

        if (nativeAdlist.size < 5) {
            DebugLog.logVerbose("loadAds() : nativeAdlist count : " + nativeAdlist.size)
            return;
        }

        parentView?.visibility = VISIBLE

        showAd(nativeAdlist[0], findViewById(R.id.adView1), key)
        showAd(nativeAdlist[1], findViewById(R.id.adView2), key)
        showAd(nativeAdlist[2], findViewById(R.id.adView3), key)
        showAd(nativeAdlist[3], findViewById(R.id.adView4), key)
        showAd(nativeAdlist[4], findViewById(R.id.adView5), key)

        // With smart search on and the subject's g() false, the pipeline is started and the
        // current field text searched.
        if (mIsAppNExtSmartSearchEnable && !mGetCategoryPublishSubject.g()) {
            fetchAds()
            getCurrentText(mTextOnField, mWordComposer)
        }

        checkTopBars(true)
    }

    /**
     * Builds the default strip once: the first call sets isDefaultAdSet, then shows mHorizontalAds
     * if it holds at least target entries, else tops it up from the local list. Example: three
     * campaign ads with target 5 go to setPreFetchDataDefault, which adds two local ads.
     */
    private fun loadDefaultAppNextAds(target: Int) {
        mCustomTimeOutHandler?.postDelayed(mRunnable, 1500)
        if (!isDefaultAdSet) {
            isDefaultAdSet = true
            mCustomTimeOutHandler?.removeCallbacksAndMessages(null)
            if (mHorizontalAds.isNotEmpty() && mHorizontalAds.size >= target) {
                loadAds(mHorizontalAds, "")
            } else {
                setPreFetchDataDefault()
            }
        }
    }

    /**
     * An empty internal placement id skips the campaign request and goes straight to the default
     * strip.
     */
    private fun loadHorizontalAds() {
        if (internalPlacementId.isEmpty()) {
            loadDefaultAppNextAds(5)
        } else {
            getCampaignAds()
        }
    }

    /**
     * Opens the package's launch activity; a package without one is ignored and a start failure is
     * only logged.
     */
    private fun openInstalledAppWithPackageName(packageName: String?) {
        if (!packageName.isNullOrEmpty()) {
            try {
                val packageManager = context.packageManager
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                if (intent != null) {
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                DebugLog.logError("Error in opening app $packageName")
            }
        }
    }

    /**
     * Picks the package field matching each item type; contacts, pairs and strings do nothing
     * here.
     */
    private fun openTargetApplication(item: Any) {
        if (item is DummyAdData) {
            openInstalledAppWithPackageName(item.appId)
        } else if (item is AppNextCachedAds.AppInfo) {
            openInstalledAppWithPackageName(item.pname)
        } else if (item is CampaignAd) {
            openInstalledAppWithPackageName(item.packageName)
        }
    }

    /**
     * Falls back to the default strip when smart search was turned off by a commit or no text was
     * typed.
     */
    private fun refreshSearchAds(searchView: List<Any>?) {
        if (!mCanShowSmartSearch || ConditionUtils.isEmpty(mLastTypedText) || mLastTypedText.length < 1) {
            showHorizontalView()
            return
        }

        // The result argument is only tested for null; the shown items come from mAppList and, in
        // showSmartSuggestion, mFilterList. With the smart-search switch off, the default strip is
        // shown instead.
        if (mCanShowSmartSearch && mIsAppNExtSmartSearchEnable) {
            if (searchView != null) {
                nativeAds.clear()
                if (mAppList.isNotEmpty()) {
                    nativeAds.addAll(mAppList)
                }
                showSmartSuggestion()
            }
            return
        }
        showHorizontalView()
    }

    /**
     * Animates view2's height from view's current height to view2's full measured height over 100
     * ms with ease-in-out, so view2 grows or shrinks in view's place. Example: a 60 px strip
     * replaced by a list measuring 180 px passes through heights from 60 to 180.
     */
    private fun resizeAnimation(view: View, view2: View) {
        val anim = ValueAnimator.ofInt(view.height, getExpectedHeight(view2)).setDuration(100)
        anim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            view2.layoutParams.height = value
            view2.requestLayout()

            // Visibility is swapped on every update frame, so view is gone from the first frame of
            // the animation.
            view.visibility = GONE
            view2.visibility = VISIBLE
        }
        val animSet = AnimatorSet()
        animSet.interpolator = AccelerateDecelerateInterpolator()
        animSet.play(anim)
        animSet.start()
    }

    /**
     * Calls success with the response's location value, or url when that is null, only when the
     * response's b() value is 308; every other value leaves success uncalled.
     */
    private fun resolveDynamicUrl(url: String, success: (String) -> Unit) {
        RetrofitClient.instance
            .createService(url)
            .y(BobbleSchedulers.io())
            .s(BobbleSchedulers.main())
            .b(object : SingleObserver<Response<Unit>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable?.c(d)
                }

                override fun onSuccess(data: Response<Unit>) {
                    when (data.b()) {
                        308 -> {
                            val link = data.e().c("location") ?: url
                            success.invoke(link)
                            return
                        }
                    }
                }


                override fun onError(e: Throwable) {
                    throw Exception("Network call failed: message " + e.message)
                }
            })
    }

    /**
     * App stores and launchers get 44 dp tiles with radius 10 and hidden top bars, browsers 28 dp
     * with radius 6, and other apps keep the layout's size.
     */
    private fun setIconSize() {
        if (PackageFilter2.getInstance().isAppStore(mCurrentPackage) || PackageFilter2.getInstance().isLauncher(
                mCurrentPackage
            )
        ) {
            parentView?.let { changeIconSize(44, 10.toFloat()) }
            KeyboardSwitcher.getInstance().hideTopBars()
        } else if (PackageFilter2.getInstance().isBrowser(mCurrentPackage)) {
            parentView?.let { changeIconSize(28, 6.toFloat()) }
        }
    }

    /**
     * Tops mHorizontalAds up to exactly five with local ads taken from the index where it ends,
     * then shows them and returns true. Example: two campaign ads and eight local ads add local
     * entries 2, 3 and 4. An empty local list, or fewer than five entries in both lists together,
     * hides the strip and returns false.
     */
    private fun setPreFetchDataDefault(): Boolean {
        if (dummyAdData.isEmpty() || (dummyAdData.size + mHorizontalAds.size) < 5) {
            parentView?.visibility = GONE
            return false
        }
        mHorizontalAds.addAll(dummyAdData.subList(mHorizontalAds.size, 5))
        loadAds(mHorizontalAds, "")
        return true
    }

    /**
     * Binds one item to a tile by its runtime type: local ad, installed app, campaign ad, contact,
     * or contact/number pair; any other type leaves the tile unchanged. Each branch sets icon,
     * label and click action and logs an impression, for local ads and installed apps only while
     * the field is empty. A non-empty typedEntry marks events as search results and, for those two
     * kinds, switches to smartPlacementId.
     */
    fun showAd(nativeAd: Any, adViewParent: View, typedEntry: String?) {
        if (nativeAd is DummyAdData) {

            if (mTextOnField.isEmpty() || mTextOnField.length < 1) {
                AdEventLogger.logAdImpression(
                    nativeAd.appId, typedEntry,
                    "Horizontal", "",
                    if (typedEntry.isNullOrEmpty()) placementId else smartPlacementId,
                    "local", !typedEntry.isNullOrBlank(), mDictName, if (mVariant == 2) "A" else "B"
                )

            }

            // Evaluated at bind time, so apps loaded afterwards do not change this tile's click
            // action.
            val isInstalledApp = isInstalledApplication(nativeAd.appId)
            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).visibility = VISIBLE
            adViewParent.findViewById<AppCompatImageView>(R.id.iv_subtype_icon).visibility = GONE
            adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).visibility = GONE
            if (AppUtils2.isContextAlive(mContext)) {
                Glide.u(mContext).load(nativeAd.iconURL)
                    .k0(ColorDrawable(GeneralUtils.getRandomDrawableColor(mContext)))
                    .into(adViewParent.findViewById<RoundCornerImageView>(R.id.iconImageView2))
            }

            // The label takes the name under languageCode, or the English one when that is missing
            // or empty.
            var text: String = nativeAd.name[languageCode] ?: ""
            if (text.isEmpty()) {
                text = nativeAd.name[englishLangCode] ?: ""
            }
            var dd = text
            matcher = pattern!!.matcher(text)
            if (matcher!!.find()) {
                dd = text.subSequence(0, matcher!!.start()).toString()
            }

            adViewParent.findViewById<TextView>(R.id.iconTextView2).text = dd

            // Installed apps open directly; other local ads open their click URL when appId is
            // empty, otherwise the store page for appId.
            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).setOnClickListener {

                if (isInstalledApp) {
                    openTargetApplication(nativeAd)

                } else {
                    if (nativeAd.appId.isNullOrEmpty()) {
                        AppUtils2.openUrl(
                            mCurrentPackage,
                            mContext,
                            nativeAd.clickURL
                        )
                    } else {
                        AppUtils2.openPlayStore(nativeAd.appId, mContext)
                    }
                }

                AdEventLogger.logAdClick(
                    nativeAd.appId, typedEntry,
                    "Horizontal", "",
                    if (typedEntry.isNullOrEmpty()) placementId else smartPlacementId,
                    "local", !typedEntry.isNullOrBlank(), mDictName, if (mVariant == 2) "A" else "B"
                )
            }

        } else if (nativeAd is AppNextCachedAds.AppInfo) {

            // Installed apps always log with source local, like local ads.
            if (mTextOnField.isEmpty() || mTextOnField.length < 1) {
                AdEventLogger.logAdImpression(
                    nativeAd.pname,
                    typedEntry,
                    "Horizontal",
                    "",
                    if (typedEntry.isNullOrEmpty()) placementId else smartPlacementId,
                    "local",
                    !typedEntry.isNullOrBlank(),
                    mDictName,
                    if (mVariant == 2) "A" else "B"
                )
            }

            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).visibility = VISIBLE
            adViewParent.findViewById<AppCompatImageView>(R.id.iv_subtype_icon).visibility = GONE
            adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).visibility = GONE
            try {
                if (AppUtils2.isContextAlive(mContext)) {
                    val appIcon = mContext.packageManager
                        .getApplicationIcon(nativeAd.pname)
                    adViewParent.findViewById<RoundCornerImageView>(R.id.iconImageView2)
                        .setImageDrawable(appIcon)
                }
            } catch (e: Exception) {
            }
            // The app name is cut at the same separator characters as local ad names.
            var dd = nativeAd.appname
            matcher = pattern!!.matcher(nativeAd.appname)
            if (matcher!!.find()) {
                dd = dd.subSequence(0, matcher!!.start()).toString()
            }

            adViewParent.findViewById<TextView>(R.id.iconTextView2).text = dd

            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).setOnClickListener {
                openTargetApplication(nativeAd)
                AdEventLogger.logAdClick(
                    nativeAd.pname, typedEntry,
                    "Horizontal", "",
                    if (typedEntry.isNullOrEmpty()) placementId else smartPlacementId,
                    "local", !typedEntry.isNullOrBlank(), mDictName, if (mVariant == 2) "A" else "B"
                )
            }

        } else if (nativeAd is CampaignAd) {

            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).visibility = VISIBLE
            adViewParent.findViewById<AppCompatImageView>(R.id.iv_subtype_icon).visibility = GONE
            adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).visibility = GONE
            if (AppUtils2.isContextAlive(mContext)) {
                Glide.u(mContext).load(nativeAd.iconUrl)
                    .k0(ColorDrawable(GeneralUtils.getRandomDrawableColor(mContext)))
                    .into(adViewParent.findViewById<RoundCornerImageView>(R.id.iconImageView2))
            }
            AdEventLogger.logAdImpression(
                nativeAd.packageName, typedEntry,
                "Horizontal", "", internalPlacementId, "internal_ad",
                !typedEntry.isNullOrBlank(), mDictName, if (mVariant == 2) "A" else "B"
            )
            // A null title gives an empty label; otherwise the first letter of each
            // space-separated word is uppercased.
            adViewParent.findViewById<TextView>(R.id.iconTextView2).text =
                if (nativeAd.title == null) "" else getTitleCase(nativeAd.title!!, " ")

            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).setOnClickListener {
                YtSharing.openAd(nativeAd.packageName, nativeAd.clickUrl, nativeAd.deepLink, mContext)
                AdEventLogger.logAdClick(
                    nativeAd.packageName, typedEntry,
                    "Horizontal", "", internalPlacementId,
                    "internal_ad", !typedEntry.isNullOrBlank(), mDictName, if (mVariant == 2) "A" else "B"
                )
            }
        } else if (nativeAd is ContactData) {

            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).visibility = VISIBLE
            adViewParent.findViewById<AppCompatImageView>(R.id.iv_subtype_icon).visibility =
                VISIBLE

            adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).visibility = GONE
            // A random colour fills the icon first; when the photo result arrives, Empty shows the
            // name's first letter in the placeholder and Success loads the bitmap into the icon.
            adViewParent.findViewById<RoundCornerImageView>(R.id.iconImageView2)
                .setImageDrawable(
                    ColorDrawable(
                        GeneralUtils.getRandomDrawableColor(
                            ContextUtils.changeTheme(mContext, true)
                        )
                    )
                )
            if (AppUtils2.isContextAlive(mContext)) {
                ContactHelper.Instance.photoStream(nativeAd.contactId, mContext).s(BobbleSchedulers.main()).g { m1: LoadResult ->
                    if (m1 is LoadResult.Empty) {
                        if (!nativeAd.name.isNullOrBlank()) {
                            // Only the first character is shown, uppercased with UK rules when it
                            // is lower case.
                            adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).text =
                                nativeAd.name[0].toString()
                                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.UK) else it.toString() }
                        }
                        adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).visibility =
                            VISIBLE
                    } else if (m1 is LoadResult.Success) {
                        Glide.u(mContext).c().load(m1.value as Bitmap?)
                            .k0(ColorDrawable(GeneralUtils.getRandomDrawableColor(ContextUtils.changeTheme(mContext, true))))
                            .into(adViewParent.findViewById<RoundCornerImageView>(R.id.iconImageView2))
                    }
                }.t()
            }
            AdEventLogger.logAdImpression(
                "", typedEntry,
                "Horizontal", "", internalPlacementId, "user_contact",
                !typedEntry.isNullOrBlank(), mDictName,
                if (mVariant == 2) "A" else "B"
            )
            adViewParent.findViewById<AppCompatImageView>(R.id.iv_subtype_icon)
                .setImageDrawable(
                    ContextCompat.e(
                        context,
                        R.drawable.telephone
                    )
                )

            adViewParent.findViewById<TextView>(R.id.iconTextView2).text =
                getTitleCase(nativeAd.name, " ")
            // A click logs the event and opens the contact by its id.
            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).setOnClickListener {
                AdEventLogger.logAdClick(
                    "", typedEntry, "Horizontal", "", internalPlacementId,
                    "phone_contact", !typedEntry.isNullOrBlank(), mDictName, if (mVariant == 2) "A" else "B"
                )
                ContactHelper.openContact(nativeAd.contactId.toString())
            }
        } else if (nativeAd is Pair<*, *>) {

            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).visibility = VISIBLE
            adViewParent.findViewById<AppCompatImageView>(R.id.iv_subtype_icon).visibility =
                VISIBLE
            adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).visibility = GONE
            // The pair comes from getWhatsAppNumbers: first is the contact, second its numbers.
            val data = nativeAd.first as ContactData
            val number = nativeAd.second as List<String>
            adViewParent.findViewById<RoundCornerImageView>(R.id.iconImageView2)
                .setImageDrawable(
                    ColorDrawable(
                        GeneralUtils.getRandomDrawableColor(
                            ContextUtils.changeTheme(mContext, true)
                        )
                    )
                )
            if (AppUtils2.isContextAlive(mContext)) {
                ContactHelper.Instance.photoStream(data.contactId, mContext).s(BobbleSchedulers.main()).g { m1: LoadResult ->
                    if (m1 is LoadResult.Empty) {
                        if (!data.name.isNullOrBlank()) {
                            adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).text =
                                data.name[0].toString()
                                    .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.UK) else it.toString() }
                        }
                        adViewParent.findViewById<TextView>(R.id.tv_icon_placeholder).visibility =
                            VISIBLE
                    } else if (m1 is LoadResult.Success) {
                        Glide.u(mContext).c().load(m1.value as Bitmap?)
                            .k0(ColorDrawable(GeneralUtils.getRandomDrawableColor(ContextUtils.changeTheme(mContext, true))))
                            .into(adViewParent.findViewById<RoundCornerImageView>(R.id.iconImageView2))
                    }
                }.t()
            }
            AdEventLogger.logAdImpression(
                "", typedEntry,
                "Horizontal", "", internalPlacementId,
                "phone_whatsapp_contact", !typedEntry.isNullOrBlank(), mDictName, if (mVariant == 2) "A" else "B"
            )
            adViewParent.findViewById<AppCompatImageView>(R.id.iv_subtype_icon)
                .setImageDrawable(
                    ContextCompat.e(
                        context,
                        R.drawable.whatsapp
                    )
                )

            adViewParent.findViewById<TextView>(R.id.iconTextView2).text =
                getTitleCase(data.name, " ")
            adViewParent.findViewById<RelativeLayout>(R.id.ll_dummy).setOnClickListener {

                AdEventLogger.logAdClick(
                    "", typedEntry,
                    "Horizontal", "", internalPlacementId,
                    "user_whatsapp_contact", !typedEntry.isNullOrBlank(), mDictName, if (mVariant == 2) "A" else "B"
                )
                // No numbers means nothing happens after logging; exactly one number opens the
                // chat directly.
                if (number.isEmpty()) {
                    return@setOnClickListener
                }
                // Several numbers open SelectContactView for the contact as a keyboard dialog.
                if (number.size > 1) {
                    mKbDialogListener?.showKeyboardDialog(
                        SelectContactView(
                            mContext, data, mKbDialogListener, true,
                            theme.isLightTheme
                        )
                    )
                } else ContactHelper.openWhatsApp(context, number[0])
            }
        }
    }

    /**
     * In variant 1, when the strip is not visible, animates from the vertical list back to the
     * strip. It then reloads the default strip and clears the search results.
     */
    private fun showHorizontalView() {
        if (mVariant == 1 && findViewById<LinearLayout>(R.id.ll_adParent).visibility != VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_adParent).visibility = INVISIBLE
            findViewById<RecyclerView>(R.id.rv_smart_search).visibility = VISIBLE
            resizeAnimation(
                findViewById<RecyclerView>(R.id.rv_smart_search),
                findViewById<LinearLayout>(R.id.ll_adParent)
            )
        }
        // Five entries are needed because loadAds shows nothing with fewer.
        if (mHorizontalAds.size >= 5) {
            loadAds(mHorizontalAds, "")
        }
        nativeAds.clear()
    }

    /**
     * Merges mFilterList into nativeAds, inserting each item at index 0 only when the category is
     * not new, nativeAds is non-empty and the variant is 2; otherwise items are appended.
     * Inserting one by one at the front reverses their order, so [a, b] ends up as b, a ahead of
     * the rest.
     */
    private fun showSmartSuggestion() {
        addUniqueData(
            nativeAds,
            mFilterList,
            if (mIsCategoryNew || nativeAds.size <= 0 || mVariant != 2) -1 else 0
        )

        // Variant 2 tops up with default tiles below five and shows them; variant 1 shows the
        // vertical list once three items exist.
        if (mVariant == 2) {
            if (nativeAds.size < 5) {
                addUniqueData(nativeAds, mHorizontalAds)
            }
            loadAds(nativeAds, mLastTypedText)
        } else if (nativeAds.size >= 3) {
            showVerticalView()
        }
    }

    /**
     * Only in variant 1: pushes nativeAds and the typed text to the adapter and, if the list is
     * hidden and text exists, animates from the strip to the list.
     */
    private fun showVerticalView() {
        if (mVariant == 1 && nativeAds.isNotEmpty()) {
            mVerticalAdapter?.updateList(nativeAds, languageCode, mLastTypedText, mDictName)
            if (findViewById<RecyclerView>(R.id.rv_smart_search).visibility != VISIBLE
                && ConditionUtils.isNotEmpty(mLastTypedText) && mLastTypedText.length >= 1
            ) {
                findViewById<LinearLayout>(R.id.ll_adParent).visibility = VISIBLE
                findViewById<RecyclerView>(R.id.rv_smart_search).visibility = INVISIBLE
                resizeAnimation(
                    findViewById<LinearLayout>(R.id.ll_adParent),
                    findViewById<RecyclerView>(R.id.rv_smart_search)
                )
            }
        }
    }

    /**
     * Adds each item whose key containsAd does not find in list. The key is a campaign ad's
     * package, an installed app's package, or toString for anything else, so local ads use appId
     * or their click URL. With startIndex 0 each item goes to the front.
     */
    fun addUniqueData(list: ArrayList<Any>, newList: List<Any>, startIndex: Int = -1) {
        newList.forEach {
            val pname = when {
                it is CampaignAd -> {
                    it.packageName ?: it.toString()
                }
                it is AppNextCachedAds.AppInfo -> it.pname
                else -> it.toString()
            }
            if (containsAd(list, pname.trim()) == -1) {
                if (startIndex > -1) {
                    list.add(startIndex, it)
                } else list.add(it)
            }
        }
    }

    /**
     * Drops both category dictionaries and, with smart search on and the subject's g() true, sends
     * currentInputText into the search pipeline.
     */
    fun checkForEnglishLang(currentInputText: String) {
        if (mIsAppNExtSmartSearchEnable) {
            categoriesSmartSearch = null
            categoriesDict = null
            if (mGetCategoryPublishSubject.g()) {
                mGetCategoryPublishSubject.onNext(currentInputText)
            }
        }
    }

    /**
     * Only app stores and launchers touch the top bars: true hides them while the strip shows,
     * false shows them again.
     */
    fun checkTopBars(isVisiblity: Boolean) {
        if (!PackageFilter2.getInstance().isAppStore(mCurrentPackage) && !PackageFilter2.getInstance()
                .isLauncher(mCurrentPackage)
        ) return
        if (isVisiblity) {
            KeyboardSwitcher.getInstance().hideTopBars()
        } else {
            KeyboardSwitcher.getInstance().showTopBars()
        }
    }

    /**
     * Returns the index of the first match or -1: campaign ads match on package name ignoring
     * case, everything else on exact toString.
     */
    fun containsAd(list: ArrayList<Any>, packageName: String): Int {
        list.forEachIndexed { index, adData ->
            val match = if (adData is CampaignAd) {
                packageName.equals(adData.packageName, true)
            } else {
                packageName == adData.toString()
            }
            if (match) {
                return index
            }
        }
        return -1
    }

    /**
     * Requests five campaign ads for the internal placement, parses the JSON reply into CampaignAd
     * objects, and handles the result on the main thread. Success and error both continue with
     * loadDefaultAppNextAds(5). Example: three ads returned into an empty list leave three
     * entries, and the default path adds two local ones.
     */
    fun getCampaignAds() {
        var currenTimeInMill = System.currentTimeMillis()
        AdManager.fetchCampaignAds(
            mCurrentPackage,
            internalPlacementId,
            5, null
        ).h(BobbleSchedulers.io()).e { json: String ->
            parseCampaignAds(json)
        }.f(AndroidSchedulers.mainThread()).b(object : MaybeObserver<List<CampaignAd>> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable?.c(d)
            }

            // Overwrites by index instead of clearing, so earlier entries beyond the returned
            // count remain.
            override fun onSuccess(internalAds: List<CampaignAd>) {
                if (internalAds.isNotEmpty()) {
                    internalAds.forEachIndexed { index, data ->
                        if (mHorizontalAds.size > index) {
                            mHorizontalAds[index] = data
                        } else {
                            mHorizontalAds.add(data)
                        }
                    }
                }
                System.currentTimeMillis() - currenTimeInMill
                loadDefaultAppNextAds(5)
            }

            // An error still builds the default strip from whatever mHorizontalAds holds.
            override fun onError(e: Throwable) {
                loadDefaultAppNextAds(5)
            }

            override fun onComplete() {}
        })
    }

    /**
     * Entry point for typed text. Skips one call after a committed suggestion, and does nothing
     * with smart search off or when the trimmed text equals the last one ignoring case. Non-empty
     * text is pushed into the search pipeline; empty text restores the default strip.
     */
    fun getCurrentText(typedText: String, wordComposer: WordComposer) {
        if (mIsSearchedTextClick) {
            mIsSearchedTextClick = false
            return
        }
        if (!mIsAppNExtSmartSearchEnable) return
        val str = typedText.trim()
        if (str.equals(mLastTypedText.trim(), true)) {
            return
        }
        if (!mCanShowSmartSearch) {
            showHorizontalView()
            return
        }
        mLastTypedText = typedText
        mTextOnField = typedText
        mWordComposer = wordComposer
        // Text is stored before this check, so without network the same text arriving again is
        // dropped by the equality test above.
        if (!NetworkDataUtils.isNetworkConnected(mContext)) return
        if (ConditionUtils.isNotEmpty(mLastTypedText) && mLastTypedText.length >= 1) {
            // Rebuilds the pipeline when it was disposed, for example by onDetachedFromWindow, or
            // when the subject's g() is false.
            if (mDisposable != null && mDisposable!!.isDisposed || !mGetCategoryPublishSubject.g()) {
                if (mDisposable != null) mDisposable!!.dispose()
                fetchAds()
            }
            mGetCategoryPublishSubject.onNext(mLastTypedText)
        } else if (ConditionUtils.isEmpty(mLastTypedText) || mLastTypedText.length < 1) {
            showHorizontalView()
        }
    }

    fun getInstalledApps(): ArrayList<AppNextCachedAds.AppInfo> {
        return installedApps
    }

    /**
     * Linear scan of installedApps; false for a null or empty name and before the recent-app list
     * has arrived.
     */
    fun isInstalledApplication(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        for (appInfo in installedApps) {
            if (packageName == appInfo?.pname) return true
        }
        return false
    }

    /**
     * Re-evaluates PromptSelector on every attach; when it declines, the strip is hidden and top
     * bars restored.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        mCanShowIt = PromptSelector.canShowPrompt(mCurrentPackage, mContext)
        if (!mCanShowIt) {
            parentView?.let {
                it.visibility = GONE
                checkTopBars(false)
            }
        }
    }

    /**
     * Releases what the view started: pending timeouts, the search pipeline and other
     * subscriptions, result lists and the commit listener. parentView becomes null, so isVisible
     * then returns false and later visibility changes through it do nothing.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCustomTimeOutHandler?.removeCallbacksAndMessages(null)
        categoriesSmartSearch = null
        categoriesDict = null
        mDisposable?.dispose()
        mCompositeDisposable?.dispose()
        nativeAds.clear()
        mCommitTextListener = null
        mFilterList.clear()
        mAppList.clear()
        layoutsModel = null
        parentView = null
    }

    /**
     * Forwards the committed text, turns smart search off until setMCanShowSmartSearch re-enables
     * it, and hides the strip.
     */
    override fun onTextCommit(text: String) {
        mIsSearchedTextClick = true
        mCommitTextListener?.onTextCommit(text)
        mCanShowSmartSearch = false
        parentView?.visibility = GONE
        checkTopBars(false)
    }

    /**
     * Loads the recent-app list unless the preference is explicitly false, appends it to
     * installedApps, and continues to loadHorizontalAds on success or failure.
     */
    fun loadInstalledApps() {
        if (mBobblePrefs.get()?.recentAppsPref?.value == false) {
            loadHorizontalAds()
            return
        }

        val currenTimeInMill = System.currentTimeMillis()

        AppNextCachedAds.getInstance().getRecentAppList(context, true).y(BobbleSchedulers.io())
            .s(AndroidSchedulers.mainThread()).b(object : SingleObserver<ArrayList<AppNextCachedAds.AppInfo>> {

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    loadHorizontalAds()
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable?.c(d)
                }

                override fun onSuccess(t: ArrayList<AppNextCachedAds.AppInfo>) {
                    installedApps.addAll(t)
                    System.currentTimeMillis() - currenTimeInMill
                    loadHorizontalAds()
                }
            })
    }

    fun getCategoriesDict(): ReadOnlyBinaryDictionary? {
        return categoriesDict
    }

    fun getCategoriesSmartSearch(): BobbleTransliterator? {
        return categoriesSmartSearch
    }

    fun getContactDataHashMap(): ConcurrentHashMap<Int, ContactData> {
        return contactDataHashMap
    }

    fun getEnglishLangCode(): String {
        return englishLangCode
    }

    fun getInternalPlacementId(): String {
        return internalPlacementId
    }

    fun getLanguageCode(): String {
        return languageCode
    }

    fun getMAppList(): ArrayList<Any> {
        return mAppList
    }

    fun getMBobblePrefs(): WeakReference<AppSettings> {
        return mBobblePrefs
    }

    fun getMCanShowSmartSearch(): Boolean {
        return mCanShowSmartSearch
    }

    fun getMCommitTextListener(): CommitText? {
        return mCommitTextListener
    }

    internal fun getMContext(): Context {
        return mContext
    }

    fun getMCustomTimeOutHandler(): Handler? {
        return mCustomTimeOutHandler
    }

    fun getMFilterList(): ArrayList<Any> {
        return mFilterList
    }

    fun getMHorizontalAds(): ArrayList<Any> {
        return mHorizontalAds
    }

    fun getMIsAppNExtSmartSearchEnable(): Boolean {
        return mIsAppNExtSmartSearchEnable
    }

    fun getMIsAppStore(): Boolean {
        return mIsAppStore
    }

    fun getMIsCategoryNew(): Boolean {
        return mIsCategoryNew
    }

    fun getMLastCategory(): ArrayList<String> {
        return mLastCategory
    }

    fun getMLastTypedText(): String {
        return mLastTypedText
    }

    fun getMRunnable(): Runnable {
        return mRunnable
    }

    fun getMVariant(): Int {
        return mVariant
    }

    fun getMVerticalAdapter(): SmartSearchAdapter? {
        return mVerticalAdapter
    }

    fun getNativeAds(): ArrayList<Any> {
        return nativeAds
    }

    fun getPlacementId(): String {
        return placementId
    }

    fun getSmartPlacementId(): String {
        return smartPlacementId
    }

    fun getSuggestionList(): ArrayList<Any> {
        return suggestionList
    }

    /**
     * Uppercases the first character of each separator-delimited word and leaves the rest
     * unchanged, so "joHN doe" gives "JoHN Doe".
     */
    fun getTitleCase(
        str: String,
        separator: String = " "
    ): String {
        return str.split(separator)
            .joinToString(separator) { word -> word.replaceFirstChar { it.uppercase() } }
    }

    fun isDefaultAdSet(): Boolean {
        return isDefaultAdSet
    }

    /**
     * False once detached, since onDetachedFromWindow clears parentView.
     */
    fun isVisible(): Boolean {
        return if (parentView == null) false else if (parentView!!.visibility == VISIBLE) true else false
    }

    fun setCategoriesDict(categoriesDict: ReadOnlyBinaryDictionary?) {
        this.categoriesDict = categoriesDict
    }

    fun setCategoriesSmartSearch(categoriesSmartSearch: BobbleTransliterator?) {
        this.categoriesSmartSearch = categoriesSmartSearch
    }

    fun setContactDataHashMap(contactDataHashMap: ConcurrentHashMap<Int, ContactData>) {
        this.contactDataHashMap = contactDataHashMap
    }

    fun setDefaultAdSet(defaultAdSet: Boolean) {
        isDefaultAdSet = defaultAdSet
    }

    fun setEnglishLangCode(englishLangCode: String) {
        this.englishLangCode = englishLangCode
    }

    fun setInstalledApps(installedApps: ArrayList<AppNextCachedAds.AppInfo>) {
        this.installedApps = installedApps
    }

    fun setInternalPlacementId(internalPlacementId: String) {
        this.internalPlacementId = internalPlacementId
    }

    fun setKeyboardDialogListener(kbDialogListener: KeyboardDialogListener) {
        mKbDialogListener = kbDialogListener
    }

    fun setLanguageCode(languageCode: String) {
        this.languageCode = languageCode
    }

    fun setMBobblePrefs(weakPrefs: WeakReference<AppSettings>) {
        mBobblePrefs = weakPrefs
    }

    fun setMCanShowSmartSearch(canShowSmartSearch: Boolean) {
        mCanShowSmartSearch = canShowSmartSearch
    }

    fun setMCommitTextListener(commitTextListener: CommitText?) {
        mCommitTextListener = commitTextListener
    }

    internal fun setMContext(context: Context) {
        mContext = context
    }

    fun setMCustomTimeOutHandler(customTimeOutHandler: Handler?) {
        mCustomTimeOutHandler = customTimeOutHandler
    }

    fun setMIsAppNExtSmartSearchEnable(appNExtSmartSearchEnable: Boolean) {
        mIsAppNExtSmartSearchEnable = appNExtSmartSearchEnable
    }

    fun setMIsAppStore(isAppStore: Boolean) {
        mIsAppStore = isAppStore
    }

    fun setMIsCategoryNew(isCategoryNew: Boolean) {
        mIsCategoryNew = isCategoryNew
    }

    fun setMLastCategory(lastCategory: ArrayList<String>) {
        mLastCategory = lastCategory
    }

    fun setMLastTypedText(lastTypedText: String) {
        mLastTypedText = lastTypedText
    }

    fun setMVariant(variant: Int) {
        mVariant = variant
    }

    fun setMVerticalAdapter(verticalAdapter: SmartSearchAdapter?) {
        mVerticalAdapter = verticalAdapter
    }

    fun setPlacementId(placementId: String) {
        this.placementId = placementId
    }

    fun setSmartPlacementId(smartPlacementId: String) {
        this.smartPlacementId = smartPlacementId
    }
}
