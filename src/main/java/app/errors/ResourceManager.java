/*
 * Singleton that fetches keyboard resources with the AndroidNetworking library: campaign images,
 * accessories, wigs, fonts, share watermarks, a suggested-apps ad list and server themes. Most
 * downloads start from the common thread pool and finish in listener callbacks, which record
 * results in preferences, the file cache or the font repository. Theme requests first search the
 * saved custom themes and fall back to fetchThemeById, and image themes go through applyImageTheme
 * and ThemeDownloader before they are saved. pendingWatermarks is shared:
 * downloadMissingWatermarks adds URLs and downloadWatermark's callbacks remove them, so a URL
 * still in flight is not started again.
 */
package app.errors;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.common.Priority;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.veve.DummyAdData;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.WaterMark;
import com.quadarix.bobbleapp.database.Font2;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.model.Theme;

import app.analytics.AnalyticsLogger;
import app.analytics.PackageFilter2;
import app.analytics.ThemeManager;
import app.callbacks.ThemeActionListener;
import app.callbacks.TimerListener;
import app.dao.FileCache;
import app.dao.FontRepository;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.StringPrefField;
import app.prefs.UiPrefs;
import app.task.ThreadManager;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.MediaUtils;
import app.util.ViewUtils;


import de.greenrobot.event.EventBus;
import bolts.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceManager {
    // Watermark URLs whose download has been started but not yet saved
    private List<String> pendingWatermarks = new ArrayList<>();
    private static ResourceManager instance;

    private ResourceManager() {
    }

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static ResourceManager getInstance() {
        if (instance == null)
            instance = new ResourceManager();
        return instance;
    }

    /**
     * Reads JSON array text from the file at the given path and builds one DummyAdData per element
     * from its appId, clickURL and iconURL strings plus a map of every key in its "name" object,
     * so {"en":"Foo"} gives en→Foo. The finished list replaces PackageFilter2's ad list, and
     * timerListener, when given, receives the list size. Blank file text leaves the ad list
     * untouched. Any read or parse exception, such as an element without a "name" object, is
     * caught, so the whole update is dropped.
     */
    private static Object parseDummyAds(String dummyAppAdList, TimerListener timerListener) {
        String dummyAdList = null;
        try {
            dummyAdList = FileUtils2.readFileText(dummyAppAdList);
            new StringBuilder().append("dummyAppAdList: ").append(dummyAdList);
            if (ConditionUtils.isNotBlank(dummyAdList)) {
                JSONArray dummyAdsArray = new JSONArray(dummyAdList);
                List<DummyAdData> dummyAdsList = new ArrayList<>();
                for (int i = 0; i < dummyAdsArray.length(); i++) {
                    JSONObject dummyAdObj = dummyAdsArray.getJSONObject(i);
                    // getJSONObject throws when "name" is absent or not an object, which aborts
                    // the whole list.
                    Iterator<String> iter = dummyAdObj.getJSONObject("name").keys();
                    HashMap<String, String> nameMap = new HashMap<>();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        nameMap.put(key, dummyAdObj.getJSONObject("name").optString(key));
                    }
                    dummyAdsList.add(new DummyAdData(dummyAdObj.optString("appId"), dummyAdObj.optString("clickURL"), dummyAdObj.optString("iconURL"), nameMap));
                }
                // The ad list is replaced only after every element has parsed.
                PackageFilter2.getInstance().setAdList(dummyAdsList);
                if (timerListener != null)
                    timerListener.onTick(dummyAdsList.size());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return null;
    }

    /**
     * Shrinks the image at path so that its longer side is 60 dp, keeping the aspect ratio. It
     * overwrites the file with a PNG of the result and then hands it to ThemeManager as the dark
     * or light background. A blank path, or a file that BitmapFactory cannot decode, returns
     * before any background is set.
     */
    final void applyCampaignImage(String path, boolean darkMode, Context context) {
        if (ConditionUtils.isBlank(path))
            return;
        Bitmap bmp = null;
        try {
            Bitmap decoded = BitmapFactory.decodeFile(path);
            if (decoded == null) {
                return;
            }
            int originalWidth = decoded.getWidth();
            int originalHeight = decoded.getHeight();
            int width;
            int height;
            // A portrait image fixes its height at 60 dp and scales the width. Landscape is the
            // mirror case, and a square image uses 60 dp on both sides. For example, 300×600 px
            // with 60 dp = 180 px gives height 180 and width (int)(180 × 0.5) = 90.
            if (originalHeight > originalWidth) {
                height = ViewUtils.intDpToPx(60, context);
                // The float division keeps the ratio fractional, and the int cast truncates the
                // product.
                float ratio = (float) originalWidth / originalHeight;
                width = (int) (height * ratio);
            } else if (originalWidth > originalHeight) {
                width = ViewUtils.intDpToPx(60, context);
                float ratio = (float) originalHeight / originalWidth;
                height = (int) (width * ratio);
            } else {
                height = ViewUtils.intDpToPx(60, context);
                width = ViewUtils.intDpToPx(60, context);
            }
            // A false filter flag selects unfiltered (nearest-neighbour) scaling.
            bmp = Bitmap.createScaledBitmap(decoded, width, height, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bmp != null)
            try {
                // Writes over the downloaded file itself, so the path stored in the campaign
                // preference now points at the resized PNG.
                FileOutputStream out = new FileOutputStream(new File(path));
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        if (darkMode) {
            ThemeManager.getInstance().setDarkBackground(new BitmapDrawable(context.getResources(), bmp));
        } else {
            ThemeManager.getInstance().setLightBackground(new BitmapDrawable(context.getResources(), bmp));
        }
    }

    /**
     * Starts a watermark download for the sticker, the template and the animation separately. Each
     * one must have a non-null URL that FileCache does not know and that is not already pending,
     * and each download is then marked pending. Any of the three arguments may be null. The
     * animation's name is used as its URL. File tags join the kind and the id, so "sticker" with
     * local id 12 gives "sticker12". An exception in one check skips the remaining checks.
     */
    public void downloadMissingWatermarks(Sticker sticker, Template template, BobbleAnimation animation, Context context) {
        try {
            if (sticker != null && sticker.getShareWatermark() != null && FileCache.findByUrl(sticker.getShareWatermark()) == null && !pendingWatermarks.contains(sticker.getShareWatermark())) {
                downloadWatermark(context, sticker.getShareWatermark(), "sticker" + sticker.getLocalId());
                // Marked after downloadWatermark returns, while the actual download runs later on
                // the pool. Its completion and error callbacks remove the URL again.
                pendingWatermarks.add(sticker.getShareWatermark());
            }
            if (template != null && template.getShareWaterMark() != null && FileCache.findByUrl(template.getShareWaterMark()) == null && !pendingWatermarks.contains(template.getShareWaterMark())) {
                downloadWatermark(context, template.getShareWaterMark(), "template" + template.getId());
                pendingWatermarks.add(template.getShareWaterMark());
            }
            if (animation != null && animation.getName() != null && FileCache.findByUrl(animation.getName()) == null && !pendingWatermarks.contains(animation.getName())) {
                downloadWatermark(context, animation.getName(), "animation" + animation.getBobbleAnimationId());
                pendingWatermarks.add(animation.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads an image theme's assets through ThemeDownloader with an empty label map. Once the
     * theme is reported as selected, it is saved as a custom theme. When current is true it also
     * becomes the stored active theme, is loaded, is pushed to the keyboard if one exists, and
     * "campaignThemeDownloaded" is posted on the default EventBus. Failures reach onThemeApply,
     * which ignores them.
     */
    public void applyImageTheme(Context context, Theme theme, boolean current) {
        HashMap<String, String> mapLabels = new HashMap<>();
        ThemeDownloader.getInstance().downloadTheme(theme, mapLabels, new ThemeActionListener() {
            @Override
            public void onThemeSelected(Theme theme) {
                try {
                    AppSettings prefs = BobbleApp.getInstance().getPrefs();
                    if (current) {
                        // Writes the active theme id to prefs before the theme is loaded by id.
                        prefs.getThemePrefs().set(theme.getThemeId());
                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:10:" + theme.getThemeId());
                        AppUtils2.saveCustomTheme(theme, prefs, false);
                        ThemeManager.getInstance().loadThemeById(context, theme.getThemeId());
                        DebugLog.logDebug("ThemeDebug", "setTheme:image:current:" + theme.getThemeId());
                        KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
                        if (keyboardSwitcher != null)
                            keyboardSwitcher.updateFromServerTheme();
                        // EventBus subscribers for String events learn that the active theme
                        // changed.
                        EventBus.getDefault().post("campaignThemeDownloaded");
                    } else {
                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:11:" + theme.getThemeId());
                        AppUtils2.saveCustomTheme(theme, prefs, false);
                        DebugLog.logDebug("ThemeDebug", "setTheme:image:add:" + theme.getThemeId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onThemeApply(Theme theme, ANError downloadError) {

            }
        });
    }

    /**
     * Ignores a null URL or the literal text "null". Otherwise, on the common thread pool, it
     * downloads the file into resources/accessories under the URL's file name, using the caller's
     * tag and priority. Completion and errors are only logged, and nothing records where the file
     * went.
     */
    public void downloadAccessory(String url, final Context context, final String tag, final Priority priority) {
        if (url == null || url.equalsIgnoreCase("null")) return;

        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
            @Override
            public Object call() {
                if (url == null)
                    return null;

                String fileName = MediaUtils.getFileName(url);
                String dirPath = MediaUtils.createDirectory(context, "resources", "accessories");
                AndroidNetworking.download(url, dirPath, fileName)
                        .setTag(tag)
                        .setPriority(priority)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                DebugLog.logDebug("ResourceDownloader", "api_call_download_accessory_ timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                            }
                        })
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                DebugLog.logDebug("ResourceDownloader", "accessory download complete");
                            }

                            @Override
                            public void onError(ANError e) {
                                ErrorResponseParser.logErrorResponse(e, "requestMascotImageDownload");
                            }
                        });
                return null;
            }
        });
    }

    /**
     * A null, empty or "null" URL clears the target preference and stops. Otherwise the file is
     * kept in resources/campaign under its URL file name at IMMEDIATE priority, and
     * CampaignDownloadCallback saves its path and applies it. position becomes that callback's
     * target (1 dark, 2 light). target.get() is used without a null check.
     */
    public void downloadCampaignContent(String url, Context context, final StringPrefField target, final int position) {
        if (url == null || url.equalsIgnoreCase("null") || url.isEmpty()) {
            target.set("");
            return;
        }
        String fileName = MediaUtils.getFileName(url);
        String dirPath = MediaUtils.createDirectory(context, "resources", "campaign");
        final File contentFile = new File(dirPath + File.separator + fileName);
        // Downloads when the file is missing or the preference is empty. When both are present,
        // the earlier download is reused and nothing is re-applied.
        if (!contentFile.exists() || target.get().isEmpty())
            AndroidNetworking.download(url, dirPath, fileName).setTag("").setPriority(Priority.IMMEDIATE).build().startDownload(new CampaignDownloadCallback(this, position, contentFile, context, target));
    }

    /**
     * Looks up themeId among the saved custom themes. A match whose type is not "image" is saved
     * again with the true flag. When current is also true, it becomes the active theme, is loaded,
     * is pushed to the keyboard and is announced on EventBus. A match of type "image" does not
     * count as found, so it is fetched from the server like a missing id.
     */
    public void requestCampaignTheme(final Context context, final long themeId, final boolean current) {
        DebugLog.logDebug("ThemeDebug", "requestCampaignTheme:" + themeId + ":forced:" + current);
        AppSettings prefs = BobbleApp.getInstance().getPrefs();
        Iterator<Theme> iterator = AppUtils2.getCustomThemes().iterator();
        Theme theme;
        boolean found = false;
        while (iterator.hasNext()) {
            theme = iterator.next();
            if (theme.getThemeId() == themeId) {
                if (!theme.getThemeType().equalsIgnoreCase("image")) {
                    if (current) {
                        prefs.getThemePrefs().set(theme.getThemeId());
                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:6:" + theme.getThemeId());
                        AppUtils2.saveCustomTheme(theme, prefs, true);
                        ThemeManager.getInstance().loadThemeById(context, theme.getThemeId());
                        DebugLog.logDebug("ThemeDebug", "setTheme:current:" + theme.getThemeId());
                        KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
                        if (keyboardSwitcher != null)
                            keyboardSwitcher.updateFromServerTheme();

                        EventBus.getDefault().post("campaignThemeDownloaded");
                    } else {
                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:7:" + theme.getThemeId());
                        AppUtils2.saveCustomTheme(theme, prefs, true);
                        DebugLog.logDebug("ThemeDebug", "setTheme:just added:" + theme.getThemeId());
                    }
                    found = true;
                    break;
                }
            }
        }
        // Reached when no saved theme has the id, or every match is an image theme.
        if (!found)
            fetchThemeById(context, themeId, current);
    }

    /**
     * Downloads the ad list into resources/ad_list.json in private storage at medium priority,
     * tagged "ResourceDownloader". When the download completes, the file is parsed through
     * loadDummyAdsAsync with no listener. Errors are logged together with the URL.
     */
    public void downloadSuggestedApps(final String url) {
        final String path = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources");
        // Creates the resources directory first, so the download has a folder to write into.
        new File(path).mkdirs();
        final String fileName = "ad_list.json";
        AndroidNetworking.download(url, path, fileName).
                setTag("ResourceDownloader")
                .setPriority(Priority.MEDIUM)
                .build()
                .setAnalyticsListener(ResourceManager::ignoreAnalytics)
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Parsing is handed to the thread pool instead of running inside the
                        // download callback.
                        loadDummyAdsAsync(path + File.separator + fileName, null);
                    }

                    @Override
                    public void onError(ANError anError) {
                        ErrorResponseParser.logErrorResponse(anError, "requestDownloadSuggestedApps " + url);
                    }
                });
    }

    /**
     * Follows the same flow as downloadAccessory, with files going into resources/wigsV2. The
     * directory is created and the download is queued on the caller's thread rather than on the
     * pool. Completion and errors are only logged.
     */
    public void downloadWigs(final String url, final Context context, final String tag, final Priority priority) {
        if (url == null || url.equalsIgnoreCase("null"))
            return;

        String fileName = MediaUtils.getFileName(url);
        String dirPath = MediaUtils.createDirectory(context, "resources", "wigsV2");
        AndroidNetworking.download(url, dirPath, fileName)
                .setTag(tag)
                .setPriority(priority)
                .build()
                .setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                        DebugLog.logDebug("ResourceDownloader", "api_call_download_accessory_ timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        DebugLog.logDebug("ResourceDownloader", "accessory download complete");
                    }

                    @Override
                    public void onError(ANError e) {
                        ErrorResponseParser.logErrorResponse(e, "requestMascotImageDownload");
                    }
                });
    }

    /**
     * Fetches the theme's details from the server and refreshes the stored copy through
     * AppUtils2.updateTheme. Image themes first have their assets downloaded, so their update
     * waits for ThemeDownloader. Fetch errors are only logged.
     */
    public void updateTheme(Context context, long themeId) {
        DebugLog.logDebug("ThemeDebug", "updateTheme:" + themeId);
        MarathiKeyboardApi.getThemeDetails(context, themeId, new ThemeActionListener() {
            @Override
            public void onThemeSelected(Theme theme) {
                DebugLog.logDebug("ThemeDebug", "updateTheme:downloaded" + theme.getThemeId() + ":usage:" + theme.getUsagePromptDetails());
                AppSettings prefs = BobbleApp.getInstance().getPrefs();
                // Image themes update only after their assets arrive, while other themes update
                // immediately.
                if (theme.getThemeType().equalsIgnoreCase("image")) {
                    HashMap<String, String> mapLabels = new HashMap<>();
                    ThemeDownloader.getInstance().downloadTheme(theme, mapLabels, new ThemeActionListener() {
                        @Override
                        public void onThemeSelected(Theme theme) {
                            AppUtils2.updateTheme(theme, prefs);
                        }

                        @Override
                        public void onThemeApply(Theme theme, ANError downloadError) {

                        }
                    });
                } else {
                    AppUtils2.updateTheme(theme, prefs);
                }
                // Records the current time in milliseconds as this theme's last sync time. For an
                // image theme this happens when the details arrive, possibly before its assets
                // finish.
                UiPrefs.getInstance().setLastThemeSyncedTimestamp(theme.getThemeId(), System.currentTimeMillis());
                UiPrefs.getInstance().applyEdits();
            }

            @Override
            public void onThemeApply(Theme theme, ANError downloadError) {
                DebugLog.logDebug("ThemeDebug", "Error:" + downloadError);
            }
        });
    }

    /**
     * Ignores the network analytics report for the ad list download.
     */
    private static void ignoreAnalytics(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
    }

    /**
     * Fetches theme details from the server. Image themes go to applyImageTheme, which downloads
     * their assets before saving them. Other themes are saved at once, and when current is true
     * they are made active through setCurrentTheme with the fetched object, then pushed to the
     * keyboard and announced. In both cases the sync timestamp is recorded when the details
     * arrive, and errors are only logged.
     */
    public void fetchThemeById(final Context context, final long themeId, final boolean current) {
        MarathiKeyboardApi.getThemeDetails(context, themeId, new ThemeActionListener() {
            @Override
            public void onThemeSelected(Theme theme) {
                AppSettings prefs = BobbleApp.getInstance().getPrefs();
                if (theme.getThemeType().equalsIgnoreCase("image")) {
                    DebugLog.logDebug("ThemeDebug", "requestCampaignTheme:image:" + themeId + ":forced:" + current);
                    applyImageTheme(context, theme, current);
                } else {
                    if (current) {
                        prefs.getThemePrefs().set(theme.getThemeId());
                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:8:" + theme.getThemeId());
                        AppUtils2.saveCustomTheme(theme, prefs, false);
                        ThemeManager.getInstance().setCurrentTheme(context, theme);
                        DebugLog.logDebug("ThemeDebug", "setTheme:current:" + theme.getThemeId());
                        KeyboardSwitcher keyboardSwitcher = KeyboardSwitcher.getInstance();
                        if (keyboardSwitcher != null)
                            keyboardSwitcher.updateFromServerTheme();

                        EventBus.getDefault().post("campaignThemeDownloaded");
                    } else {
                        DebugLog.logDebug("ThemeDebug", "Writing to prefs for theme:9:" + theme.getThemeId());
                        AppUtils2.saveCustomTheme(theme, prefs, false);
                        DebugLog.logDebug("ThemeDebug", "setTheme:just added:" + theme.getThemeId());
                    }
                }

                UiPrefs.getInstance().setLastThemeSyncedTimestamp(theme.getThemeId(), System.currentTimeMillis());
                UiPrefs.getInstance().applyEdits();
            }

            @Override
            public void onThemeApply(Theme theme, ANError downloadError) {
                DebugLog.logDebug("ThemeDebug", "Error:" + downloadError);
            }
        });
    }


    /**
     * Does nothing for a null font. Otherwise it downloads the font on the common thread pool into
     * resources/font under the font's file name. On completion, the local path is recorded and the
     * font is saved on a background task.
     */
    public void downloadFont(Font2 font, Context context) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
            @Override
            public Object call() {
                // A null font is checked inside the submitted task, so the task still runs but
                // returns at once.
                if (font == null)
                    return null;
                DebugLog.logDebug("ResourceDownloader", "requestFontUrl : " + font.getUrl());
                // paths[0] is the directory and paths[1] the file name. The final array lets the
                // anonymous listeners read both.
                final String[] paths = new String[]{
                        AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "font"),
                        font.getFileName()
                };
                // Creates resources/font before the download writes into it.
                new File(paths[0]).mkdirs();
                AndroidNetworking.download(font.getUrl(), paths[0], paths[1])
                        .setTag("ResourceDownloader")
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                DebugLog.logDebug("ResourceDownloader", "api_call_download_font_" + font.getFontId() + " timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                                // The timestamp passed to the analytics event is in seconds
                                // (milliseconds / 1000).
                                AnalyticsLogger.getInstance().logEvent("api_call", "download_font_" + font.getFontId(), String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                            }
                        })
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // The font's local path is set and the font is saved on a bolts
                                // background task, not inside the download callback.
                                Task.callInBackground(new Callable<Object>() {
                                    @Override
                                    public Object call() {
                                        font.setLocalPath(paths[0] + File.separator + paths[1]);
                                        font.setDownloaded(false);
                                        FontRepository.saveFont(font);
                                        return null;
                                    }
                                });
                            }

                            @Override
                            public void onError(ANError anError) {
                                ErrorResponseParser.logErrorResponse(anError, "requestFontDownload");
                            }
                        });
                return null;
            }
        });
    }

    /**
     * On the common thread pool, downloads url into resources/watermark under fileTag plus a file
     * timestamp and ".png", tagged with fileTag at medium priority. On completion it records the
     * local path in FileCache and removes the URL from pendingWatermarks. On error it logs the
     * failure and also removes the URL.
     */
    public void downloadWatermark(Context context, String url, String fileTag) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
            @Override
            public Object call() {
                final String[] paths = new String[]{
                        AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "watermark"),
                        fileTag + AppUtils.getTimestampForFile() + ".png"
                };
                new File(paths[0]).mkdirs();
                // The directory is created even for a blank URL, which then returns without
                // downloading.
                if (ConditionUtils.isBlank(url))
                    return null;
                AndroidNetworking.download(url, paths[0], paths[1])
                        .setTag(fileTag)
                        .setPriority(Priority.MEDIUM)
                        .build()
                        .setAnalyticsListener(new AnalyticsListener() {
                            @Override
                            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                                DebugLog.logDebug("ResourceDownloader", "api_call_download_watermark_ timeTakenInMillis : " + timeTakenInMillis + " bytesSent : " + bytesSent + " bytesReceived : " + bytesReceived + " isFromCache : " + isFromCache);
                                AnalyticsLogger.getInstance().logEvent("api_call", "download_watermark", String.valueOf(timeTakenInMillis), bytesSent + "_" + bytesReceived + "_" + isFromCache, System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                            }
                        })
                        .startDownload(new DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                Task.callInBackground(new Callable<Object>() {
                                    @Override
                                    public Object call() {
                                        try {
                                            // An existing cache entry for the URL is reused and
                                            // only its local path changes. Otherwise a new
                                            // WaterMark entry is created.
                                            WaterMark file = FileCache.findByUrl(url);
                                            if (file == null)
                                                file = new WaterMark(url, paths[0] + File.separator + paths[1]);
                                            else
                                                file.setLocalPath(paths[0] + File.separator + paths[1]);
                                            FileCache.save(file);
                                            // Removed only after the cache save, so the URL stays
                                            // pending until FileCache holds its path.
                                            pendingWatermarks.remove(url);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return null;
                                    }
                                });
                            }

                            @Override
                            public void onError(ANError anError) {
                                ErrorResponseParser.logErrorResponse(anError, "requestWaterMarkDownload");
                                // Clearing the pending mark on failure lets a later
                                // downloadMissingWatermarks call try the URL again.
                                pendingWatermarks.remove(url);
                            }
                        });
                return null;
            }
        });
    }

    /**
     * Runs parseDummyAds on the common thread pool, so reading the file and parsing the JSON stay off the
     * caller's thread.
     */
    public void loadDummyAdsAsync(String dummyAppAdList, TimerListener timerListener) {
        // execute takes a Runnable, so parseDummyAds' return value is discarded.
        app.task.ThreadManager.getCommonThreadPool().execute(() -> parseDummyAds(dummyAppAdList, timerListener));
    }
}
