/*
 * Parses a server response describing sounds, watermarks and images for enlarged emojis. Each JSON
 * array is stored as a string in EmojiStickerPrefs, sound and WebP downloads are started, and
 * EmojiManager is asked to reload its lists. processResponse runs the whole parse off the main
 * thread through an RxJava Single. handleBigMojiResponse calls the three handlers in a fixed
 * order, collects the image, GIF and watermark URLs they return, and hands those lists to one
 * uniquely named WorkManager job that runs BigMojiAnimationWorker once the device is online and
 * its battery is not low. Each handler catches its own exceptions, so a malformed section yields
 * empty or partial lists without stopping the others.
 */
package app.errors;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import android.content.Context;
import android.util.Pair;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.workmanagersync.BigMojiAnimationWorker;

import app.keyboard.EmojiManager;
import app.prefs.EmojiStickerPrefs;
import app.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static methods only; calls share nothing but the preference store, the singletons and the
 * uniquely named work they touch.
 */
public class BigMojiResponseHandler {

    /**
     * Returns at once. The parse runs on an IO thread, and the result (always 0L) is observed on
     * the main thread only so the subscription can be released.
     */
    public static void processResponse(Context context, JSONObject jsonResponse) {
        // Created per call and holds just the one subscription below, which is disposed when the
        // Single finishes either way.
        CompositeDisposable disposables = new CompositeDisposable();

        // Deferred: nothing is parsed until subscribe. An exception escaping handleBigMojiResponse
        // arrives in onError instead of reaching the caller.
        Single.fromCallable(() -> handleBigMojiResponse(context, jsonResponse))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Long>() {
                    @Override
                    public void onSuccess(Long aLong) {
                        disposables.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is not logged or passed on from here; the container is
                        // disposed on this path as on success.
                        disposables.dispose();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before onSuccess or onError, so the disposable is
                        // already in the container when either of them disposes it.
                        disposables.add(d);
                    }
                });
    }

    /**
     * Collects each entry's 'url' into the first list and its 'gifURL' into the second; a
     * 'webpURL' is downloaded at once instead of being returned. Example: entries {url:a,
     * gifURL:b} and {url:c, webpURL:d} give first list [a, c], second list [b] and one WebP
     * download.
     */
    private static  Pair<List<String>, List<String>> handleImages(Context context, JSONObject bigResponse) {
        DebugLog.logDebug("BigMojiDebugging", "ResponseUtil:handleImages");
        List<String> imagesList = new ArrayList<>();
        List<String> animationList = new ArrayList<>();
        try {
            // Without an 'images' key nothing is stored or reloaded, and both returned lists are
            // empty.
            if (bigResponse.has("images")) {
                JSONArray imagesArray = bigResponse.getJSONArray("images");
                String imageAndEmoji = imagesArray.toString();
                // The raw array is stored before the loop, so it is kept even if a later entry
                // fails to parse; unlike the sound and watermark handlers, apply() is called here.
                EmojiStickerPrefs.getInstance().setPictureAndEmojis(imageAndEmoji);
                EmojiStickerPrefs.getInstance().apply();
                if (imagesArray.length() > 0) {
                    for (int j = 0; j < imagesArray.length(); j++) {
                        // A non-object entry throws here, which ends the loop and skips
                        // loadImageUrls; URLs gathered from earlier entries are still returned.
                        JSONObject imagesResponse = imagesArray.getJSONObject(j);
                        if (imagesResponse.has("url")) {
                            String imageUrl = imagesResponse.getString("url");
                            imagesList.add(imageUrl);
                        }
                        if (imagesResponse.has("gifURL")) {
                            String animationUrl = imagesResponse.getString("gifURL");
                            animationList.add(animationUrl);
                        }
                        if (imagesResponse.has("webpURL")) {
                            String webpURL = imagesResponse.getString("webpURL");
                            BigMojiSoundDownloader.getInstance().downloadWebPs(context, webpURL, "WebPForEmojis");
                        }
                    }
                }
                // Called after the preference write, and skipped when any entry throws first.
                EmojiManager.getInstance().loadImageUrls();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(imagesList, animationList);
    }

    /**
     * Stores the sounds array and starts a download for both an entry's 'enlargeAudioURL' and its
     * 'sendAudioURL' when present, each with the 'SoundForEmojis' argument. Nothing is returned,
     * so sounds never reach the worker's input.
     */
    private static void handleSounds(Context context, JSONObject bigResponse) {
        DebugLog.logDebug("BigMojiDebugging", "ResponseUtil:handleSounds");
        try {
            if (bigResponse.has("sounds")) {
                JSONArray soundsArray = bigResponse.getJSONArray("sounds");
                String soundAndEmoji = soundsArray.toString();
                EmojiStickerPrefs.getInstance().setSoundAndEmojis(soundAndEmoji);
                if (soundsArray.length() > 0) {
                    for (int j = 0; j < soundsArray.length(); j++) {
                        JSONObject soundsResponse = soundsArray.getJSONObject(j);
                        if (soundsResponse.has("enlargeAudioURL")) {
                            String soundUrl = soundsResponse.getString("enlargeAudioURL");
                            if (soundUrl != null) {
                                BigMojiSoundDownloader.getInstance().downloadSounds(context, soundUrl, "SoundForEmojis");
                            }
                        }
                        if (soundsResponse.has("sendAudioURL")) {
                            String soundUrl = soundsResponse.getString("sendAudioURL");
                            if (soundUrl != null) {
                                BigMojiSoundDownloader.getInstance().downloadSounds(context, soundUrl, "SoundForEmojis");
                            }
                        }
                    }
                }
                // Reached only if every entry parsed; an exception in the loop skips it and leaves
                // any downloads already started running.
                EmojiManager.getInstance().loadSounds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens two levels into one ordered list. Example: watermarks
     * [{placements:[{url:w1},{url:w2}]}, {placements:[{url:w3}]}] give [w1, w2, w3]; a watermark
     * without 'placements' adds nothing.
     */
    private static List<String> handleWaterMarks(JSONObject bigResponse) {
        DebugLog.logDebug("BigMojiDebugging", "ResponseUtil:handleWaterMarks");
        List<String> watermarkList = new ArrayList<>();
        try {
            if (bigResponse.has("watermarks")) {
                JSONArray watermarksArray = bigResponse.getJSONArray("watermarks");
                String watermarkAndEmoji = watermarksArray.toString();
                EmojiStickerPrefs.getInstance().setWatermarkAndEmojis(watermarkAndEmoji);
                if (watermarksArray.length() > 0) {
                    for (int j = 0; j < watermarksArray.length(); j++) {
                        JSONObject watermarkResponse = watermarksArray.getJSONObject(j);
                        if (watermarkResponse.has("placements")) {
                            JSONArray placementArray = watermarkResponse.getJSONArray("placements");
                            if (placementArray.length() > 0) {
                                for (int k = 0; k < placementArray.length(); k++) {
                                    JSONObject placementResponse = placementArray.getJSONObject(k);
                                    if (placementResponse.has("url")) {
                                        String watermarkUrl = placementResponse.getString("url");
                                        watermarkList.add(watermarkUrl);
                                    }
                                }
                            }
                        }
                    }
                }
                // Skipped, like the list being cut short, if any watermark or placement entry
                // throws.
                EmojiManager.getInstance().loadWatermarks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return watermarkList;
    }

    /**
     * Returns 0L only to give the Single a value. Sounds go first, then watermarks, then images;
     * only the last two return URLs, and those feed the work request.
     */
    private static Long handleBigMojiResponse(Context context, JSONObject bigResponse) {
        DebugLog.logDebug("BigMojiDebugging", "handleBigMojiResponse");
        handleSounds(context, bigResponse);
        List<String> watermarkList = handleWaterMarks(bigResponse);
        Pair<List<String>, List<String>> imageAndAnimationList = handleImages(context, bigResponse);
        List<String> imagesList = imageAndAnimationList.first;
        List<String> animationList = imageAndAnimationList.second;

        // WorkManager holds the request until a network is connected and the battery is not low.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build();


        // The worker can only find the arrays under these exact keys. Empty lists become empty
        // arrays, so a job is queued even when the response had none of the sections. WorkManager
        // caps the size of Data, so very long URL lists make build() throw, and that throw reaches
        // onError.
        Data data = new Data.Builder()
                .putStringArray("imagesList", imagesList.toArray(new String[0]))
                .putStringArray("animationsList", animationList.toArray(new String[0]))
                .putStringArray("watermarkList", watermarkList.toArray(new String[0]))
                .build();

        OneTimeWorkRequest bigmojiWorkRequest =
                new OneTimeWorkRequest.Builder(BigMojiAnimationWorker.class)
                        .addTag("EmojiCreatorWorkManager")
                        .setInputData(data)
                        .setConstraints(constraints)
                        .build();
        WorkManager workManager = BobbleApp.getWorkManager();
        // With no WorkManager available, the preference writes and downloads above still happen,
        // but no job is queued.
        if (workManager != null) {
            // REPLACE cancels any pending or running job under this name, so only the lists from
            // the latest response are processed.
            workManager.enqueueUniqueWork("EmojiCreatorWorkManager", ExistingWorkPolicy.REPLACE, bigmojiWorkRequest);
        }
        return 0L;
    }
}
