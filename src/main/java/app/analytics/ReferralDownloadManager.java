/*
 * Starts downloads of referral content and reports their progress: sticker packs go to the content
 * SDK, and animation packs and celeb story templates go through an API helper. The animation and
 * story methods merge the requested ids with ids persisted in AppSettings by earlier calls, and
 * skip ids already stored locally. They persist the rest as pending, and each download callback
 * removes its id from that list unless the error was a connection error. Each started download
 * raises pendingCount and totalCount; onItemDownloaded lowers pendingCount and reports progress as
 * EventBus labels or as a notification, depending on enabled.
 */
package app.analytics;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateDao;
import com.quadarix.bobblesdk.content.sdk.BobbleStaticContentSDK;

import app.dao.AnimationPackRepository;
import app.dao.TemplateRepository;

import app.errors.MarathiKeyboardApi;

import app.prefs.AppSettings;

import app.util.NetworkDataUtils;

import analytics2.TimedLabel;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.androidnetworking.common.Priority;

import app.util.DebugLog;

public class ReferralDownloadManager {

    private final String logTag = ReferralDownloadManager.class.getSimpleName();
    private static volatile ReferralDownloadManager instance;
    /**
     * Downloads started and not yet reported by onItemDownloaded; raised and lowered under the
     * instance lock.
     */
    private int pendingCount = 0;
    /**
     * Downloads started since the counters last drained to zero, used as the divisor for the
     * notification percentage.
     */
    private int totalCount = 0;
    /**
     * Chooses the progress channel: true posts a progress label on EventBus for each finished
     * item, false updates the system notification instead.
     */
    private boolean enabled = true;
    /**
     * One fixed id, so each progress update replaces the same notification instead of adding
     * another.
     */
    private final int notificationId = 111;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private Context context;
    private AppSettings appSettings;
    /**
     * Ids with downloads in flight: added when a download starts and removed by removePackId in
     * its callbacks.
     */
    private List<Long> pendingPackIds = new ArrayList<Long>();
    private List<Long> pendingStoryIds = new ArrayList<Long>();


    private ReferralDownloadManager() {
        context = BobbleApp.getInstance().getApplicationContext();
        appSettings = BobbleApp.getInstance().getAppSettings();
    }

    public static ReferralDownloadManager getInstance() {
        if (instance == null) {
            synchronized (ReferralDownloadManager.class) {
                if (instance == null) {
                    instance = new ReferralDownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * Locks on instance rather than this; once getInstance has run they are the same object, since
     * the constructor is private.
     */
    private void incrementTotalCount() {
        synchronized (instance) {
            this.totalCount = this.totalCount + 1;
        }
    }

    private void incrementPendingCount() {
        synchronized (instance) {
            this.pendingCount = this.pendingCount + 1;
        }
    }

    private void onItemDownloaded() {
        synchronized (instance) {
            // A call with nothing pending returns without posting anything, so this path never
            // takes the counter below zero.
            if (pendingCount == 0) return;
            this.pendingCount = this.pendingCount - 1;
            TimedLabel timedLabel = new TimedLabel();
            timedLabel.label = "referral_type_progress";


            if (this.enabled) {
                EventBus.getDefault().post(timedLabel);
            } else {
                // Runs before totalCount is reset below, which matters because
                // showProgressNotification divides by totalCount.
                showProgressNotification();
            }
            // The last download has finished: totalCount returns to 0 so the next batch's
            // percentage starts fresh, and a completion label is posted whatever enabled holds.
            if (pendingCount == 0) {
                this.totalCount = 0;
                TimedLabel progressLabel = new TimedLabel();
                progressLabel.label = "referral_type_complete";
                EventBus.getDefault().post(progressLabel);
                if (BobbleApp.getInstance().isAppInForeground())
                    Toast.makeText(context, context.getString(R.string.referral_download_complete), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void removePackId(long packId) {
        synchronized (pendingPackIds) {
            int index = -1;
            for (int i = 0; i < pendingPackIds.size(); i++) {
                // Comparing a Long element with a long unboxes it, so this is numeric equality,
                // not reference equality.
                if (pendingPackIds.get(i) == packId) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // Removes by int index, so only the first matching id goes; a duplicate id stays
                // in the list.
                pendingPackIds.remove(index);
            }
        }
    }

    private void removeStoryId(long storyId) {
        synchronized (pendingStoryIds) {
            int index = -1;
            for (int i = 0; i < pendingStoryIds.size(); i++) {
                if (pendingStoryIds.get(i) == storyId) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                pendingStoryIds.remove(index);
            }
        }
    }

    private void showProgressNotification() {
        if (null == notificationManager) {
            String ns = Context.NOTIFICATION_SERVICE;
            notificationManager = (NotificationManager) context.getSystemService(ns);
        }
        if (null == notificationBuilder) {
            notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setContentTitle(context.getString(R.string.bobble)).setSmallIcon(R.drawable.ic_referral_download_notification).setContentText(context.getString(R.string.referral_string));
        }
        // Whole-number percentage of finished downloads. Example: totalCount 4 and pendingCount 3
        // give (1 * 100) / 4 = 25.
        long progress = ((totalCount - pendingCount) * 100) / totalCount;
        if (pendingCount == 0) {
            notificationBuilder.setContentTitle(context.getString(R.string.bobble)).setSmallIcon(R.drawable.ic_referral_download_notification).setContentText(context.getString(R.string.download_completed));
            // A max and progress of 0 with determinate false remove the progress bar, leaving only
            // the completed text.
            notificationBuilder.setProgress(0, 0, false);
        } else {
            notificationBuilder.setProgress(100, (int) progress, false);
        }

        if (null != notificationManager) {
            // From API level 26 a notification must carry a channel id to be shown.
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder.setChannelId("com.quadarix.bobbleapp.MEDIUM");
            }
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
        DebugLog.logDebug(logTag, "showing notification for progress");
    }

    /**
     * Returns the last id in downloadPacks, or 0 when the object is empty or lists no packs. The
     * whole id list, even an empty one, is passed to the content SDK for prefetching.
     */
    public long downloadStickerPacks(JSONObject jsonData) {
        long packId = 0;
        // The comparison is on serialized text, so only an object with no keys at all is skipped.
        if (!jsonData.toString().equals("{}")){
            try{
                JSONArray packs = new JSONArray();
                // A match anywhere in the serialized text passes this test; if no key of that name
                // exists, getString throws and the catch skips the rest.
                if (jsonData.toString().contains("downloadPacks")) {
                    JSONArray packArray = new JSONArray(jsonData.getString("downloadPacks"));
                    for (int i = 0; i < packArray.length(); i++)
                        packs.put(packArray.getLong(i));
                }
                final int[] packIds = new int[packs.length()];
                for (int i = 0; i < packs.length(); i++) {
                    packId = packs.getLong(i);
                    // Ids are narrowed to int for the SDK call, so a value outside int range
                    // wraps.
                    packIds[i] = (int) packId;
                }
                BobbleStaticContentSDK.INSTANCE.getContentManager().prefetchContentPacks(packIds);
                // Posted only when the last id is positive; the label's timestamp field carries
                // the pack id.
                if (packId > 0){
                    TimedLabel timedLabel = new TimedLabel();
                    timedLabel.label = "referral_type_sticker";
                    timedLabel.timestamp = packId;
                    EventBus.getDefault().post(timedLabel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return packId;
    }

    /**
     * Returns the id of the last requested or pending pack that already exists locally, or 0.
     * referred only controls whether the animation label is posted.
     */
    public long downloadAnimationPacks(JSONObject jsonData, boolean referred){
        long packId = 0;
        if (!jsonData.toString().equals("{}")){
            try{
                JSONArray packs = new JSONArray();
                if (jsonData.toString().contains("downloadAnimationPacks")) {
                    JSONArray packsArray = new JSONArray(jsonData.getString("downloadAnimationPacks"));
                    for (int i = 0; i < packsArray.length(); i++)
                        packs.put(packsArray.getLong(i));
                }

                // Adds ids persisted by earlier calls, skipping those already requested. Example:
                // incoming [3, 5] and persisted [5, 7] give [3, 5, 7].
                if (!appSettings.getPendingAnimationPacks().get().isEmpty()){
                    JSONArray pendingPacks = new JSONArray(appSettings.getPendingAnimationPacks().get());
                    for (int i = 0; i < pendingPacks.length(); i++){
                        boolean isContaining = false;
                        for (int j = 0; j < packs.length(); j++){
                            if (pendingPacks.getLong(i) == packs.getLong(j)){
                                isContaining = true;
                                break;
                            }
                        }
                        if (!isContaining)
                            packs.put(pendingPacks.getLong(i));
                    }
                }

                JSONArray failedPacks = new JSONArray();
                for (int i = 0; i < packs.length(); i++){
                    final long pendingPackId = packs.getLong(i);
                    BobbleAnimationPack animationPack = AnimationPackRepository.findPack(pendingPackId);

                    // Every id not found locally goes into failedPacks, whether or not a download
                    // can start now, so an id skipped while offline stays pending for a later
                    // call.
                    if(animationPack == null) {
                        failedPacks.put(pendingPackId);
                        DebugLog.logDebug(logTag, "animation pack to be downloaded " + pendingPackId);
                        if(NetworkDataUtils.isNetworkConnected(context)){
                            // The counters are raised before the download starts, so a callback
                            // that arrives quickly finds the count already raised.
                            incrementPendingCount();
                            incrementTotalCount();
                            pendingPackIds.add(pendingPackId);
                            DebugLog.logDebug(logTag, "animation pack downloaded started for " + pendingPackId);
                            MarathiKeyboardApi.downloadAnimationPack(context, pendingPackId, 0, null, -1, "deep_link_pack_type", null, false, Priority.IMMEDIATE, new com.androidnetworking.interfaces.DownloadListener() {
                                @Override
                                public void onDownloadComplete() {
                                    onItemDownloaded();
                                    removePackId(pendingPackId);
                                    try {
                                        // Rereads the persisted list when the callback runs and
                                        // writes it back without this id, leaving other pending
                                        // ids in place.
                                        JSONArray packs = new JSONArray(appSettings.getPendingAnimationPacks().get());
                                        JSONArray remainingPacks = new JSONArray();
                                        for (int i = 0; i<packs.length(); i++){
                                            if (packs.getLong(i) != pendingPackId)
                                                remainingPacks.put(packs.getLong(i));
                                        }
                                        appSettings.getPendingAnimationPacks().set(remainingPacks.toString());
                                        DebugLog.logDebug(logTag, "animation pack downloaded complete for  " + pendingPackId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(com.androidnetworking.error.ANError error) {
                                    DebugLog.logDebug(logTag, "animation pack error for  " + pendingPackId);
                                    // A failed download still counts as finished for progress.
                                    onItemDownloaded();
                                    removePackId(pendingPackId);
                                    // A connection error keeps the id in the persisted list so a
                                    // later call retries it; any other error drops it.
                                    if (!error.getErrorDetail().equalsIgnoreCase("connectionError")){
                                        try {
                                            JSONArray packs = new JSONArray(appSettings.getPendingAnimationPacks().get());
                                            JSONArray remainingPacks = new JSONArray();
                                            for (int i = 0; i<packs.length(); i++){
                                                if (packs.getLong(i) != pendingPackId)
                                                    remainingPacks.put(packs.getLong(i));
                                            }
                                            appSettings.getPendingAnimationPacks().set(remainingPacks.toString());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        // Overwritten for each pack found, so the last one found is returned.
                        packId = animationPack.getBobbleAnimationPackId();
                    }
                }
                // Replaces the persisted list with every id missing locally, including those whose
                // downloads just started; their callbacks remove them later.
                appSettings.getPendingAnimationPacks().set(failedPacks.toString());
                if (referred && packId != 0){
                    TimedLabel timedLabel = new TimedLabel();
                    timedLabel.label = "referral_type_animation";
                    timedLabel.timestamp = packId;
                    EventBus.getDefault().post(timedLabel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return packId;
    }

    /**
     * Same flow as downloadAnimationPacks, but for story templates: there is no empty-object
     * check, and the local lookup is by server id among templates of type celeb. It returns the
     * server id of the last template found, or 0.
     */
    public long downloadStories(JSONObject jsonData, boolean referred){
        long storyId = 0;
        try{
            JSONArray stories = new JSONArray();
            if (jsonData.toString().contains("downloadTemplates")) {
                JSONArray storiesArray = new JSONArray(jsonData.getString("downloadTemplates"));
                for (int i = 0; i < storiesArray.length(); i++)
                    stories.put(storiesArray.getLong(i));
            }

            if (!appSettings.getPendingStories().get().isEmpty()){
                JSONArray pendingStories = new JSONArray(appSettings.getPendingStories().get());
                for (int i = 0; i < pendingStories.length(); i++){
                    boolean isContaining = false;
                    for (int j = 0; j < stories.length(); j++){
                        if (pendingStories.getLong(i) == stories.getLong(j)){
                            isContaining = true;
                            break;
                        }
                    }
                    if (!isContaining)
                        stories.put(pendingStories.getLong(i));
                }
            }

            JSONArray failedStories = new JSONArray();
            for (int i = 0; i < stories.length(); i++){
                final long pendingStoryId = stories.getLong(i);
                // limit(1) fetches at most one row; an empty list means the template is not stored
                // locally.
                List<Template> listTemplates = TemplateRepository.getTemplateDao().queryBuilder()
                        .where(TemplateDao.Properties.serverId.eq(pendingStoryId))
                        .where(TemplateDao.Properties.type.eq("celeb")).limit(1)
                        .build()
                        .list();

                Template template = null;
                if(listTemplates.size() > 0)
                    template = listTemplates.get(0);

                if(template == null) {
                    failedStories.put(pendingStoryId);
                    DebugLog.logDebug(logTag, "story to be downloaded " + pendingStoryId);
                    if(NetworkDataUtils.isNetworkConnected(context)){
                        incrementPendingCount();
                        incrementTotalCount();
                        pendingStoryIds.add(pendingStoryId);
                        DebugLog.logDebug(logTag, "story downloaded started for " + pendingStoryId);
                        MarathiKeyboardApi.getSingleTemplate(context, pendingStoryId, true, new com.androidnetworking.interfaces.DownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                onItemDownloaded();
                                removeStoryId(pendingStoryId);
                                try {
                                    JSONArray stories = new JSONArray(appSettings.getPendingStories().get());
                                    JSONArray remainingStories = new JSONArray();
                                    for (int i = 0; i<stories.length(); i++){
                                        if (stories.getLong(i) != pendingStoryId)
                                            remainingStories.put(stories.getLong(i));
                                    }
                                    appSettings.getPendingStories().set(remainingStories.toString());
                                    DebugLog.logDebug(logTag, "story download complete for  " + pendingStoryId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(com.androidnetworking.error.ANError error) {
                                DebugLog.logDebug(logTag, "download error for story" + pendingStoryId);
                                onItemDownloaded();
                                removeStoryId(pendingStoryId);
                                // As with animation packs, only a connection error keeps the story
                                // id pending.
                                if (!error.getErrorDetail().equalsIgnoreCase("connectionError")){
                                    try {
                                        JSONArray stories = new JSONArray(appSettings.getPendingStories().get());
                                        JSONArray remainingStories = new JSONArray();
                                        for (int i = 0; i<stories.length(); i++){
                                            if (stories.getLong(i) != pendingStoryId)
                                                remainingStories.put(stories.getLong(i));
                                        }
                                        appSettings.getPendingStories().set(remainingStories.toString());
                                        DebugLog.logDebug(logTag, "story download complete for  " + pendingStoryId);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    storyId = template.getServerId();
                }
            }
            // All locally missing story ids become the new pending list, including those being
            // downloaded now.
            appSettings.getPendingStories().set(failedStories.toString());
            if (referred && storyId != 0){
                TimedLabel timedLabel = new TimedLabel();
                timedLabel.label = "referral_type_story";
                timedLabel.timestamp = storyId;
                EventBus.getDefault().post(timedLabel);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return storyId;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
