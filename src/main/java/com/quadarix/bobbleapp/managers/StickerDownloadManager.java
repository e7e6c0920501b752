/*
 * A background WorkManager job that finds stickers referenced by the saved yearly-review stats but
 * missing from the local sticker store, then fetches their info and downloads their images. doWork
 * parses the stats JSON, and the two collect methods turn each sticker_usage or head_usage story
 * into the ids StickerRepository cannot find. fetchStickerInfo sends all those ids in one request,
 * saves the response JSON, and passes the sticker list to saveStickers, which downloads each image
 * into the review_stickers folder and records its file name against its id. Every network call is
 * synchronous, which relies on doWork running off the main thread.
 */
package com.quadarix.bobbleapp.managers;

import android.content.Context;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.stats.ModelClasses.HeadUsage;
import com.quadarix.bobbleapp.stats.ModelClasses.StickerUsage;

import app.dao.StickerRepository;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.language.ActiveLanguages;
import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;
import app.prefs.YearlyReviewPrefs;

public class StickerDownloadManager extends Worker {

    public StickerDownloadManager(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Compares canonical paths, so a name with ".." is judged by where it really lands. With dir
     * "/s/review_stickers", "a.png" gives "/s/review_stickers/a.png" and passes, while "../a.png"
     * gives "/s/a.png" and fails. The added separator also rejects a sibling such as
     * "/s/review_stickers2". If the paths cannot be resolved, the result is false.
     */
    private static boolean isInsideFolder(String dir, String fileName) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A JSONException skips only the current entry; the remaining stickers are still processed.
     */
    private void saveStickers(JSONArray resultArray) {
        for (int i = 0; i < resultArray.length(); i++) {
            try {
                JSONObject jsonObject = resultArray.getJSONObject(i);
                String dir = AppPrefs.getInstance().getStoragePath(File.separator + "resources" + File.separator + "review_stickers");
                new File(dir).mkdirs();
                String url = null;
                String fileName = null;
                // When the dpi category equals 240 the XHDPI image URL is used, otherwise the HDPI
                // one; the saved file name comes from "stickerImage" either way.
                if (DeviceInfoPrefs.getInstance().getMobileDpiCategory() == 240) {
                    url = jsonObject.getString("stickerImageXHDPI");
                    fileName = jsonObject.getString("stickerImage");
                } else {
                    url = jsonObject.getString("stickerImageHDPI");
                    fileName = jsonObject.getString("stickerImage");
                }
                // Entries whose file name resolves outside the folder are skipped before any
                // download or stats write.
                if (!isInsideFolder(dir, fileName)) {
                    continue;
                }
                // executeForDownload blocks until the request ends, so the stickers download one
                // after another on the worker thread.
                com.androidnetworking.AndroidNetworking.download(url, dir, fileName)
                        .build()
                        .executeForDownload();

                YearlyReviewPrefs.getInstance().setStickerStats(fileName, jsonObject.getLong("stickerId"));
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }

    private void fetchStickerInfo(List<Long> stickerIds) {

        if (stickerIds == null || stickerIds.size() == 0) {
            return;
        }
        AppSettings mAppSettings = BobbleApp.getInstance().getPrefs();
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("deviceId", DeviceInfoPrefs.getInstance().getDeviceId());
        queryParams.put("deviceType", "android");
        queryParams.put("appVersion", String.valueOf(mAppSettings.appVersion().get()));
        queryParams.put("sdkVersion", Build.VERSION.RELEASE);
        queryParams.put("locale", ActiveLanguages.getInstance().getCurrentLayout().getLanguageLocale());
        queryParams.put("clientId", AppPrefs.getInstance().getClientId());

        // Joins the ids with commas and no trailing comma, e.g. [5, 9, 12] becomes "5,9,12". Ids
        // are not deduplicated, so an id collected from two stories is sent twice.
        StringBuilder queryString = new StringBuilder();
        queryString.append(stickerIds.get(0));
        for (int i = 1; i < stickerIds.size(); i++) {
            queryString.append(",");
            queryString.append(stickerIds.get(i));
        }
        queryParams.put("stickerIds", queryString.toString());
        // Blocking request with all device and locale parameters passed as query parameters;
        // nothing is saved unless it succeeds.
        com.androidnetworking.common.ANResponse response = com.androidnetworking.AndroidNetworking.get("https://api.vendor.example/v4/stickers/getInfo")
                .addQueryParameter(queryParams)
                .build()
                .executeForJSONObject();
        if (response.isSuccess()) {
            JSONObject jsonObject = (JSONObject) response.getResult();
            if (jsonObject.has("stickers")) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("stickers");
                    saveStickers(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Kept for the stats views, which build the stickers from it. It is written even when
            // "stickers" was absent or failed to parse.
            YearlyReviewPrefs.getInstance().setStickerData(jsonObject.toString());
        }
    }

    /**
     * A head sticker counts as missing when its id is not in the repository, so zero, one or both
     * ids are returned; a null usage returns an empty list.
     */
    private List<Long> collectHeadStickerIds(HeadUsage headUsage) {
        if (headUsage == null) {
            return new ArrayList<Long>();
        }
        List<Long> stickerIds = new ArrayList<>();
        Sticker maleHead = StickerRepository.findSticker(headUsage.getMaleStickerId());
        Sticker femaleHead = StickerRepository.findSticker(headUsage.getFemaleStickerId());
        if (maleHead == null) {
            stickerIds.add(headUsage.getMaleStickerId());
        }
        if (femaleHead == null) {
            stickerIds.add(headUsage.getFemaleStickerId());
        }
        return stickerIds;
    }

    /**
     * Null usage or an empty sticker list returns an empty list; otherwise each sticker's id is
     * kept only when the repository has no matching entry.
     */
    private List<Long> collectStickerIds(StickerUsage usage) {
        if (usage == null) {
            return new ArrayList<>();

        }
        if (usage.getStickers() == null
                || usage.getStickers().size() == 0) {
            return new ArrayList<>();
        }
        List<StickerUsage.Sticker> stickerList = usage.getStickers();
        List<Long> stickerNotPresent = new ArrayList<>();
        for (StickerUsage.Sticker sticker : stickerList) {
            long stickerId = sticker.getId();
            Sticker storedSticker = StickerRepository.findSticker(stickerId);
            if (storedSticker == null) {
                stickerNotPresent.add(stickerId);
            }
        }

        return stickerNotPresent;

    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            // The stats JSON must have a "stories" array; if it does not, or the string does not
            // parse, the catch below logs the error and nothing is fetched.
            JSONObject jsonObject = new JSONObject(YearlyReviewPrefs.getInstance().getMyStats());
            JSONArray stories = jsonObject.getJSONArray("stories");
            List<Long> notDownloadedSticker = new ArrayList<>();
            String type;
            for (int i = 0; i < stories.length(); i++) {
                JSONObject story = (JSONObject) stories.get(i);
                // Stories without a "type" are skipped. "sticker_usage" must match exactly, while
                // "head_usage" matches in any letter case; each match is read again with Gson into
                // its model class.
                if (story.has("type")) {
                    type = story.getString("type");
                    String json = story.toString();
                    if ("sticker_usage".equals(type)) {
                        notDownloadedSticker.addAll(collectStickerIds(BobbleApp.getInstance().getGson().fromJson(json, StickerUsage.class)));
                    }
                    if ("head_usage".equalsIgnoreCase(type)) {
                        notDownloadedSticker.addAll(collectHeadStickerIds(BobbleApp.getInstance().getGson().fromJson(json, HeadUsage.class)));
                    }
                }
            }
            // The request is made only when at least one id is missing locally.
            if (!notDownloadedSticker.isEmpty()) {
                fetchStickerInfo(notDownloadedSticker);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // Reports success even after a JSON error, so WorkManager never retries this work.
        return Result.success();
    }
}
