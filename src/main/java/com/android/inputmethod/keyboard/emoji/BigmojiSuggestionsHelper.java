/*
 * Builds the list of large-emoji and content suggestions shown on the keyboard and publishes it
 * through a LiveData of (emoji, payload) pairs, where the payload is a File, a Bitmap, a sticker
 * or an animation. setEmojiDataNew turns input text or trending emojis into emojiQueue,
 * handleEmojisAdditionFromEmojiBar copies a list into emojiQueueForSuggestions, and
 * changeAllItemsDataWRTQueue renders that list on an io thread and publishes at most MAX_EMOJIS
 * entries on the main thread. getStickerSuggestionForEmojisInInputText asks the content API for
 * stickers and animations, and each result is cached, downloaded into a private folder and
 * appended to the same LiveData list. One shared instance holds the queues and two
 * CompositeDisposables, and clear() empties it and drops the singleton so the next getInstance
 * builds a fresh one.
 */
package com.android.inputmethod.keyboard.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.emoji.EmojiPersonalizationUtils;
import com.google.gson.Gson;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiAccessory;
import com.quadarix.bobbleapp.api.ApiBobbleAnimation;
import com.quadarix.bobbleapp.api.ApiContentSuggestion;
import com.quadarix.bobbleapp.api.ApiExpressionV2;
import com.quadarix.bobbleapp.api.ApiFont;
import com.quadarix.bobbleapp.api.ApiSticker;
import com.quadarix.bobbleapp.api.ApiStickerCharacter;
import com.quadarix.bobbleapp.api.ApiTextStyle;
import com.quadarix.bobbleapp.api.ApiWigV2;
import com.quadarix.bobbleapp.database.AccessoryEntity;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.ExpressionEntity;
import com.quadarix.bobbleapp.database.FaceTone;
import com.quadarix.bobbleapp.database.FaceToneDao;
import com.quadarix.bobbleapp.database.Font2;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.TextStyleEntity;
import com.quadarix.bobbleapp.database.WigV2;
import com.quadarix.bobbleapp.services.BrireRa;

import app.keyboard.EmojiManager;
import app.analytics.AnalyticsLogger;
import app.analytics.EntityCache;
import app.dao.AccessoryDao;
import app.dao.FaceToneRepository;
import app.dao.FontRepository;

import app.stickers.AnimatedBigMojiCreator;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ErrorResponseParser;
import app.errors.ResourceManager;

import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.ImageUtils;
import app.util.MediaUtils;

import app.prefs.AppPrefs;
import app.prefs.DeviceInfoPrefs;

import app.task.ThreadManager;
import app.head.HeadStore;
import metrics.TimingTrackerHolder;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.error.ANError;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import api.ApiClient;

public class BigmojiSuggestionsHelper {
    /**
     * Slot cap used in three places: the number of queued emojis rendered, the cap on the
     * published list in onSuccess, and the fill target when default emojis pad the queue in
     * setEmojiDataNew.
     */
    public static int MAX_EMOJIS = 10;
    private static BigmojiSuggestionsHelper mInstance;
    /**
     * Side of the square that every rendered or loaded emoji bitmap is centred on.
     */
    private static final int MAX_BITMAP_SIZE = 512;
    /**
     * Width and height limit passed to the bitmap loaders; MAX_PHASE is passed as both the first
     * and the last numeric argument of those same calls.
     */
    private static final int MAX_EMOJI_SIZE = 500;
    private static final int MAX_PHASE = 4;
    /**
     * Starts with the default emojis, is rebuilt by setEmojiDataNew, and is returned by reference
     * from it, so callers see later rebuilds.
     */
    private final List<String> emojiQueue = new ArrayList<>(Arrays.asList(EmojiManager.getInstance().getDefaultEmojis()));
    /**
     * Snapshot of the last default-mode queue, used to pad mapped suggestions; it is read on the
     * io render thread and rewritten by setEmojiDataNew, so both sides lock on it.
     */
    private final List<String> mDefaultEmojiList = new ArrayList<>(Arrays.asList(EmojiManager.getInstance().getDefaultEmojis()));
    /**
     * The list actually rendered; only its first MAX_EMOJIS entries reach
     * changeAllItemsDataWRTQueue's background job.
     */
    private final List<String> emojiQueueForSuggestions = new ArrayList<>();
    /**
     * Set to true when a downloaded sticker or animation is appended, and back to false when an
     * emoji render succeeds.
     */
    public boolean isForGifSticker = false;
    /**
     * First member of each pair is the emoji text, or "" for sticker and animation entries; the
     * second is what the view shows.
     */
    private final MutableLiveData<List<Pair<String, Object>>> allItems = new MutableLiveData<>();
    public boolean isSuggestionVisible = false;
    /**
     * Chooses between one rendered entry per emoji (default mode) and expanded mapped suggestions,
     * and decides whether a character id is sent with content requests.
     */
    private boolean isShowingDefault = true;
    /**
     * Returned by setEmojiDataNew when nothing changed, so callers can tell a no-op apart from a
     * rebuilt queue.
     */
    private final List<String> EMPTY_LIST = new ArrayList<>();
    /**
     * Holds the pending render job; contentSuggestionDisposable holds the pending API call, and
     * both are cleared at the start of every render so results of an older request are dropped.
     */
    final CompositeDisposable disposable = new CompositeDisposable();
    final CompositeDisposable contentSuggestionDisposable = new CompositeDisposable();
    /**
     * Remembered so that the fallback in handleEmojisAdditionFromEmojiBar rebuilds the queue for
     * the same emoji type.
     */
    private int mEmojiType = 1;
    /**
     * Used for change detection and, joined with no separator, as the query of the content
     * request.
     */
    public List<String> mLastInputEmojis = new ArrayList<>();
    public String mLastInputText = "";
    private String lastEnteredEmoji = "";

    /**
     * Seeds allItems with each default emoji paired with its own text, so observers have a value
     * before any render; LiveData.setValue must run on the main thread, so the first getInstance
     * call has to happen there.
     */
    BigmojiSuggestionsHelper() {
        isForGifSticker = false;
        List<Pair<String, Object>> value = new ArrayList<>();
        for (String emoji : emojiQueue) {
            value.add(Pair.create(emoji, emoji));
        }
        allItems.setValue(value);
    }

    /**
     * Lazy singleton guarded by the class lock; clear() nulls the field, so the next call builds a
     * new instance with fresh queues.
     */
    public static synchronized BigmojiSuggestionsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new BigmojiSuggestionsHelper();
        }
        return mInstance;
    }

    private void changeAllItemsDataWRTQueue(boolean isFromEmojiBar) {
        // Cancels any render or content request still pending, so only the newest queue can
        // publish.
        disposable.clear();
        contentSuggestionDisposable.clear();
        final List<String> lists;
        // Copies at most MAX_EMOJIS entries, so the background job is not affected by later
        // changes to the shared queue.
        if (emojiQueueForSuggestions.size() > MAX_EMOJIS) {
            lists = new ArrayList<>(emojiQueueForSuggestions.subList(0, MAX_EMOJIS));
        } else {
            lists = new ArrayList<>(emojiQueueForSuggestions);
        }

        // Runs on an io thread because every entry may decode or render a bitmap; the
        // LinkedHashSet keeps insertion order and drops pairs equal in both members.
        Single.fromCallable(() -> {
                    Set<Pair<String, Object>> list = new LinkedHashSet<>();
                    for (int i = 0; i < lists.size(); i++) {
                        String emoji = lists.get(i);
                        if (!ConditionUtils.isBlank(emoji)) {
                            // Mapped mode: each queued emoji gets a share of the MAX_EMOJIS slots,
                            // filled with the emojis mapped to it.
                            if (!isShowingDefault) {
                                int maxSize = MAX_EMOJIS;
                                if (lists.size() < MAX_EMOJIS) {
                                    // Share per emoji when fewer than MAX_EMOJIS are queued, e.g.
                                    // 3 queued gives 10 / 3 = 3 slots each; with 10 or more
                                    // queued, each emoji may take all 10.
                                    maxSize = MAX_EMOJIS / lists.size();
                                }
                                // Example with 3 queued emojis: if the first two produced 6
                                // entries, 6 + 3 = 9 is under 10, so the last emoji gets 10 - 6 =
                                // 4 slots instead of 3.
                                if (i == lists.size() - 1) {
                                    // the last emoji fills up the remaining slots
                                    if (list.size() + maxSize < MAX_EMOJIS) {
                                        maxSize = MAX_EMOJIS - list.size();
                                    }
                                }
                                // The set built so far is passed in so emojis already shown for an
                                // earlier queued emoji are not added again.
                                List<Pair<String, Object>> bigmojiSuggestionForMappedEmojis = getBigmojiSuggestionForMappedEmojis(list, emoji, maxSize);
                                if (!bigmojiSuggestionForMappedEmojis.isEmpty()) {
                                    list.addAll(bigmojiSuggestionForMappedEmojis);
                                }
                            } else {
                                // Default mode: exactly one rendered entry per queued emoji, keyed
                                // by the emoji itself.
                                list.add(Pair.create(emoji, getBigmojiSuggestionForEmoji(emoji)));
                            }
                        }
                    }
                    return new ArrayList<>(list);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Pair<String, Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that the next render's clear() can cancel this job before
                        // it publishes.
                        disposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<Pair<String, Object>> pairs) {
                        isForGifSticker = false;
                        // Capping is needed because mapped mode can overshoot, e.g. 10 queued
                        // emojis may each add up to 10 entries.
                        allItems.setValue(pairs.subList(0, Math.min(pairs.size(), MAX_EMOJIS)));
                        disposable.clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the queue is rebuilt from setEmojiDataNew with the remembered
                        // type and empty text, and rendered again.
                        handleEmojisAdditionFromEmojiBar(null);
                        disposable.clear();
                    }
                });
    }

    /**
     * Parses one sticker suggestion, picks the HDPI or XHDPI webp URL, downloads it into the
     * on-the-fly folder, then on the main thread records the file and appends the sticker to
     * allItems; any exception before the download ends it without adding anything.
     */
    private void createStickerFromResponse(String stickerSuggestionObject) {
        int mDpiIndex;
        String bobbleAnisValue = "";
        JSONObject stickerJson;
        JSONObject stickerJsonObject;
        try {
            final Gson gson = BobbleApp.getInstance().getGson();
            stickerJson = new JSONObject(stickerSuggestionObject);
            final String filepathString = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources"
                    + File.separator + "content_suggestion_otf");
            // The destination folder must exist before the download writes into it.
            new File(filepathString).mkdirs();
            ApiSticker shopTabContent = gson.fromJson(stickerJson.toString(), ApiSticker.class);
            final Sticker stickerValue = new Sticker(shopTabContent);
            // The name mixes server-supplied id and character values, so isInsideFolder rejects
            // any that would resolve outside the folder, such as one containing "..".
            final String fileName = "sticker" + stickerJson.getString("stickerId") + "_" +
                    stickerJson.getString("stickerCharacter") + "_onTheFly.webp";
            if (!isInsideFolder(filepathString, fileName))
                return;

            String key = "stickerImageWithoutTextURL";
            if (ConditionUtils.isBlank(bobbleAnisValue)) {
                key = "stickerImageWithTextURL";
            }
            // Without the chosen image object there is nothing to download, so the suggestion is
            // skipped.
            if (!stickerJson.has(key))
                return;
            stickerJsonObject = stickerJson.getJSONObject(key);
            try {
                // Without a density category the image size cannot be chosen, so the suggestion is
                // dropped.
                mDpiIndex = DeviceInfoPrefs.getInstance().getMobileDpiCategory();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            try {
                String stickerImage = "";
                String fileUrl;
                // Only a category equal to DENSITY_HIGH uses the HDPI entry; every other density
                // uses XHDPI.
                if(mDpiIndex == DisplayMetrics.DENSITY_HIGH) {
                    JSONObject jsonObject = stickerJsonObject.getJSONObject("HDPI");
                    if (jsonObject.has("webp")) {
                        stickerImage = jsonObject.getString("webp");
                    }
                }else {
                    JSONObject jsonObject = stickerJsonObject.getJSONObject("XHDPI");
                    if (jsonObject.has("webp")) {
                        stickerImage = jsonObject.getString("webp");
                    }
                }
                fileUrl = stickerImage;

                // The analytics listener logs each progress report together with the device
                // density string.
                AndroidNetworking.download(fileUrl, filepathString, fileName).build().setAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onReceived(long bytesDownloaded, long bytesTotal, long lastTime, boolean isCompleted) {
                        AnalyticsLogger.getInstance().logEvent("api_call", "_download_sticker_suggestion_resource_" + DeviceInfoPrefs.getInstance().getMobileDpiString(),
                                String.valueOf(bytesDownloaded), bytesTotal + "_" + lastTime + "_" + isCompleted,
                                System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                    }
                }).startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Work moves to the main thread before reading and changing allItems, the
                        // same thread its setValue calls run on.
                        ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    isForGifSticker = true;
                                    // Records the downloaded file name under the numeric sticker
                                    // id in the shared entity cache.
                                    EntityCache.getInstance().stringById.put(stickerJson.getLong("stickerId"), fileName);
                                    stickerValue.setTemplate(true);
                                    stickerValue.setCharacterId(shopTabContent.getStickerCharacter());
                                    // Appended with an empty key, so it sits after the emoji
                                    // entries and never matches an emoji in the mapped-mode
                                    // duplicate check.
                                    allItems.getValue().add(Pair.create("", stickerValue));
                                    allItems.postValue(allItems.getValue());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(ANError er) {
                        ErrorResponseParser.logErrorResponse(er, "downloadStickerSuggestionOtf");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a common worker thread: every supporting array in the response is turned into
     * entities stored in EntityCache, and downloads start for fonts, wigs and accessories not yet
     * on disk. Each section has its own try, so a bad section does not stop the others, though an
     * exception stops the rest of that section. The lock only covers submitting the task; the work
     * itself is not serialized.
     */
    private synchronized void fillContentSuggestionDataViewHolderValues(final JSONObject contentSuggestionAPIResponse) {
        final Context mContext = BobbleApp.getInstance().getAppContext();
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
            @Override public Object call() {

                try {
                    EntityCache entityCache = EntityCache.getInstance();
                    final Gson gson = BobbleApp.getInstance().getGson();
                    try {
                        if (contentSuggestionAPIResponse.has("fonts")) {
                            DebugLog.logDebug("TEMP", "fonts start");
                            JSONArray fonts = contentSuggestionAPIResponse.getJSONArray("fonts");
                            for (int i = 0; i < fonts.length(); i++) {
                                JSONObject fontJObject = (JSONObject) fonts.get(i);
                                ApiFont apiFont = gson.fromJson(fontJObject.toString(), ApiFont.class);
                                Font2 font = new Font2(apiFont);
                                // A font already stored keeps its local path and download flag,
                                // while a new font is always marked for download.
                                Font2 oldFont = FontRepository.findFont(font.getId());
                                if (oldFont != null) {
                                    font.setLocalPath(oldFont.getLocalPath());
                                    font.setNeedsDownload(oldFont.needsDownload());
                                } else
                                    font.setNeedsDownload(true);
                                if (font.needsDownload())
                                    ResourceManager.getInstance().downloadFont(font, mContext);
                                entityCache.fontById.put(font.getId(), font);
                            }
                            DebugLog.logDebug("TEMP", "fonts complete");
                        }
                    } catch (Exception e) {
                        DebugLog.logDebug("TEMP", "fonts exception " + e.getMessage());
                        e.printStackTrace();
                    }
                    try {
                        if (contentSuggestionAPIResponse.has("stickerCharacters")) {
                            JSONArray stickerCharacters = contentSuggestionAPIResponse.getJSONArray("stickerCharacters");
                            for (int i = 0; i < stickerCharacters.length(); i++) {
                                JSONObject stickerCharactersJObject = (JSONObject) stickerCharacters.get(i);
                                ApiStickerCharacter apiStickerCharacter = gson.fromJson(stickerCharactersJObject.toString(), ApiStickerCharacter.class);
                                StickerCharacter character = new StickerCharacter(apiStickerCharacter,mContext);
                                // Replaces the character's face tone value with the id of the
                                // first FaceTone row whose FaceToneId matches it; with no match
                                // the value stays as it was.
                                if(character.getFaceTone()!=null){
                                    List<FaceTone> faceTones = FaceToneRepository.getFaceToneDao().queryBuilder().where(FaceToneDao.Properties.FaceToneId.eq(character.getFaceTone())).list();
                                    if (faceTones!=null&&faceTones.size()>0)
                                        character.setFaceTone(faceTones.get(0).getId());
                                }
                                character.setImageModified(false);
                                entityCache.stickerCharacterById.put(character.getStickerCharacterId(), character);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (contentSuggestionAPIResponse.has("textStyles")) {
                            JSONArray textStyles = contentSuggestionAPIResponse.getJSONArray("textStyles");
                            for (int i = 0; i < textStyles.length(); i++) {
                                JSONObject textStylesJObject = (JSONObject) textStyles.get(i);
                                ApiTextStyle apiTextStyle = gson.fromJson(textStylesJObject.toString(), ApiTextStyle.class);
                                TextStyleEntity entity = new TextStyleEntity(apiTextStyle,mContext);
                                entityCache.textStyleById.put(entity.getTextStyleId(), entity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (contentSuggestionAPIResponse.has("expressionsV2")) {
                            JSONArray expressions = contentSuggestionAPIResponse.getJSONArray("expressionsV2");
                            for (int i = 0; i < expressions.length(); i++) {
                                JSONObject expressionsJObject = (JSONObject) expressions.get(i);
                                ApiExpressionV2 apiExpressionV2 = gson.fromJson(expressionsJObject.toString(), ApiExpressionV2.class);
                                ExpressionEntity expression = new ExpressionEntity(apiExpressionV2);
                                entityCache.expressionById.put(expression.getId(), expression);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (contentSuggestionAPIResponse.has("wigsV2")) {
                            JSONArray wigsV2 = contentSuggestionAPIResponse.getJSONArray("wigsV2");
                            for (int i = 0; i < wigsV2.length(); i++) {
                                JSONObject wigsV2JObject = (JSONObject) wigsV2.get(i);
                                ApiWigV2 apiWigV2 = gson.fromJson(wigsV2JObject.toString(), ApiWigV2.class);
                                WigV2 wigV2 = new WigV2(apiWigV2);
                                // wigInfo holds a JSON array string; each entry with a url is
                                // downloaded at high priority unless its drawable already exists
                                // under resources/wigsV2.
                                if(wigV2.getWigInfo()!= null && !wigV2.getWigInfo().isEmpty()) {
                                    JSONArray wigArray = new JSONArray(wigV2.getWigInfo());
                                    for(int wi=0; wi<wigArray.length(); wi++){
                                        JSONObject wigJObject = (JSONObject) wigArray.get(wi);
                                        if(wigJObject.has("url")) {
                                            String url = wigJObject.getString("url");
                                            if (!FileUtils2.hasDrawableResource(mContext, MediaUtils.buildPathFromFile(mContext, url, "resources", "wigsV2"))) {
                                                ResourceManager.getInstance().downloadWigs(url, mContext, "TEMP", Priority.HIGH);
                                            }
                                        }
                                    }
                                }
                                entityCache.wigById.put(wigV2.getWigId(), wigV2);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (contentSuggestionAPIResponse.has("accessories")) {
                            JSONArray accessories = contentSuggestionAPIResponse.getJSONArray("accessories");
                            for (int i = 0; i < accessories.length(); i++) {
                                JSONObject accessoriesJObject = (JSONObject) accessories.get(i);
                                ApiAccessory apiAccessory = gson.fromJson(accessoriesJObject.toString(), ApiAccessory.class);
                                AccessoryEntity accessoryEntity = new AccessoryEntity(apiAccessory);
                                // Accessories are the only type here that is also saved through a
                                // DAO, not just cached in memory.
                                AccessoryDao.save(accessoryEntity);

                                JSONObject accessoryImagesJson = new JSONObject(apiAccessory.getAccessoryImages());
                                // A missing "front" image makes getString throw, which ends the
                                // accessories section for the remaining items too.
                                String url = accessoryImagesJson.getString("front");
                                if(!FileUtils2.hasDrawableResource(mContext, MediaUtils.buildPathFromFile(mContext, url, "resources", "accessories")))
                                    ResourceManager.getInstance().downloadAccessory(url, mContext, "TEMP", Priority.HIGH);

                                entityCache.accessoryById.put(accessoryEntity.getAccessoryId(), accessoryEntity);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    AppUtils2.logError("TEMP", e);
                }
                return null;
            }
        });
    }

    /**
     * Called on the io render thread. When the foreground app is one of two hard-coded package
     * names and a local webp or animated file exists for the emoji, that File is returned;
     * otherwise a Bitmap centred on a MAX_BITMAP_SIZE square, made from the emoji's image file or
     * from its rendered text.
     */
    private Object getBigmojiSuggestionForEmoji(String emoji) {
        boolean isPackageAllowedForBigMoji = false;
        boolean isEmojiInsideGifOrWebp = false;

        String currentPackageName = KeyboardSwitcher.getInstance().getCurrentPackageName();

        if (currentPackageName != null &&
                (currentPackageName.equalsIgnoreCase("com.whatsapp") || currentPackageName.equalsIgnoreCase("com.whatsapp.w4b"))) {
            isPackageAllowedForBigMoji = true;
        }

        if (EmojiManager.getInstance().getGifUrls().containsKey(emoji) ||
                EmojiManager.getInstance().getWebpUrls().containsKey(emoji)) {
            isEmojiInsideGifOrWebp = true;
        }

        if (isPackageAllowedForBigMoji && isEmojiInsideGifOrWebp) {
            // The webp file is tried first; the animated file is tried only when the webp is
            // missing.
            String sticker = EmojiManager.getInstance().getWebpUrls().get(emoji);
            if (FileUtils2.hasDrawableResource(BobbleApp.getInstance().getAppContext(), sticker)) {
                return new File(sticker);
            }
            sticker = EmojiManager.getInstance().getGifUrls().get(emoji);
            if (!ConditionUtils.isBlank(sticker)) {
                // The stored gif URL is turned into a local file path; a null or empty path falls
                // through to the bitmap fallbacks.
                sticker = AnimatedBigMojiCreator.getBigMojiPath(sticker, null);
                if (sticker != null && !sticker.isEmpty() &&
                        FileUtils2.hasDrawableResource(BobbleApp.getInstance().getAppContext(), sticker)) {
                    return new File(sticker);
                }
            }
        }


        Bitmap image = null;
        if (EmojiManager.getInstance().getImageUrls().containsKey(emoji)) {
            // The image is loaded scaled to MAX_EMOJI_SIZE, so a large source file does not have
            // to be decoded at full size.
            image = ImageUtils.loadScaledBitmapFile(EmojiManager.getInstance().getImageUrls().get(emoji), MAX_PHASE, MAX_EMOJI_SIZE, MAX_EMOJI_SIZE, MAX_PHASE);
            if (image != null) {
                return ImageUtils.centerOnSquare(image, MAX_BITMAP_SIZE, emoji, BobbleApp.getInstance().getAppContext());
            }
            // When the image file cannot be loaded, the emoji's text is rendered instead, so a
            // mapped image never leaves the slot empty.
            return ImageUtils.centerOnSquare(ImageUtils.renderTextToBitmap(emoji, MAX_PHASE, MAX_EMOJI_SIZE, MAX_EMOJI_SIZE, MAX_PHASE), MAX_BITMAP_SIZE, emoji, BobbleApp.getInstance().getAppContext());
        } else {
            image = ImageUtils.centerOnSquare(ImageUtils.renderTextToBitmap(emoji, MAX_PHASE, MAX_EMOJI_SIZE, MAX_EMOJI_SIZE, MAX_PHASE), MAX_BITMAP_SIZE, emoji, BobbleApp.getInstance().getAppContext());
        }
        return image;
    }

    /**
     * Gathers every mapping list that contains the typed emoji, moving it to the front of each;
     * falls back to the typed emoji alone, pads with default emojis when there are fewer than max
     * candidates, then renders candidates not already in emojis until max are taken. Example with
     * max 3 and mapping [a, b, X] for typed X: the list becomes [X, a, b], no padding is added,
     * and if X is already shown the result is a and b.
     */
    private List<Pair<String, Object>> getBigmojiSuggestionForMappedEmojis(Set<Pair<String, Object>> emojis, String emojiTyped, int max) {
        List<Pair<String, Object>> result = new ArrayList<>();
        Set<String> mapped = new LinkedHashSet<>();
        for (String key : BrireRa.mappedEmojis.keySet()) {
            if (BrireRa.mappedEmojis.get(key) != null) {
                List<String> keyList = BrireRa.mappedEmojis.get(key);
                if (keyList.contains(emojiTyped)) {
                    // Moves emojiTyped to the front of the shared mapping list in place, so the
                    // new order stays in BrireRa.mappedEmojis for every later reader.
                    keyList.remove(emojiTyped);
                    keyList.add(0, emojiTyped);
                    mapped.addAll(keyList);
                }
            }
        }
        // An emoji with no mapping is still suggested by itself.
        if (mapped.size() == 0)
            mapped.add(emojiTyped);
        if (mapped.size() < max) {
            // Locks because setEmojiDataNew can rewrite this list while this runs on the io
            // thread.
            synchronized (mDefaultEmojiList) {
                mapped.addAll(mDefaultEmojiList);
            }
        }
        for (String emoji : mapped) {
            if (ConditionUtils.isBlank(emoji))
                continue;
            boolean shouldAdd = true;

            // Compares only the emoji text, because payloads are fresh objects on every render and
            // never equal.
            for (Pair<String, Object> prevEmoji : emojis) {
                if (prevEmoji.first != null && prevEmoji.first.equals(emoji)) {
                    shouldAdd = false;
                    break;
                }
            }
            if (shouldAdd) {
                Pair<String, Object> value = Pair.create(emoji, getBigmojiSuggestionForEmoji(emoji));
                result.add(value);
            }
            // Checked after each candidate, so skipped duplicates do not use up a slot.
            if (result.size() >= max) {
                break;
            }
        }
        return result;
    }

    private String getCurrentHeadGender() {
        HeadStore hs = HeadStore.INSTANCE;
        // Without any head reported by hasSelfOrFnfHeads, suggestions are requested for "all"
        // genders.
        if (!hs.hasSelfOrFnfHeads()) {
            return "all";
        }
        return hs.getGenderTag();
    }

    /**
     * Empties the queues, cancels pending work and nulls the singleton; allItems keeps its last
     * value, and a caller still holding this instance keeps using the emptied object.
     */
    public void clear() {
        try {
            emojiQueue.clear();
            mDefaultEmojiList.clear();
            emojiQueueForSuggestions.clear();
            disposable.clear();
            contentSuggestionDisposable.clear();
            mInstance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getStickerSuggestionForEmojisInInputText() {
        String characterId = "";
        // The outer loop breaks after its first pass, so only the first queued emoji chooses the
        // character id: the key of the first mapping list that contains it.
        for (String emoji : emojiQueueForSuggestions) {
            for (String key : BrireRa.mappedEmojis.keySet()) {
                if (BrireRa.mappedEmojis.get(key) != null) {
                    List<String> mapped = BrireRa.mappedEmojis.get(key);
                    if (mapped.contains(emoji)) {
                        characterId = key;
                        break;
                    }
                }
            }
            break;
        }

        // In default mode no character id is sent, so results depend only on gender and typed
        // emojis.
        if (isShowingDefault) characterId = "";
        // A per-request id that lets each returned item be linked back to this call in the timing
        // tracker.
        final long requestUid = System.nanoTime();
        // Both subscribing and observing use io threads, so the response handler runs off the main
        // thread.
        ApiClient.getInstance().getContentSuggestions(getCurrentHeadGender(), characterId, "stickers,bobbleAnimations", TextUtils.join("", mLastInputEmojis)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered so that the next render's clear() cancels a request still in flight.
                contentSuggestionDisposable.add(d);
            }

            @Override
            public void onSuccess(String content) {
                handleStickerSuggestionResponse(content, requestUid);
                contentSuggestionDisposable.clear();
            }

            @Override
            public void onError(Throwable e) {
                contentSuggestionDisposable.clear();
            }
        });
    }

    public void handleEmojisAdditionFromEmojiBar(List<String> mEmojis) {
        // Replaces the rendered list. With a null or empty argument it is rebuilt from
        // setEmojiDataNew with the remembered type and empty text; if that reports no change it
        // returns EMPTY_LIST, and the render then publishes an empty list.
        emojiQueueForSuggestions.clear();
        if (ConditionUtils.isNotEmptyList(mEmojis)) {
            emojiQueueForSuggestions.addAll(mEmojis);
        } else {
            // Passes false for isFromEmojiBar, so setEmojiDataNew does not call back here and the
            // two methods cannot loop.
            emojiQueueForSuggestions.addAll(setEmojiDataNew(mEmojiType, "", false, null));
        }
        changeAllItemsDataWRTQueue(true);
    }

    /**
     * Rebuilds emojiQueue. Trending emojis win when given, otherwise the emojis found in inputText
     * are used; with neither, the queue falls back to personalised emojis for the type, padded
     * with defaults and reordered by pinned positions. Also updates the last-input fields, the
     * default flag and, in default mode, mDefaultEmojiList.
     */
    public List<String> setEmojiDataNew(int emojiType, String inputText, boolean isFromEmojiBar, LinkedHashSet<String> trendingEmojis) {

        List<String> inputEmojis = EmojiPersonalizationUtils.extractEmojisFromText(inputText);

        // No-op case: not from the emoji bar, no emojis in the input, no emojis last time either,
        // and already showing defaults, e.g. typing plain words keeps the current default list.
        if (!isFromEmojiBar && (mLastInputEmojis.equals(inputEmojis) && ConditionUtils.isEmptyList(inputEmojis) && isShowingDefault)) {
            return EMPTY_LIST;
        }

        mLastInputText = inputText;
        mLastInputEmojis = inputEmojis;

        LinkedHashSet<String> selectedEmojis = trendingEmojis;
        if (trendingEmojis == null || trendingEmojis.size() <= 0) {
            // The set drops repeats and keeps first occurrences, e.g. input emojis [A, B, A]
            // become {A, B}, which the reverse below turns into [B, A], so the latest emoji comes
            // first.
            selectedEmojis = new LinkedHashSet<>(mLastInputEmojis);
        }
        mEmojiType = emojiType;
        emojiQueue.clear();

        LinkedHashSet<String> emojis = new LinkedHashSet<>();
        if (selectedEmojis.size() > 0) {
            emojis.addAll(selectedEmojis);
            emojiQueue.addAll(emojis);

            // reverse when the emojis come from the input text
            if (trendingEmojis == null || trendingEmojis.size() == 0) {
                Collections.reverse(emojiQueue);
            }
            // Leaving default mode makes the next render expand each emoji through its mappings.
            isShowingDefault = false;
        } else {
            isShowingDefault = true;
            emojis.addAll(EmojiPersonalizationUtils.getEmojis(emojiType));
            emojiQueue.addAll(emojis);

            // Pads with default emojis valid for this type, skipping ones already queued, until
            // MAX_EMOJIS entries or the defaults run out.
            if (emojiQueue.size() < BigmojiSuggestionsHelper.MAX_EMOJIS) {
                String[] defaultEmojis = EmojiManager.getInstance().getDefaultEmojis();
                for (String defaultEmoji : defaultEmojis) {
                    if (emojiQueue.size() == BigmojiSuggestionsHelper.MAX_EMOJIS) {
                        break;
                    }
                    if (Emoji.isValid(defaultEmoji, emojiType)) {
                        if (!emojiQueue.contains(defaultEmoji))
                            emojiQueue.add(defaultEmoji);
                    }
                }
            }
            // Each pinned key is removed, then reinserted at its index when it is non-empty and
            // valid for the type; an index past the end throws, is caught, and leaves that key
            // out. Keys follow the map's iteration order, and each insert shifts the entries after
            // it.
            HashMap<String, Integer> positions = EmojiManager.getInstance().getEmojiPositions();
            if (positions != null && positions.size() > 0) {
                for (String key : positions.keySet()) {
                    if (key != null && positions.get(key) != null) {
                        try {
                            int position = positions.get(key);
                            emojiQueue.remove(key);
                            if (!key.isEmpty() && Emoji.isValid(key, emojiType)) {
                                emojiQueue.add(position, key);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The finished default queue is copied for later padding of mapped suggestions, under
            // the same lock its reader uses.
            synchronized (mDefaultEmojiList) {
                mDefaultEmojiList.clear();
                mDefaultEmojiList.addAll(emojiQueue);
            }
        }
        // Called from the emoji bar, the new queue is rendered right away.
        if (isFromEmojiBar) {
            handleEmojisAdditionFromEmojiBar(emojiQueue);
        }
        // The live queue is returned, not a copy, so the next rebuild changes what callers hold.
        return emojiQueue;
    }


    /**
     * Builds a BobbleAnimation from the downloaded files and appends it to allItems. It runs on
     * worker threads, so the list is changed on the main thread.
     */
    final void handleBobbleAnimationCreation(JSONObject bobbleAniJson, String fileName, String path) {
        try {

            // Set before parsing, so the flag stays true even if parsing below fails.
            isForGifSticker = true;

            final Gson gson = BobbleApp.getInstance().getGson();
            ApiBobbleAnimation apiBobbleAnimation = gson.fromJson(bobbleAniJson.toString(), ApiBobbleAnimation.class);
            BobbleAnimation bobbleAnimation = new BobbleAnimation(apiBobbleAnimation);
            // The thumbnail path keeps only the file name, while the image URL gets the full path
            // in the on-the-fly folder.
            bobbleAnimation.setDownloaded(true);
            bobbleAnimation.setThumbnailPath(fileName);
            bobbleAnimation.setImageUrl(path + File.separator + fileName);
            String url = apiBobbleAnimation.getBobbleAnimationShareWatermark();
            // The literal text "null" is treated like a missing watermark URL.
            if (url != null && !url.equals("null")) {
                bobbleAnimation.setShareUrl(url);
            }
            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread because this method is reached from download
                    // callbacks and worker tasks.
                    allItems.getValue().add(Pair.create("", bobbleAnimation));

                    allItems.postValue(allItems.getValue());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleStickerSuggestionResponse(String response, long requestUid) {
        try {
            // Called on an io thread. Supporting entities are handed off to be cached first, then
            // each suggestion is dispatched by type.
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("contentSuggestions")) {

                JSONArray suggestions = jsonObject.getJSONArray("contentSuggestions");

                fillContentSuggestionDataViewHolderValues(jsonObject);

                for (int i = 0; i < suggestions.length(); i++) {
                    JSONObject suggestion = (JSONObject) suggestions.get(i);
                    ApiContentSuggestion apiContentSuggestion = new ApiContentSuggestion();
                    // getString and getLong throw when type or contentId is missing, and the outer
                    // catch then skips all remaining suggestions.
                    apiContentSuggestion.type = suggestion.getString("type");
                    apiContentSuggestion.id = suggestion.getLong("contentId");
                    if (suggestion.has("data")) {
                        // The data field is kept as JSON text; when it is absent it becomes "",
                        // which later keeps the item from being created.
                        apiContentSuggestion.data = suggestion.get("data").toString();
                    } else {
                        apiContentSuggestion.data = "";
                    }


                    // Failures while linking timing data are swallowed, so they never stop the
                    // suggestions from loading.
                    try {
                        // Link call to content
                        TimingTrackerHolder.getInstance().linkContent(requestUid, apiContentSuggestion.id, apiContentSuggestion.type);
                    } catch (Exception ignored) {
                    }


                    // The type is matched without regard to case; types other than sticker and
                    // animation are ignored.
                    if (ConditionUtils.isEqualIgnoreCase(apiContentSuggestion.type, "sticker") &&
                            !apiContentSuggestion.data.isEmpty()) {
                        createStickerFromResponse(apiContentSuggestion.data);
                    } else if (ConditionUtils.isEqualIgnoreCase(apiContentSuggestion.type, "bobbleAnimation") && !apiContentSuggestion.data.isEmpty()) {
                        parseBobbleAnimationResponse(apiContentSuggestion.data);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseBobbleAnimationResponse(String response) {
        // Null or empty data has nothing to parse, so nothing is scheduled.
        if (response == null) {
            return;
        }
        if (response.length() == 0) {
            return;
        }

        final String s = response;
        // Parsing and the first download start on a common worker thread, keeping JSON and file
        // work off the calling thread.
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit (new Callable() {
            @Override public Object call() {
                try {
                    final JSONObject object = new JSONObject(s);
                    final String dirPath = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources"
                            + File.separator + "content_suggestion_otf");
                    new File(dirPath).mkdirs();
                    // The file name embeds the server-supplied id, so it is checked for
                    // containment in the folder before anything is written.
                    final String fileName = "bobbleAnimation" + object.getString("bobbleAnimationId") + "_onTheFly.webm";
                    if (!isInsideFolder(dirPath, fileName))
                        return null;
                    if( !object.has("bobbleAnimationInfo"))
                        return null;
                    JSONObject temp = object.getJSONObject("bobbleAnimationInfo");
                    try {
                        if (temp.has("animation_foreground_character")) {
                            final JSONObject character = temp.getJSONObject("animation_foreground_character");
                            // The local file name and folder are written into the foreground
                            // character, and the info is then stored back as a string, so the
                            // entity parsed later gets it in that form.
                            character.put("filename", fileName);
                            character.put("path", dirPath);
                            temp.put("animation_foreground_character", character);
                            object.put("bobbleAnimationInfo", temp.toString());
                            // Without a file URL for the foreground character there is nothing to
                            // download, so no animation is created.
                            if(!character.has("fileURL"))
                                return null;
                            String fileUrl = character.getString("fileURL");

                            if (fileUrl != null && fileUrl.length() != 0) {
                                AndroidNetworking.download(fileUrl, dirPath, fileName).build().setAnalyticsListener(new AnalyticsListener() {
                                    @Override
                                    public void onReceived(long bytesDownloaded, long bytesTotal, long lastTime, boolean isCompleted) {
                                        AnalyticsLogger.getInstance().logEvent("api_call", "_download_sticker_suggestion_resource_" + DeviceInfoPrefs.getInstance().getMobileDpiString(),
                                                String.valueOf(bytesDownloaded), bytesTotal + "_" + lastTime + "_" + isCompleted,
                                                System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                                    }
                                }).startDownload(new DownloadListener() {
                                    @Override
                                    public void onDownloadComplete() {
                                        String url = "";
                                        if (ConditionUtils.isBlank(url)) {
                                            // Work after the first download is handed to a common
                                            // worker, and the animation is created only after
                                            // every file it needs is on disk.
                                            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Object>() {
                                                @Override public Object call() {
                                                    try {
                                                        if (character.has("drawable")) {
                                                            JSONArray drawables = character.getJSONArray("drawable");
                                                            String nandiFileUrlNew = "";
                                                            String nandiFileNameNew = "";
                                                            // Takes the first "text" drawable that has a
                                                            // fileURL; its filename comes from the same entry
                                                            // and may be missing, in which case no second
                                                            // download happens.
                                                            for (int j = 0; j < drawables.length(); j++) {
                                                                JSONObject drawable = (JSONObject) drawables.getJSONObject(j);
                                                                if (drawable.has("type") && ("text".equals(drawable.getString("type")))) {
                                                                    if (drawable.has("fileURL")) {
                                                                        nandiFileUrlNew = drawable.getString("fileURL");
                                                                        if (drawable.has("filename")) {
                                                                            nandiFileNameNew = drawable.getString("filename");
                                                                        }
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            if (ConditionUtils.isNotBlank(nandiFileUrlNew) && ConditionUtils.isNotBlank(nandiFileNameNew)) {
                                                                // The server-supplied drawable name gets the same
                                                                // containment check; if it fails, no animation is
                                                                // created.
                                                                if (!isInsideFolder(dirPath, nandiFileNameNew)) {
                                                                    return null;
                                                                }
                                                                AndroidNetworking.download(nandiFileUrlNew, dirPath, nandiFileNameNew).build().startDownload(new DownloadListener() {
                                                                    @Override
                                                                    public void onDownloadComplete() {
                                                                        // The animation is created only after the second
                                                                        // file finishes; if that download fails, only the
                                                                        // error is logged.
                                                                        handleBobbleAnimationCreation(object, fileName, dirPath);
                                                                    }

                                                                    @Override
                                                                    public void onError(ANError er) {
                                                                        ErrorResponseParser.logErrorResponse(er, "downloadStickerSuggestionOtf");
                                                                    }
                                                                });
                                                            } else {
                                                                // No text drawable to fetch, so the animation is
                                                                // created from the main file alone.
                                                                handleBobbleAnimationCreation(object, fileName, dirPath);
                                                            }
                                                        } else {
                                                            handleBobbleAnimationCreation(object, fileName, dirPath);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    return null;
                                                }
                                            });
                                        } else {
                                            handleBobbleAnimationCreation(object, fileName, dirPath);
                                        }
                                    }

                                    @Override
                                    public void onError(ANError er) {
                                        ErrorResponseParser.logErrorResponse(er, "downloadStickerSuggestionOtf");
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    private static boolean isInsideFolder(String folder, String fileName) {
        try {
            // Canonical paths resolve "..", "." and symbolic links, so the check compares where
            // the file would really land.
            File base = new File(folder).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // The appended separator blocks prefix matches on sibling folders: with base /a/res,
            // target /a/res2/x fails because it does not start with "/a/res/"; a name that
            // resolves to the base itself fails too.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean checkIfEmojiListFromLastInputMatchesEmojiListFromNewInput(String input) {
        List<String> inputEmojis = EmojiPersonalizationUtils.extractEmojisFromText(input);
        // List equality is order-sensitive, so the same emojis in a new order count as a change.
        return mLastInputEmojis.equals(inputEmojis);
    }

    public boolean checkIfSelectedEmojiIsSameAsLastEnteredEmojiInTheInputText(String selectedEmoji) {
        // Compared without regard to case against the value last given to setLastEnteredEmoji.
        return lastEnteredEmoji.equalsIgnoreCase(selectedEmoji);
    }

    public MutableLiveData<List<Pair<String, Object>>> getAllItemsAsLiveData() {
        // Returns the shared object itself, so observers receive every later update.
        return allItems;
    }

    public void setLastEnteredEmoji(String lastEmojiInput) {
        this.lastEnteredEmoji = lastEmojiInput;
    }

    public void clearEmojiQueue() {
        // Nothing is emptied here: the current emojiQueueForSuggestions is rendered again, and
        // pending renders and content requests are cancelled first.
        changeAllItemsDataWRTQueue(false);
    }

}
