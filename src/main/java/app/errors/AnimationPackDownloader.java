/*
 * Downloads a zipped animation pack into a folder under the app's private files, then unzips it on
 * a background thread. It stores the pack's fonts, expressions, wigs, accessories, animations and
 * pack record in local repositories, and queues downloads for referenced assets that are not yet
 * on disk. Progress goes to ProgressBar views registered in the static activeDownloads list and
 * matched by pack id: the network listener writes 0–93 and extraction writes 95–100 on the UI
 * thread. requestAnimationPackDownload starts the flow and its completion listener calls
 * extractAnimationPack. Both the network error path and the end of extraction report to the
 * caller's DownloadListener and drop the pack's registry entries.
 */
package app.errors;

import de.greenrobot.event.EventBus;

import bolts.Task;

import com.androidnetworking.error.ANError;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.common.Priority;

import android.content.Context;
import android.widget.ProgressBar;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.api.ApiAccessory;
import com.quadarix.bobbleapp.api.ApiBobbleAnimation;
import com.quadarix.bobbleapp.api.ApiExpressionV2;
import com.quadarix.bobbleapp.api.ApiFont;
import com.quadarix.bobbleapp.api.ApiWigV2;
import com.quadarix.bobbleapp.api.BobbleAnimationPackData;
import com.quadarix.bobbleapp.database.AccessoryEntity;
import com.quadarix.bobbleapp.database.BobbleAnimation;
import com.quadarix.bobbleapp.database.BobbleAnimationDao;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.database.BobbleAnimationPackDao;
import com.quadarix.bobbleapp.database.ExpressionEntity;
import com.quadarix.bobbleapp.database.Font2;
import com.quadarix.bobbleapp.database.WigV2;
import com.quadarix.bobbleapp.model.ActiveBobbleAnimationPackDownloads;

import app.dao.AccessoryDao;
import app.dao.AnimationDao;
import app.dao.AnimationPackRepository;
import app.dao.AssetRepository;
import app.dao.DeformationStore;
import app.dao.FontRepository;

import app.prefs.AppPrefs;
import app.prefs.AppSettings;
import app.prefs.DeviceInfoPrefs;

import app.task.ThreadManager;

import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.MediaUtils;
import app.util.ZipUtils;


import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimationPackDownloader {

    /**
     * Used as the log tag and also as the request tag on the pack and watermark downloads, and
     * passed to the wig and accessory download calls.
     */
    public static final String TAG = "e";

    private static AnimationPackDownloader instance=null;

    /**
     * Shared registry of downloads whose progress views should be updated, matched by pack id.
     * Every read and removal in this class synchronizes on the list itself, so code that adds
     * entries should lock on it too.
     */
    public static final List<ActiveBobbleAnimationPackDownloads> activeDownloads = new ArrayList<>();

    /**
     * Application context captured when the singleton is built; used for the drawable-resource
     * checks, path building and the follow-up asset downloads.
     */
    private final Context appContext = BobbleApp.getInstance().getApplicationContext();

    private AnimationPackDownloader() {
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static AnimationPackDownloader getInstance() {
        if(instance==null) {
            synchronized (AnimationPackDownloader.class) {
                instance = new AnimationPackDownloader();
            }
        }
        return instance;
    }

    /**
     * packId names the zip and the extracted folder. lastUpdated, priority and previewImage are
     * only carried through to the stored pack record, while requestPriority sets the network
     * priority. When the link is null, or an exception is thrown while setting up, the method
     * returns without calling the callback.
     */
    public void requestAnimationPackDownload(final long packId, final String lastUpdated, final int priority, final BobbleAnimationPackData bobbleAnimationPack, final String previewImage, Priority requestPriority, final DownloadListener callback) {
        try {
            final AppSettings sharedPref = BobbleApp.getInstance().getPrefs();
            // Density categories of 240 or below take the HDPI file and higher ones take XHDPI;
            // for example, 240 uses HDPI and 320 uses XHDPI.
            String downloadLink = DeviceInfoPrefs.getInstance().getMobileDpiCategory() <= 240 ? bobbleAnimationPack.getFileUrlHDPI() : bobbleAnimationPack.getFileUrlXHDPI();

            if (downloadLink == null) {
                DebugLog.logDebug(TAG, "requestAnimationPackDownload downloadLink is null");
                return;
            }
            DebugLog.logDebug(TAG, "requestAnimationPackDownload downloadLink : " + downloadLink);

            // The zip is saved in this folder and extracted into it as well; mkdirs makes sure the
            // folder exists before the download writes into it.
            final String downloadFile = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "bobbleAnimationPack");
            final File mFile = new File(downloadFile);
            mFile.mkdirs();
            // A pack id of 42 gives 42.zip, so repeated downloads of the same pack target the same
            // file.
            final String zipFileName = packId + ".zip";

            AndroidNetworking.download(downloadLink, downloadFile, zipFileName)
                    .setTag(TAG)
                    .setPriority(requestPriority)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        @Override
                        public void onProgress(long currentBytes, long totalBytes) {
                            // Updates every registered view for this pack, since more than one
                            // entry can share the same id.
                            synchronized (activeDownloads) {
                                for (final ActiveBobbleAnimationPackDownloads anActiveDownload : activeDownloads) {
                                    if (anActiveDownload.getBobbleAnimationPackId() == packId) {
                                        // totalBytes can be 0 when the size is unknown; the check
                                        // avoids a division by zero.
                                        if (anActiveDownload.getProgressView() != null && anActiveDownload.getProgressView().get() != null && totalBytes != 0) {
                                            // Caps the bar below 94 so the extraction stages can
                                            // show 95–100. For example, 470 of 500 bytes is 94,
                                            // which is not written, so the bar keeps its last
                                            // lower value.
                                            if ((currentBytes * 100 / totalBytes) < 94) {
                                                long value = currentBytes * 100 / totalBytes;
                                                ((ProgressBar) anActiveDownload.getProgressView().get()).setProgress((int) value);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
                    .startDownload(new DownloadListener() {
                             @Override
                             public void onDownloadComplete() {
                                 DebugLog.logDebug(TAG, "requestAnimationPackDownload onComplete success");
                                 // Passes the full zip path and the folder to extract into; the
                                 // work continues on a pool thread, not in this listener.
                                 extractAnimationPack(packId, downloadFile + File.separator + zipFileName, downloadFile, bobbleAnimationPack, lastUpdated, priority, previewImage, callback, sharedPref);
                             }

                             @Override
                             public void onError(ANError error) {
                                 // The caller hears about the error before the registry entries
                                 // are removed and before the failure event is posted.
                                 callback.onError(error);
                                 // Matches are collected first and removed afterwards, because
                                 // removing from the list inside its for-each loop would throw
                                 // ConcurrentModificationException.
                                 final List<ActiveBobbleAnimationPackDownloads> activeDownloadsToBeRemoved = new ArrayList<>();
                                 synchronized (activeDownloads) {
                                     for (final ActiveBobbleAnimationPackDownloads anActiveDownload : activeDownloads) {
                                         if (anActiveDownload.getBobbleAnimationPackId() == packId) {
                                             activeDownloadsToBeRemoved.add(anActiveDownload);
                                         }
                                     }

                                     if (activeDownloadsToBeRemoved.size() != 0) {
                                         for (final ActiveBobbleAnimationPackDownloads anActiveDownloadsToBeRemoved : activeDownloadsToBeRemoved) {
                                             activeDownloads.remove(anActiveDownloadsToBeRemoved);
                                         }
                                     }
                                 }
                                 // Posts a plain String event that subscribers match on.
                                 EventBus.getDefault().post("bobbbleAnimationAutoPackDownloadFailed");
                             }
                         }

                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extraction runs on a pool thread, so the write to the views is moved onto the UI thread
     * through Task.UI_THREAD_EXECUTOR.
     */
    private void updateProgress(final long packId, final int progress) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                synchronized (activeDownloads) {
                    for (final ActiveBobbleAnimationPackDownloads anActiveDownload : activeDownloads) {
                        if (anActiveDownload.getBobbleAnimationPackId() == packId) {
                            if (anActiveDownload.getProgressView() != null && anActiveDownload.getProgressView().get() != null) {
                                ((ProgressBar) anActiveDownload.getProgressView().get()).setProgress(progress);
                            }
                        }
                    }
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Runs as one Callable on the common pool. In order it unzips, saves the entities, records
     * headless animations and queues watermark downloads, then reports to the callback, sets the
     * bar to 100, may post the auto-pack event and clears the registry.
     */
    private void extractAnimationPack(final long packId, final String filePath, final String unzipFolder, final BobbleAnimationPackData bobbleAnimationPack, final String lastUpdated, final int priority, final String previewImage, final DownloadListener callback, final AppSettings appSettings) {
        ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable() {
            @Override
            public Objects call() {
                DebugLog.logDebug(TAG, "extractAnimationPack filePath " + filePath);
                DebugLog.logDebug(TAG, "extractAnimationPack unzipFolder " + unzipFolder);

                // Success needs both a true unzip result and a drawable resource in the
                // pack-specific subfolder named with packId; without either, nothing is stored and
                // onError is sent.
                final boolean unzip = ZipUtils.unzip(filePath, unzipFolder);
                final boolean hasDrawableResource = FileUtils2.hasDrawableResource(appContext, unzipFolder + "/" + "bobble_animation_pack_" + packId);
                if (unzip && hasDrawableResource) {
                    DebugLog.logDebug(TAG, "extractBobbleAnimationPack zip successful");
                    // Only a JSONException turns this to false. A ParseException from lastUpdated
                    // skips the remaining steps, including savePack, but the callback still gets
                    // onDownloadComplete.
                    boolean packStored = true;
                    try {
                        updateProgress(packId, 95);
                        // A font already in the repository keeps its local path and download flag,
                        // while a new font is marked for download. Only fonts flagged for download
                        // are fetched.
                        if (bobbleAnimationPack.getFonts() != null) {
                            for (final ApiFont font : bobbleAnimationPack.getFonts()) {
                                final Font2 fontEntity = new Font2(font);
                                final Font2 repoFont = FontRepository.findFont(fontEntity.getFontId());
                                if (repoFont != null) {
                                    fontEntity.setLocalPath(repoFont.getLocalPath());
                                    fontEntity.setDownloadRequired(repoFont.isDownloadRequired());
                                } else {
                                    fontEntity.setDownloadRequired(true);
                                }
                                FontRepository.saveFont(fontEntity);
                                if (fontEntity.isDownloadRequired()) {
                                    ResourceManager.getInstance().downloadFont(fontEntity,appContext);
                                }
                            }
                        }

                        updateProgress(packId, 96);

                        if (bobbleAnimationPack.getExpressionsV2() != null) {
                            for (final ApiExpressionV2 expression : bobbleAnimationPack.getExpressionsV2()) {
                                final ExpressionEntity expressionEntity = new ExpressionEntity(expression);
                                DeformationStore.saveExpression(expressionEntity);
                            }
                        }

                        updateProgress(packId, 97);
                        // Wig info is a JSON array. Each element with a "url" whose file is
                        // missing under resources/wigsV2 is downloaded at high priority.
                        if (bobbleAnimationPack.getWigsV2() != null) {
                            for (final ApiWigV2 wig : bobbleAnimationPack.getWigsV2()) {
                                final WigV2 wigEntity = new WigV2(wig);
                                AssetRepository.saveWig(wigEntity);
                                if (wigEntity.getWigInfo() != null && !wigEntity.getWigInfo().isEmpty()) {
                                    final JSONArray jsonArray = new JSONArray(wigEntity.getWigInfo());
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        final JSONObject object = (JSONObject) jsonArray.get(i);
                                        if (object.has("url")) {
                                            final String path = object.getString("url");
                                            if (!FileUtils2.hasDrawableResource(appContext, MediaUtils.buildPathFromFile(appContext, path, "resources", "wigsV2"))) {
                                                ResourceManager.getInstance().downloadWigs(path, appContext, TAG, Priority.HIGH);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (bobbleAnimationPack.getAccessories() != null) {
                            for (final ApiAccessory accessory : bobbleAnimationPack.getAccessories()) {
                                final AccessoryEntity accessoryEntity = new AccessoryEntity(accessory);
                                AccessoryDao.save(accessoryEntity);
                                // The accessory image JSON must have a "front" key. If it is
                                // missing, getString throws JSONException, which ends the storing
                                // steps and reports failure.
                                final JSONObject accessoryImages = new JSONObject(accessory.getAccessoryImages());
                                final String path = accessoryImages.getString("front");
                                if (!FileUtils2.hasDrawableResource(appContext, MediaUtils.buildPathFromFile(appContext, path, "resources", "accessories"))) {
                                    ResourceManager.getInstance().downloadAccessory(path, appContext, TAG, Priority.HIGH);
                                }
                            }
                        }
                        updateProgress(packId, 98);

                        if (bobbleAnimationPack.getBobbleAnimations() != null) {
                            for (final ApiBobbleAnimation apiBobbleAnimation : bobbleAnimationPack.getBobbleAnimations()) {
                                final BobbleAnimation bobbleAnimation = new BobbleAnimation(apiBobbleAnimation);
                                // A share watermark replaces the animation name unless it is null
                                // or the literal text "null". The name is later used as the
                                // watermark download URL.
                                String shareTitle = apiBobbleAnimation.getBobbleAnimationShareWatermark();
                                if(shareTitle != null && !shareTitle.equals("null")) {
                                    bobbleAnimation.setName(shareTitle);
                                }
                                AnimationDao.save(bobbleAnimation);
                            }
                        }

                        updateProgress(packId, 99);
                        if (bobbleAnimationPack.getBobbleAnimationPacks() != null) {
                            final BobbleAnimationPack animationPackEntity = new BobbleAnimationPack(appContext, bobbleAnimationPack.getBobbleAnimationPacks());
                            // The pack icon path is set only when that file exists and is readable
                            // after extraction.
                            if (FileUtils2.isReadable(unzipFolder + "/" + "bobble_animation_pack_" + packId + "/" + bobbleAnimationPack.getBobbleAnimationPacks().getBobbleAnimationPackIconImage())) {
                                animationPackEntity.setPackPath(unzipFolder + "/" + "bobble_animation_pack_" + packId + "/" + bobbleAnimationPack.getBobbleAnimationPacks().getBobbleAnimationPackIconImage());
                            }
                            // Derives the stored title from the genders of the animations that
                            // belong to this pack. For male then male the title stays "male"; for
                            // male then female the second differs and gives "unisex", which then
                            // never changes. With no matching animations the title stays empty.
                            String bobbleAnimationBranding = "";
                            if (bobbleAnimationPack.getBobbleAnimations() != null) {
                                for (final ApiBobbleAnimation bobbleAnimation2 : bobbleAnimationPack.getBobbleAnimations()) {
                                    if (bobbleAnimation2.getBobbleAnimationPack() == animationPackEntity.getBobbleAnimationPackId()) {
                                        if (!bobbleAnimationBranding.isEmpty() && !bobbleAnimationBranding.equals("unisex") && !bobbleAnimationBranding.equals(bobbleAnimation2.getBobbleAnimationGender())) {
                                            bobbleAnimationBranding = "unisex";
                                        } else {
                                            if (!bobbleAnimationBranding.equals("unisex")) {
                                                bobbleAnimationBranding = bobbleAnimation2.getBobbleAnimationGender();
                                            }
                                        }
                                    }
                                }
                                // Only the first animation in the list is checked, whatever pack
                                // it belongs to. An empty heads array marks the whole pack as
                                // headless. A missing key throws JSONException and reports
                                // failure.
                                if(bobbleAnimationPack.getBobbleAnimations().size() > 0 && bobbleAnimationPack.getBobbleAnimations().get(0) != null) {
                                    JSONObject apiBobbleAnimationInfo = new JSONObject(bobbleAnimationPack.getBobbleAnimations().get(0).getBobbleAnimationInfo());
                                    JSONArray heads = apiBobbleAnimationInfo.getJSONObject("animation_foreground_character").getJSONArray("heads");

                                    if (heads != null && heads.length() < 1) {
                                        appSettings.addHeadlessAnimationPack(animationPackEntity.getBobbleAnimationPackId());
                                    }
                                }
                            }

                            // Parsed with the app-wide timestamp format; a null value stamps the
                            // current time.
                            if (lastUpdated != null) {
                                animationPackEntity.setLastUpdated(BobbleApp.timestampFormat.parse(lastUpdated));
                            } else {
                                animationPackEntity.setLastUpdated(new Date());
                            }
                            // A negative priority keeps whatever the entity constructor set.
                            if (priority >= 0) {
                                animationPackEntity.setPriority(priority);
                            }
                            animationPackEntity.setTitle(bobbleAnimationBranding);
                            animationPackEntity.setPreviewImage(previewImage);
                            animationPackEntity.setEnabled(true);
                            AnimationPackRepository.savePack(animationPackEntity);
                        }
                    } catch (final JSONException e) {
                        e.printStackTrace();
                        packStored = false;
                    } catch (final ParseException e2) {
                        e2.printStackTrace();
                    }
                    // Runs whether or not storing succeeded, reading from the database every
                    // animation saved under this pack id.
                    final List<BobbleAnimation> animationsList = AnimationDao.getDao().queryBuilder().where(BobbleAnimationDao.Properties.bobbleAnimationPackId.eq(packId)).list();

                    // Prevents two animations with the same watermark file name from downloading
                    // it twice in this run.
                    final List<String> fileNameList = new ArrayList<>();
                    for (final BobbleAnimation keyboardResourceEntity : animationsList) {
                        // The animation name is treated as a URL and downloaded into
                        // resources/watermark only if no drawable for it exists yet. The download
                        // is started without waiting, and its outcome is only logged.
                        if (!FileUtils2.hasDrawableResource(appContext, MediaUtils.buildPathFromFile(appContext, keyboardResourceEntity.getName(), "resources", "watermark")) && !fileNameList.contains(MediaUtils.getFileName(keyboardResourceEntity.getName()))) {
                            AndroidNetworking.download(keyboardResourceEntity.getName(), MediaUtils.createDirectorySafe(appContext, "resources", "watermark"), MediaUtils.getFileName(keyboardResourceEntity.getName())).setTag(TAG).build().startDownload(new DownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    DebugLog.logDebug(TAG, "requestAnimationWatermarkDownload onComplete success");
                                }

                                @Override
                                public void onError(final ANError error) {
                                    DebugLog.logDebug(TAG, error.toString());
                                }
                            });
                            fileNameList.add(MediaUtils.getFileName(keyboardResourceEntity.getName()));
                        }
                        // Per-animation headless check. Malformed info is logged and skipped, so
                        // one bad animation does not stop the loop.
                        JSONArray heads = null;
                        try {
                            heads = new JSONObject(keyboardResourceEntity.getInfo()).getJSONObject("animation_foreground_character").getJSONArray("heads");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (heads != null && heads.length() < 1) {
                            appSettings.addHeadlessAnimation(keyboardResourceEntity.getBobbleAnimationId());
                        }
                    }
                    // The callback fires once the watermark downloads are queued, not after they
                    // finish.
                    if (packStored) {
                        callback.onDownloadComplete();
                    } else {
                        callback.onError(new ANError());
                    }
                } else {
                    DebugLog.logDebug(TAG, "extractAnimationPack zip unsuccessful");
                    callback.onError(new ANError());
                }
                // Reached after both success and failure, so the bar is always set to 100 before
                // the registry entries are removed.
                updateProgress(packId, 100);
                // Posts the auto-pack event when at least one stored pack has the onboarding
                // auto-download type and the app setting for auto-pack handling is still false.
                List<BobbleAnimationPack> bobbleAnimationPackList = AnimationPackRepository.getDao().queryBuilder().where(BobbleAnimationPackDao.Properties.bobbleAnimationPackDownloadType.eq("onboarding_auto_download")).orderDesc(BobbleAnimationPackDao.Properties.priority).list();
                if (ConditionUtils.isNotNull(bobbleAnimationPackList)
                        && ConditionUtils.not(bobbleAnimationPackList.isEmpty())
                        && ConditionUtils.not(appSettings.getAutoPackDownloadHandled().get())
                ) {
                    EventBus.getDefault().post("bobbbleAnimationAutoPackDownloaded");
                }
                // Same two-step removal as in the network error path, done under the list lock.
                final List<ActiveBobbleAnimationPackDownloads> activeDownloadsToBeRemoved = new ArrayList<>();
                synchronized (activeDownloads) {
                    for (final ActiveBobbleAnimationPackDownloads anActiveDownload : activeDownloads) {
                        if (anActiveDownload.getBobbleAnimationPackId() == packId) {
                            activeDownloadsToBeRemoved.add(anActiveDownload);
                        }
                    }

                    if (activeDownloadsToBeRemoved.size() != 0) {
                        for (final ActiveBobbleAnimationPackDownloads anActiveDownloadsToBeRemoved : activeDownloadsToBeRemoved) {
                            activeDownloads.remove(anActiveDownloadsToBeRemoved);
                        }
                    }
                    return null;
                }
            }
        });
    }
}
