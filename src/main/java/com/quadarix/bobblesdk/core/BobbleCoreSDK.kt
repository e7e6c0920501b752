package com.quadarix.bobblesdk.core

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.os.UserManagerCompat
import androidx.work.WorkManager
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.core.builders.ApiParamsBuilder
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.enums.KeyboardDeepLink
import com.quadarix.bobblesdk.core.interfaces.BobbleModule
import com.quadarix.bobblesdk.core.interfaces.ConfigHandler
import com.quadarix.bobblesdk.core.interfaces.CrossAppInterface
import com.quadarix.bobblesdk.core.interfaces.fonts.FontManager
import com.quadarix.bobblesdk.core.moshi.ColorAdapter
import com.quadarix.bobblesdk.core.moshi.DateTimeAdapter
import com.quadarix.bobblesdk.core.moshi.DateTimeNullableAdapter
import com.quadarix.bobblesdk.core.moshi.DeeplinkLocalAdapter
import com.quadarix.bobblesdk.core.moshi.DeeplinkPreDownloadAdapter
import com.quadarix.bobblesdk.core.moshi.EncryptionAdapterFactory
import com.quadarix.bobblesdk.core.moshi.KotlinRegexAdapter
import com.quadarix.bobblesdk.core.moshi.MoshiDateAdapter
import com.quadarix.bobblesdk.core.moshi.StringWrapperAdapter
import com.quadarix.bobblesdk.core.moshi.TimeAdapter
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.bobblesdk.core.utils.FileUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Singleton object, to interact with core sdk.
 */
object BobbleCoreSDK : BobbleModule() {
    /**
     * Configuration for the core sdk.
     */
    lateinit var config: BobbleCoreConfig
    /**
     * Application context.
     */
    @JvmStatic
    lateinit var applicationContext: Context
    /**
     * List of other modules, integrated under core.
     * Each module must extend [BobbleModule].
     */
    private val listOfBobbleModule = listOf(
            "com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK",
            "com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK",
            "com.quadarix.bobblesdk.bobble_transliteration.sdk.TransliterationSDK",
            "com.quadarix.bobbleapp.nativeapi.sdk.BobbleNativeApiSDK",
            "com.quadarix.bobblesdk.intent.sdk.BobbleIntentSDK",
            "com.quadarix.super_app_module.SuperAppSDK",
            "com.quadarix.bobblesdk.intentprediction.IntentPredictionSDK",
            "com.quadarix.bobblesdk.ai_predictions.sdk.BobbleAIPredictionSDK",
            "com.quadarix.bobblesdk.promotional_offers.PromotionalOffersSDK",
            "com.quadarix.bobblesdk.bobble_native_ads.sdk.BobbleNativeAdsSDK",
            "com.quadarix.bobblesdk.default_prompts.sdk.DefaultPromptSDK",
            "com.quadarix.bobblesdk.poptext.sdk.PopTextSdk",
            "com.quadarix.bobblesdk.content_suggestions.module.ContentSuggestionSDK",
            "com.quadarix.bobblesdk.bigmoji.sdk.BigmojiSDK",
            "com.quadarix.bobblesdk.moviegif.sdk.MovieGifSDK",
            "com.quadarix.bobblesdk.animation_processor.sdk.AnimationProcessorSDK",
            "com.quadarix.bobblesdk.animated_stickers.sdk.AnimatedStickersSDK",
            "com.quadarix.bobblesdk.cre_ui.sdk.ContentRecommendationSDK",
            "com.quadarix.bobblesdk.stories.sdk.BobbleStorySDK",
            "com.quadarix.bobblesdk.stories_ui.sdk.BobbleStoryUiSDK",
            "com.quadarix.bobblesdk.content.ui.sdk.BobbleContentUiSDK",
            "com.quadarix.bobblesdk.content_activity.sdk.ContentActivitySDK",
            "com.quadarix.bobblesdk.cre_banners.sdk.ContentBannersSdk",
            "com.quadarix.bobblesdk.memes.sdk.MemeSDK",
            "com.quadarix.bobblesdk.genericcontent.GenericContentSDK",
            "com.quadarix.bobblesdk.content_suggestions.redirectioncontent.RedirectionDetailsModule",
            "com.quadarix.bobblesdk.contentsuggestion.ContentSuggestionV3SDK",
            "com.quadarix.bobblesdk.content_core.sdk.ContentCoreSDK",
            "com.mint.watermark_injection.WatermarkInjectorSDK",
            "com.quadarix.smart_suggestions.DirectAdsSDK"
    )
    /**
     * Filled only by initModule. Modules deferred until boot completes appear here later. The core
     * itself is not in this list.
     */
    @JvmStatic
    val modules: MutableList<BobbleModule> = ArrayList()

    /**
     * Controller for communicating with base application as well as other modules in core sdk.
     * The object is initialised by the integrating application.
     * It provides access to different methods and features offered by base application.
     */
    lateinit var crossAppInterface: CrossAppInterface

    /**
     * Http Client.
     */
    lateinit var okHttpClient: OkHttpClient

    /**
     * Interceptor for logging network data.
     */
    val logging: HttpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }

    /**
     * Moshi plugin with custom adapters for parsing.
     */
    val moshi: Moshi by lazy {
        Moshi
                .Builder()
                .addLast(DeeplinkLocalAdapter())
                .add(ColorAdapter())
                .add(DateTimeAdapter())
                .add(DateTimeNullableAdapter())
                .add(KotlinRegexAdapter())
                .add(StringWrapperAdapter())
                .add(TimeAdapter())
                .add(MoshiDateAdapter())
                .addLast(KotlinJsonAdapterFactory())
                .add(EncryptionAdapterFactory())
                .build()
    }

    /**
     * Moshi plugin with custom adapters for parsing for Api client
     */
    val moshiForApi: Moshi by lazy {
        // Builds on moshi and adds one more adapter. moshi itself is left unchanged and keeps
        // working without it.
        moshi.newBuilder()
                .add(DeeplinkPreDownloadAdapter())
                .build()
    }

    /**
     * Application-wide coroutine scope.
     */
    val applicationScope: CoroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Root directory for files, for non-boot aware mode.
     */
    lateinit var rootDirNonBootAware: String

    /**
     * Cache directory for cache files, for non-boot aware mode.
     */
    lateinit var cacheDirNonBootAware: String

    internal val configHandlers = mutableListOf<ConfigHandler>()

    /**
     * Fetches default shared preferences on android devices.
     *
     * Although BobbleCore supports Boot AWare mode on android 24 and above,
     * the app cannot access shared pref of Device protected storage
     * This wrapper works around that issue, by fetching shared prefs
     * from device protected storage when possible and by fetching from default otherwise
     *
     * @param prefName The name of the shared preferences to retrieve. Cannot be `null`.
     * @param mode Operating mode. Use 0 or [Context.MODE_PRIVATE].
     *
     * @return Preference object
     */
    @JvmStatic
    @TargetApi(Build.VERSION_CODES.N)
    fun getDefaultSharedPreferences(prefName: String, mode: Int): SharedPreferences {
        // Any exception falls back to the regular shared preferences of applicationContext.
        return try {
            val newContext =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)  run {
                        //Because app may need to access credential encrypted storage
                        //before user is logged in,
                        //we move shared_prefs to device protected storage
                        val deviceContext = applicationContext.createDeviceProtectedStorageContext()
                        // The move is attempted on every call. A false result is only logged, and
                        // the device protected prefs are still returned.
                        if (!deviceContext.moveSharedPreferencesFrom(applicationContext, prefName)) {
                            BLog.d("BobbleCore", "Failed to migrate shared preferences")
                        }
                        deviceContext
                    } else {
                        applicationContext
                    }

            newContext.getSharedPreferences(prefName, mode)
        } catch (e: Exception) {
            e.printStackTrace()
            applicationContext.getSharedPreferences(prefName, mode)
        }
    }

    /**
     * Send open intent
     */
    @JvmStatic
    fun sendOpenKeyboardIntent(intent: Intent?) {
        crossAppInterface.sendOpenKeyboardIntent(intent)
    }

    /**
     * Get version code
     */
    fun appVersion() : Int {
        return crossAppInterface.version
    }

    /**
     * Get version code
     */
    @JvmStatic
    fun getVersion(): Int {
        return crossAppInterface.version
    }

    /**
     * Get advertising Id quick
     */
    fun getAdvertisingId() : String {
        return crossAppInterface.advertisingId.orEmpty()
    }

    /**
     * Get app controller
     */
    fun getAppController() : CrossAppInterface {
        return crossAppInterface
    }

    val appController: CrossAppInterface
        @JvmName("appController") get() = crossAppInterface

    /**
     * Get Code name
     */
    override val codeName: String
        // Also used as the folder name under the files and cache dirs.
        get() = "bobble-core"

    /**
     * Get Font downloader
     */
    fun getFontDownloader(): FontManager {
        return config.fontManager!!
    }

    /**
     * Get Gson object
     */
    fun getGson(): Gson {
        return crossAppInterface.gson
    }

    /**
     * Get All the modules
     */
    fun getAllModules() : List<BobbleModule> {
        // Returns the same mutable list instance, not a copy.
        return modules
    }

    /**
     * To Moshi converter factory
     */
    fun Moshi.getConverterFactory(): MoshiConverterFactory {
        return MoshiConverterFactory.create(this)
    }

    /**
     * Get Work manager
     */
    fun getWorkManager(): WorkManager? {
        // Returns null while the user is still locked. Callers must handle null before first
        // unlock.
        if (!UserManagerCompat.isUserUnlocked(applicationContext))
            return null
        return WorkManager.getInstance(applicationContext)
    }

    /**
     * Check if limit ad tracking is enabled or not
     */
    fun isLimitAdTrackingEnabled() = crossAppInterface.isLimitAdTrackingEnabled

    /**
     * Get module with className, isAssignableFrom
     */
    @JvmStatic
    fun <T> getModule(className: Class<T>): T? {
        // Returns the first match in modules order. A supertype or interface matches the first
        // module that implements it. The cast is unchecked.
        modules.forEach {
            if (className.isAssignableFrom(it::class.java)) {
                return it as T
            }
        }
        return null
    }

    /**
     * Init bobbleModules
     */
    private fun initBobbleModules() {
        // Boot aware modules are initialised in list order right away. Others run later through
        // runInBootAwareMode, so the order of modules can differ from this list. A name that
        // resolves to null is skipped.
        listOfBobbleModule.forEach { moduleName ->
            val module = DependencyResolver.getObjectInstance(moduleName) as BobbleModule?
            if (module != null) {
                if (module.supportsBootAwareMode()) {
                    initModule(module)
                } else {
                    //As module is not encryption aware, we init after boot completed
                    crossAppInterface.runInBootAwareMode { initModule(module) }
                }
            }
        }
    }

    private fun initModule(module: BobbleModule) {
        // Added before initialise runs, so the module is already visible to getModule during its
        // own setup. If initialise throws, it stays in the list.
        modules.add(module)
        // Device protected storage is used only on API 24+ and only for boot aware modules. Each
        // module gets its own subfolder named by its code name.
        val context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && module.supportsBootAwareMode()) {
            applicationContext.createDeviceProtectedStorageContext()
        } else {
            applicationContext
        }
        val moduleRootDir = FileUtil.join(context.filesDir, module.codeName)
        module.rootDir = moduleRootDir
        val moduleCacheDir = FileUtil.join(context.cacheDir, module.codeName)
        module.cacheDir = moduleCacheDir
        // Always gets applicationContext, not the storage context chosen above. Only the dirs
        // depend on boot awareness.
        module.initialise(applicationContext, this.config)
        // Defaults are seeded after initialise, so they can rely on the module's config and dirs.
        module.seedDefaultValues()
    }

    /**
     * Init Rx Java Error Crash handling
     */
    private fun initRxJava() {
        val currentHandler = RxJavaPlugins.getErrorHandler()
        RxJavaPlugins.setErrorHandler { e ->
            BLog.e("BobbleCoreSDK", "RxCrash", e)
            // Passes the error on to any handler set before this one. With no earlier handler, the
            // error is only logged.
            if (currentHandler != null) {
                currentHandler.accept(e)
            }
        }
    }

    // Methods of CrossAppInterface //

    /**
     * Get package name of current app
     */
    @JvmStatic
    fun getCurrentPackageName(isKeyboardView: Boolean): String {
        return crossAppInterface.getCurrentPackageName(isKeyboardView)
    }

    /**
     * Get SessionId
     */
    @JvmStatic
    fun getSessionId(isKeyboardView: Boolean): String {
        return crossAppInterface.getSessionId(isKeyboardView).orEmpty()
    }

    /**
     * Get app name
     */
    @JvmStatic
    fun getAppName(): String {
        return crossAppInterface.appName
    }

    /**
     * Get basic version of the font
     */
    @JvmStatic
    fun getBasicFont(otfText: String): String {
        return crossAppInterface.getBasicFont(otfText)
    }

    /**
     * Check if events can be logged
     */
    @JvmStatic
    fun canLogEvents(): Boolean {
        return crossAppInterface.canLogEvents()
    }

    /**
     * Get Api params builder
     */
    @JvmStatic
    fun getApiParamsBuilder(): ApiParamsBuilder {
        return crossAppInterface.apiParamsBuilder
    }

    /**
     * Log the events
     */
    fun logEvent(category: String?,
                 action: String?,
                 label: String?,
                 extra: String?,
                 forceLog: Boolean = false) {
        crossAppInterface.logEvents(label, action, category, extra, forceLog)
    }

    /**
     * Log Exception
     */
    @JvmStatic
    fun logException(tag: String, exception: Throwable) {
        crossAppInterface.logException(tag, exception)
    }

    /**
     * Modify Activity intent
     */
    @JvmStatic
    @JvmOverloads
    fun modifyActivityIntentForKeyboard(intent: Intent,
                                        @KeyboardDeepLink deepLink: Int? = null) {
        crossAppInterface.modifyActivityIntentForKeyboard(intent, deepLink)
    }

    /**
     * Supports boot aware mode
     */
    override fun supportsBootAwareMode() = true

    /**
     * Order matters here: applicationContext, config and crossAppInterface must be set before
     * initBobbleModules, because initModule reads applicationContext and config and deferred
     * modules go through crossAppInterface.runInBootAwareMode. Reading any of these lateinit
     * fields before this runs throws UninitializedPropertyAccessException.
     */
    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        // Keeps the application-level context, not whatever context the caller passed, since this
        // singleton holds it for the process lifetime.
        this@BobbleCoreSDK.applicationContext = applicationContext.applicationContext
        this.config = config
        crossAppInterface = config.crossAppInterface
        // If the config supplies no instance, a new default one is built here.
        okHttpClient = config.okHttpClient ?: OkHttpClient()
        // The core supports boot aware mode, so on API 24+ its dirs sit in device protected
        // storage, e.g. the files dir of that context joined with "bobble-core".
        val contextForDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && supportsBootAwareMode()) {
            applicationContext.createDeviceProtectedStorageContext()
        } else {
            applicationContext
        }
        rootDir = FileUtil.join(contextForDir.filesDir, codeName)
        cacheDir = FileUtil.join(contextForDir.cacheDir, codeName)
        // Paths under the regular, credential protected storage are kept as well, for data that
        // must not live in device protected storage.
        rootDirNonBootAware = FileUtil.join(applicationContext.filesDir, codeName)
        cacheDirNonBootAware = FileUtil.join(applicationContext.cacheDir, codeName)
        initRxJava()
        // Modules are set up last, once all core fields above are assigned.
        initBobbleModules()
    }

    /**
     * Handle User config
     */
    override fun handleUserConfig(response: JSONObject) {
        // Each module is wrapped separately, so one failing module does not stop the rest.
        modules.forEach {
            try {
                it.handleUserConfig(response)
            } catch (e: Exception) {
                BLog.printStackTrace(e)
            }
        }
        // Config handlers run later on Dispatchers.Default, after this method returns, each in its
        // own try/catch. The SupervisorJob keeps one failure from cancelling applicationScope.
        applicationScope.launch {
            synchronized(configHandlers) { configHandlers.toList() }.forEach {
                try {
                    it.handleConfig(response)
                } catch (e: Exception) {
                    BLog.printStackTrace(e)
                }
            }
        }
    }

    /**
     * Configure user session with new user credentials.
     */
    override fun resetLoginCredentials() {
        // Unlike handleUserConfig, there is no per-module try/catch here. An exception stops the
        // remaining modules.
        modules.forEach {
            it.resetLoginCredentials()
        }
    }

    /**
     * Run periodic updater, at specific intervals
     */
    override fun runPeriodicUpdaters(isForced: Boolean) {
        // Runs the core's own updater first, then each initialised module's.
        super.runPeriodicUpdaters(isForced)
        modules.forEach {
            it.runPeriodicUpdaters(isForced)
        }
    }

    /**
     * A handler only receives configs that arrive after it is registered.
     */
    fun registerConfigHandler(configHandler: ConfigHandler) {
        synchronized(configHandlers) {
            configHandlers.add(configHandler)
        }
    }
}
