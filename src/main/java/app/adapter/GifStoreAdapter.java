/*
 * Backs a RecyclerView list of downloadable GIF packs, with a header row at position 0 whenever
 * the configured locking time is at least one second. updateList(list) appends packs, flags those
 * already present in the shared active-downloads list as downloading, keeps a single null
 * placeholder at index 0 for the header, and reloads the last-download timestamp and default
 * locking time from settings. Each pack row compares the current time with that timestamp plus a
 * locking period and shows either a live countdown or a download/open button. Starting a download
 * stores a new timestamp, which relocks the other rows, and the download callbacks update the pack
 * item and the adapter-wide flags. Preview load times are collected per pack and sent to analytics
 * in selfDestroy.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.api.BobbleAnimationPackStore;
import com.quadarix.bobbleapp.model.ActiveBobbleAnimationPackDownloads;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import app.analytics.AnalyticsLogger;
import app.autodownload.AutoDownloadManager;
import app.pack.PackAdapter;
import app.errors.AnimationPackDownloader;
import app.errors.MarathiKeyboardApi;
import events.AnimationPackDownloadedEvent;
import app.views.EmptyViewHolder;
import app.prefs.AppSettings;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;
import app.util.DebugLog;
import app.util.ImageLoadListener;
import app.util.NetworkDataUtils;
import app.task.ThreadManager;

public class GifStoreAdapter extends PackAdapter {

    /**
     * Tag used for debug log lines from the download error callback and the preview logging in
     * bindItem.
     */
    private final String tag = GifStoreAdapter.class.getSimpleName();
    /**
     * Rows of the list; when the header is shown, index 0 holds null instead of a pack.
     * selfDestroy sets this to null, so the asynchronous download callbacks check for null before
     * using it.
     */
    private List<BobbleAnimationPackStore> packs = new ArrayList<>();
    /**
     * context supplies resources, network checks and the activity launch, while displayContext
     * supplies user-visible strings; displayContext falls back to context when none is given.
     */
    private Context context, displayContext;
    private AppSettings settings;
    /**
     * One flag for the whole adapter, so only one download at a time can start from this list.
     * startDownload sets it and both download callbacks clear it.
     */
    private boolean downloadInProgress = false;
    /**
     * Cleared on first use so the visit event is logged once per adapter instance, however many
     * times updateList runs.
     */
    private boolean logVisitPending = true;
    /**
     * lockTimestamp is in epoch milliseconds and locking times are in seconds, hence the later "*
     * 1000L". With lockTimestamp 1,000,000 and 3600 seconds, the store stays locked until
     * 4,600,000 ms.
     */
    private long lockTimestamp = 0, defaultLockingTime = 0;
    /**
     * Pack id mapped to an inner map of preview slot (0 or 1) to load time in milliseconds.
     */
    private androidx.collection.ArrayMap<Long, androidx.collection.ArrayMap<Integer, Long>> renderTimings = new androidx.collection.ArrayMap<>();
    /**
     * Shuffled once in the constructor and then used cyclically by position, so neighbouring rows
     * get different placeholder backgrounds.
     */
    private List<Integer> placeholderColors = new ArrayList<>();

    public GifStoreAdapter(Context context) {
        this.context = context;
        this.displayContext = context;
        settings = BobbleApp.getInstance().getPrefs();
        setHasStableIds(true);
        // If reading the colour array fails the list stays empty, the shuffle does nothing, and
        // bindItem skips the placeholder colouring.
        try {
            placeholderColors = AppUtils2.toIntegerList(context.getResources().getIntArray(R.array.bobble_core_placeholder_colors));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.shuffle(placeholderColors);
    }

    /**
     * Sends one analytics event per pack whose value is "slot0,slot1" in milliseconds, with 0 for
     * a missing slot; for example {0: 120} is sent as "120,0". A null key stops the loop, so any
     * keys after it are not logged.
     */
    private void logRenderTimings() {
        try {
            for (Long packId : renderTimings.keySet()) {
                if (packId == null)
                    break;
                androidx.collection.ArrayMap<Integer, Long> timings = renderTimings.get(packId);
                if (timings != null) {
                    Long time1 = timings.get(0) != null ? timings.get(0) : 0,
                            time2 = timings.get(1) != null ? timings.get(1) : 0;
                    AnalyticsLogger.getInstance().logEvent("GIf store screen", "Gif pack preview rendering time",
                            "gif_pack_preview_rendering_time_" + packId, time1 + "," + time2, System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this method can be used to check if any pack is locked or not,
     * it also logs event for visiting gif store screen
     */
    private void checkLockStatus() {
        // Stops at the first pack that is still inside its locking window. A pack's own locking
        // time replaces the default when it is non-zero.
        boolean locked = false;
        // Starts at 0; the header slot, present when locking is on, holds null and is skipped.
        // Null entries are skipped.
        for (int i = 0; i < packs.size(); i++) {
            if (packs.get(i) != null) {
                long now = System.currentTimeMillis();
                // Example: if the pack value is 0 and defaultLockingTime is 7200, then with
                // lockTimestamp T the pack counts as locked while now < T + 7,200,000.
                long lockingTime = packs.get(i).getBobbleAnimationPackDownloadLockingTime() != 0 ? packs.get(i).getBobbleAnimationPackDownloadLockingTime()
                        : defaultLockingTime;
                if (now < lockTimestamp + lockingTime * 1000L) {
                    locked = true;
                    break;
                }
            }
        }
        DebugLog.logVerbose("pack lock status : " + locked);
        // The visit event records the lock state as it is on the first updateList call.
        if (logVisitPending) {
            logVisitPending = false;
            AnalyticsLogger.getInstance().logEvent("GIf store screen", "visited gif store", "visited_gif_store", locked ? "locked" : "unlocked", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
        }
    }

    @Override
    public int getItemCount() {
        // selfDestroy sets packs to null; recreating the list here makes the count 0 instead of
        // throwing.
        if (packs == null)
            packs = new ArrayList<>();
        return packs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view types come from getItemViewType: 0 is the header at position 0, and 1 is every
        // pack row.
        switch (holder.getItemViewType()) {
            case 0:
                NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
                viewHolder.refreshHeader();
                break;
            case 1:
                PackViewHolder packViewHolder = (PackViewHolder) holder;
                packViewHolder.bindItem(position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // An EmptyViewHolder is built first and stays the result for any view type other than 0 or
        // 1.
        RecyclerView.ViewHolder holder = new EmptyViewHolder(inflater.inflate(R.layout.item_empty_recylerview, parent, false));
        switch (viewType) {
            case 0:
                View noticeView = inflater.inflate(R.layout.item_gif_catalog_notice, parent, false);
                holder = new NoticeViewHolder(noticeView);
                break;
            case 1:
                View packView = inflater.inflate(R.layout.item_gif_catalog, parent, false);
                holder = new PackViewHolder(packView);
                break;
        }
        return holder;
    }

    @Override
    public void selfDestroy() {
        // Fields are set to null to release references. logRenderTimings must run before
        // renderTimings is set to null, because it reads that map.
        settings = null;
        packs = null;
        context = null;
        logRenderTimings();
        renderTimings = null;
    }

    /** Rebinds the packs already loaded. */
    @Override
    public void updateList() {
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows rather than replacing them. Matching against the shared
     * activeDownloads list, under its lock, marks packs that are still downloading from an earlier
     * screen, so their rows show progress again.
     */
    public void updateList(List<BobbleAnimationPackStore> list) {
        synchronized (AnimationPackDownloader.activeDownloads) {
            if (AnimationPackDownloader.activeDownloads.size() > 0) {
                for (BobbleAnimationPackStore store : list) {
                    for (ActiveBobbleAnimationPackDownloads activeDownload : AnimationPackDownloader.activeDownloads) {
                        if (store.getBobbleAnimationPackId() == activeDownload.getBobbleAnimationPackId()) {
                            store.setDownloading(true);
                        }
                    }
                }
            }
        }
        // Read before appending so that the null header slot is placed according to the current
        // setting.
        long lockingTime = settings.getLockingTime().get();
        if (packs.size() != 0) {
            if (lockingTime >= 1) {
                // Any existing null header is removed and re-added at index 0, so repeated calls
                // leave exactly one placeholder at the top.
                if (packs.get(0) == null)
                    packs.remove(0);
                packs.add(0, null);
            }
            packs.addAll(list);
        } else {
            if (lockingTime >= 1)
                packs.add(null);
            packs.addAll(list);
        }

        // The lock fields are refreshed before notifyDataSetChanged and checkLockStatus, so both
        // the rebound rows and the logged visit use the current settings.
        lockTimestamp = settings.getLastDownloadTime().get();
        defaultLockingTime = settings.getLockingTime().get();
        notifyDataSetChanged();
        checkLockStatus();
    }

    public void clearList() {
        // Clears the old list and then swaps in a new one.
        packs.clear();
        packs = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public void onItemRangeUpdated(int start, int count, boolean animate) {
        //not implemented
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are turned on in the constructor, but the id is simply the position, so a row
        // keeps its id only while its position is unchanged.
        return position;
    }

    @Override
    public void onPageStateChanged(Constants.PageState pageState) {
        //not implemented
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        // The setting is read on every call. The header type applies only at position 0 with
        // locking time ≥ 1, which matches the null slot that updateList inserts under the same
        // condition.
        long lockingTime = settings.getLockingTime().get();
        if (position == 0 && lockingTime >= 1) {
            viewType = 0;
        }
        return viewType;
    }

    public void setDisplayContext(Context context) {
        // Passing null goes back to the construction context.
        displayContext = context != null ? context : this.context;
    }

    /**
     * Header row telling the user how many hours lie between free downloads.
     */
    private class NoticeViewHolder extends RecyclerView.ViewHolder {

        private TextView newPackLabel;
        private ImageView alarmIcon;
        private LinearLayout alarmLayout;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            newPackLabel = itemView.findViewById(R.id.getNewPack);
            alarmIcon = itemView.findViewById(R.id.alarmIcon);
            alarmLayout = itemView.findViewById(R.id.alarmLinearLayout);
        }

        void refreshHeader() {
            long lockingTime = settings.getLockingTime().get();
            // Whole hours, truncated: 5400 s gives 1.5, shown as 1 hour, while 1800 s gives 0,
            // which hides the icon and the label.
            long hour = (int) (lockingTime / 3600d);
            if (lockingTime == 0) {
                DebugLog.logDebug("Adapter", "True");
                // A locking time of 0 hides the whole alarm block in addition to the icon and
                // label hidden below.
                alarmLayout.setVisibility(View.GONE);
            }
            if (hour < 1) {
                alarmIcon.setVisibility(View.GONE);
                newPackLabel.setVisibility(View.GONE);
            } else {
                alarmIcon.setVisibility(View.VISIBLE);
                newPackLabel.setVisibility(View.VISIBLE);
                // The hour count and the localised word for hours are inserted into the formatted
                // header string.
                String hours = String.format(displayContext.getString(R.string.get_new_gif_pack), hour + " " + displayContext.getString(R.string.hours));
                newPackLabel.setText(hours);
            }
        }
    }

    /**
     * Row for one pack: a name, two animated previews, "+N more", and a button that shows a
     * download, open or download-again action or a countdown.
     */
    private class PackViewHolder extends RecyclerView.ViewHolder {

        private TextView packName, moreGifsLabel;
        private SimpleDraweeView previewOne, previewTwo;
        private Button downloadButton;
        private ProgressBar downloadProgress;
        private ConstraintLayout progressLayout;
        private TextView timeRemaining;
        private FrameLayout progressLayoutOne, progressLayoutTwo;
        /**
         * Kept so bindItem can cancel it when the holder is reused for another position; otherwise
         * the old timer would keep writing the previous pack's countdown onto this button.
         */
        private CountDownTimer countDownTimer;

        PackViewHolder(View itemView) {
            super(itemView);
            packName = itemView.findViewById(R.id.packName);
            moreGifsLabel = itemView.findViewById(R.id.moreGifInPack);
            previewOne = itemView.findViewById(R.id.previewGifOne);
            previewTwo = itemView.findViewById(R.id.previewGifTwo);
            downloadButton = itemView.findViewById(R.id.downloadGifPack);
            downloadProgress = itemView.findViewById(R.id.downloadProgress);
            progressLayout = itemView.findViewById(R.id.downloadProgressLayout);
            timeRemaining = itemView.findViewById(R.id.time_remaining);
            progressLayoutOne = itemView.findViewById(R.id.progress_layout_one);
            progressLayoutTwo = itemView.findViewById(R.id.progress_layout_two);
        }

        /**
         * Settings keep unlocked pack ids as a JSON array string. The id is appended and tracked
         * only if it is not already there, so each pack is tracked once. If parsing fails, the
         * exception is printed and nothing is stored.
         */
        private void recordPackId(long packId) {
            try {
                JSONArray array = new JSONArray(settings.getUnlockedGifPacks().get());
                boolean exists = false;
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        if (packId == array.getLong(i)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        AnalyticsLogger.getInstance().trackUnlockedGifPack(packId);
                        array.put(packId);
                        settings.getUnlockedGifPacks().set(array.toString());
                    }
                } else {
                    AnalyticsLogger.getInstance().trackUnlockedGifPack(packId);
                    array.put(packId);
                    settings.getUnlockedGifPacks().set(array.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the button style and the timeRemaining label change here; the countdown ticks
         * supply the button text.
         */
        private void showLockedState() {
            if (context != null) {
                downloadButton.setBackgroundResource(R.drawable.background_gray_corner_radius_4dp);
                timeRemaining.setVisibility(View.VISIBLE);
                downloadButton.setTextColor(context.getColor(com.stories.R.color.white));
            }
        }

        /**
         * A download starts only when the network is up, the pack is not yet complete, and no
         * other download from this adapter is running. Otherwise the click either shows a toast or
         * opens the pack.
         */
        private void startDownload(int position) {
            if (NetworkDataUtils.isNetworkConnected(context) && !packs.get(position).isDownloadComplete() && !downloadInProgress) {
                downloadInProgress = true;
                packs.get(position).setPosition(position);
                progressLayout.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);

                ActiveBobbleAnimationPackDownloads dl = null;
                boolean activeDownloadRemoved = false;
                // Any existing "new_packs" entry for this pack is replaced, so the shared list
                // holds this holder's progress bar under a weak reference. The list is locked
                // because updateList and bindItem also read and change it.
                synchronized (AnimationPackDownloader.activeDownloads) {
                    if (AnimationPackDownloader.activeDownloads.size() != 0) {
                        for (ActiveBobbleAnimationPackDownloads downloads : AnimationPackDownloader.activeDownloads) {
                            if (downloads.getBobbleAnimationPackId() == packs.get(position).getBobbleAnimationPackId() && downloads.getPackDownloadLocation().equals("new_packs")) {
                                dl = downloads;
                                activeDownloadRemoved = true;
                                break;
                            }
                        }
                    }
                    if (!activeDownloadRemoved) {
                        ActiveBobbleAnimationPackDownloads downloads = new ActiveBobbleAnimationPackDownloads(packs.get(position).getBobbleAnimationPackId(),
                                new WeakReference<>(downloadProgress), "new_packs");
                        AnimationPackDownloader.activeDownloads.add(downloads);
                    } else {
                        if (dl != null) {
                            AnimationPackDownloader.activeDownloads.remove(dl);
                        }
                        ActiveBobbleAnimationPackDownloads downloads = new ActiveBobbleAnimationPackDownloads(packs.get(position).getBobbleAnimationPackId(),
                                new WeakReference<>(downloadProgress), "new_packs");
                        AnimationPackDownloader.activeDownloads.add(downloads);
                    }
                }

                // A re-download from the "download again" state does not stamp a new download
                // time, so it does not relock the store.
                if (!context.getResources().getString(R.string.download_again).equalsIgnoreCase(downloadButton.getText().toString())) {
                    markDownloadTime(position);
                }

                // The request goes out before the item is flagged as downloading. The flag makes
                // later rebinds keep the progress layout visible.
                requestPackDownload(position);
                packs.get(position).setDownloading(true);
                downloadProgress.setVisibility(View.VISIBLE);
                tintProgressBar();
                if (!settings.getGifBadgeShown().get()) {
                    settings.getGifBadgeShown().set(true);
                }
                if (!settings.getGifTabUsed().get()) {
                    settings.getGifTabUsed().set(true);
                }

                // Sets a static flag on MainActivity.
                MainActivity.isRespondingToNotification = true;
            } else {
                // With no network, a pack that is not complete gets a toast. A completed pack
                // opens instead. When a download is already running, the click does nothing.
                if (!NetworkDataUtils.isNetworkConnected(context) && !packs.get(position).isDownloadComplete())
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                else if (packs.get(position).isDownloadComplete()) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("landing", "bobbleAnimation");
                    intent.putExtra("id", packs.get(position).getBobbleAnimationPackId());
                    // NEW_TASK is needed because context may not be an activity, and CLEAR_TASK
                    // starts MainActivity in a fresh task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        }

        /**
         * The labels are upper-cased here; onDownloadClick compares them without case, so it still
         * recognises them.
         */
        private void showDownloadState(BobbleAnimationPackStore item) {
            if (context != null) {
                downloadButton.setBackgroundResource(R.drawable.background_corner_orange);
                downloadButton.setText(displayContext.getResources().getString(R.string.download).toUpperCase());
                timeRemaining.setVisibility(View.GONE);
                downloadButton.setTextColor(context.getColor(com.stories.R.color.white));
                // A completed pack shows the open label in place of the download label.
                if (item.isDownloadComplete()) {
                    downloadButton.setText(displayContext.getResources().getString(R.string.open_pack).toUpperCase());
                }
            }
        }

        /**
         * packId is captured as a final value so the callbacks log the right pack, while item
         * flags are updated through the captured position. The completion callback moves its item
         * updates to the main thread, but the error callback updates the adapter directly.
         */
        private void requestPackDownload(int position) {
            AnalyticsLogger.getInstance().logEvent("GIf store screen", "Gif store pack download started",
                    "gif_store_pack_download_started", String.valueOf(packs.get(position).getBobbleAnimationPackId()), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
            final long packId = packs.get(position).getBobbleAnimationPackId();
            MarathiKeyboardApi.downloadAnimationPack(context, packs.get(position).getBobbleAnimationPackId(), 0, null, -1,
                    "user_download", null, false, com.androidnetworking.common.Priority.HIGH, new com.androidnetworking.interfaces.DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            AnalyticsLogger.getInstance().logEvent("GIf store screen", "Gif store pack download completed",
                                    "gif_store_pack_download_completed", String.valueOf(packId), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                            downloadInProgress = false;
                            // The pack is recorded as downloaded manually before the UI is
                            // updated.
                            AutoDownloadManager.markDownloadedManually(context, packId);
                            ThreadManager.getInstance().getProvider().forMainThreadTasks().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter may have been destroyed or cleared before this
                                    // main-thread task runs.
                                    if (packs == null || packs.size() == 0)
                                        return;
                                    packs.get(position).setDownloading(false);
                                    packs.get(position).setDownloadComplete(true);
                                    notifyDataSetChanged();
                                    // Other screens learn about the new pack through the EventBus
                                    // event.
                                    de.greenrobot.event.EventBus.getDefault().post(new AnimationPackDownloadedEvent(packs.get(position).getBobbleAnimationPackId()));
                                }
                            });
                        }

                        @Override
                        public void onError(com.androidnetworking.error.ANError downloadError) {
                            AnalyticsLogger.getInstance().logEvent("GIf store screen", "Gif store pack download failed",
                                    "gif_store_pack_download_failed", String.valueOf(packId), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
                            DebugLog.logDebug(tag, "downloadError ");
                            // The adapter may have been destroyed while downloading.
                            if (packs == null)
                                return;
                            packs.get(position).setDownloading(false);
                            downloadInProgress = false;
                            // Resetting the stored time and lockTimestamp to 0 means a failed
                            // download does not lock the store; the next rebind then shows the
                            // download buttons.
                            settings.getLastDownloadTime().set(0L);
                            lockTimestamp = 0;
                            notifyDataSetChanged();
                        }
                    });
        }

        /**
         * Any action label starts the download flow. Any other text is a countdown, which becomes
         * a toast saying when the next free download is possible.
         */
        private void onDownloadClick(int position, View view) {
            String buttonText = downloadButton.getText().toString();
            if (displayContext.getString(R.string.download).equalsIgnoreCase(buttonText) ||
                    displayContext.getString(R.string.open_pack).equalsIgnoreCase(buttonText) ||
                    displayContext.getString(R.string.download_again).equalsIgnoreCase(buttonText)) {
                startDownload(position);
            } else {
                // Reads two-digit hours from characters 0–1 and minutes from characters 3–4 of the
                // countdown text. For example, "02:15:30" gives "02 hours" and "00:45:10" gives
                // "45 minutes"; minutes are used only when the hours are "00".
                String hour = buttonText.substring(0, 2);
                String min = buttonText.substring(3, 5);
                String hours, mins;
                if ("00".equalsIgnoreCase(hour)) {
                    mins = min + " " + context.getString(R.string.minutes);
                    hours = mins;
                } else {
                    hours = hour + " " + context.getString(R.string.hours);
                }

                String message = String.format(displayContext.getString(R.string.next_free_download), hours);
                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
            }
        }

        private void tintProgressBar() {
            // One orange tint is applied to the primary, secondary and indeterminate states, so
            // the bar looks the same in any mode.
            ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor(R.color.fluorescent_orange));
            downloadProgress.setProgressTintList(colorStateList);
            downloadProgress.setSecondaryProgressTintList(colorStateList);
            downloadProgress.setIndeterminateTintList(colorStateList);
        }

        /**
         * Stores the new lock time in settings and in the field, then rebinds every other row.
         * Each of those rows then runs updateButtonState against the new timestamp and starts its
         * countdown. The clicked row is skipped because it is showing progress.
         */
        private void markDownloadTime(int position) {
            long now = System.currentTimeMillis();
            settings.getLastDownloadTime().set(now);
            lockTimestamp = now;
            for (int i = 0; i < packs.size(); i++) {
                if (i != position) {
                    notifyItemChanged(i);
                }
            }
        }

        private void updateButtonState(BobbleAnimationPackStore item) {
            // Completed packs take priority: they get the outlined download-again style and return
            // before the lock check, so they never show a countdown.
            for (Long pack : settings.getCompletedPackIds()) {
                if (pack.longValue() == item.getBobbleAnimationPackId()) {
                    downloadButton.setBackgroundResource(R.drawable.orange_outline);
                    downloadButton.setText(displayContext.getResources().getString(R.string.download_again));
                    downloadButton.setTextColor(context.getColor(R.color.fluorescent_orange));
                    return;
                }
            }
            long now = System.currentTimeMillis();
            // Example: lockTimestamp is 10 minutes ago and the locking time is 3600 s, so the
            // remaining time is 3,600,000 − 600,000 = 3,000,000 ms and a 50-minute countdown
            // starts.
            long lockingTime = item.getBobbleAnimationPackDownloadLockingTime() != 0 ? item.getBobbleAnimationPackDownloadLockingTime() : defaultLockingTime;
            if (now < lockTimestamp + lockingTime * 1000L) {
                startCountdown(item, (lockTimestamp + lockingTime * 1000L) - now);
            } else {
                showDownloadState(item);
            }
        }

        /**
         * position is the preview slot (0 or 1), not the adapter position. The disk-cache check
         * reads the Fresco DataSource result at once, which may still be null, and closes the
         * DataSource in finally.
         */
        private void loadPreviewImage(SimpleDraweeView previewOne, Uri imageUri, long packId, int position) {
            boolean isCached = false;
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            if (imagePipeline != null) {
                DataSource<Boolean> ds = imagePipeline.isInDiskCache(imageUri);
                if (ds != null) {
                    try {
                        isCached = ds.getResult() != null ? ds.getResult() : false;
                    } catch (NullPointerException nullPointer) {
                        nullPointer.printStackTrace();
                    } finally {
                        ds.close();
                    }
                }
            }
            // Cached images get startTime 0, so only previews loaded from the network are timed.
            Long startTime = isCached ? 0L : System.currentTimeMillis();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);

            builder.setUri(imageUri);
            builder.setControllerListener(new ImageLoadListener(new ImageLoadListener.ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    Long endTime = System.currentTimeMillis();
                    // Only the first successful load per slot is kept, so rebinds do not overwrite
                    // a recorded time.
                    if (startTime > 0) {
                        if (renderTimings.containsKey(packId)) {
                            androidx.collection.ArrayMap<Integer, Long> innerTimings = renderTimings.valueAt(renderTimings.indexOfKey(packId));
                            if (!innerTimings.containsKey(position)) {
                                innerTimings.put(position, endTime - startTime);
                            }
                        } else {
                            androidx.collection.ArrayMap<Integer, Long> innerTimings = new androidx.collection.ArrayMap<>();
                            renderTimings.put(packId, innerTimings);
                            innerTimings.put(position, endTime - startTime);
                        }
                    }
                    // A loaded preview counts as unlocked only when the button shows an action
                    // label, not a countdown.
                    String buttonText = downloadButton.getText().toString();
                    if (context.getString(R.string.download).equalsIgnoreCase(buttonText) ||
                            context.getString(R.string.open_pack).equalsIgnoreCase(buttonText) ||
                            context.getString(R.string.download_again).equalsIgnoreCase(buttonText)) {
                        recordPackId(packId);
                    }
                }

                @Override
                public void onFailure() {

                }
            }));
            // Passing the old controller lets Fresco reuse it instead of building a new one for
            // each bind.
            builder.setOldController(previewOne.getController());
            previewOne.setController(builder.build());
        }

        /**
         * Ticks once per second, writing the formatted remaining time onto the button. When it
         * finishes, the download state is restored and every row is rebound. The timer is kept in
         * a field so the next bindItem can cancel it.
         */
        private void startCountdown(BobbleAnimationPackStore item, long timeMillis) {
            showLockedState();
            countDownTimer = new CountDownTimer(timeMillis, 1000) {
                @Override
                public void onFinish() {
                    showDownloadState(item);
                    notifyDataSetChanged();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    TextView textView = downloadButton;
                    String formattedString = AppUtils2.formatDuration(millisUntilFinished);
                    textView.setText(formattedString);
                }
            };
            countDownTimer.start();
        }

        void bindItem(final int position) {
            // Both previews are square at one third of the screen width, so 1080 px gives 360 ×
            // 360. They share one params object.
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewOne.getLayoutParams();
            int width = screenWidth / 3;
            params.width = width;
            params.height = width;
            previewOne.setLayoutParams(params);
            previewTwo.setLayoutParams(params);

            // Holders are recycled, so every view is reset first; a null item (the header slot)
            // then stays blank.
            packName.setText("");
            moreGifsLabel.setText("");
            downloadButton.setVisibility(View.VISIBLE);
            timeRemaining.setVisibility(View.GONE);
            downloadButton.setText("");
            previewOne.setController(null);
            previewTwo.setController(null);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            progressLayout.setVisibility(View.GONE);
            if (ConditionUtils.isNotEmptyList(placeholderColors)) {
                // The second preview uses the next colour in the cycle, so the two previews in a
                // row differ whenever the list has more than one colour.
                progressLayoutOne.setBackgroundColor(placeholderColors.get(position % placeholderColors.size()));
                progressLayoutTwo.setBackgroundColor(placeholderColors.get((position + 1) % placeholderColors.size()));
            }
            BobbleAnimationPackStore item = packs.get(position);
            if (item != null) {
                packName.setText(item.getBobbleAnimationPackName());
                // Two animations are shown as previews, so the label counts the rest: 12
                // animations give "+10". Locale.ENGLISH keeps the digits ASCII.
                moreGifsLabel.setText(String.format(Locale.ENGLISH, "+%d", (item.getNumBobbleAnimations() - 2)));

                progressLayout.setVisibility(item.isDownloading() ? View.VISIBLE : View.GONE);
                downloadButton.setTag(item.getBobbleAnimationPackId());
                // The listener captures position at bind time, and every later step uses that
                // position.
                downloadButton.setOnClickListener(v -> onDownloadClick(position, v));
                updateButtonState(item);
                List<String> previewImages = item.getBobbleAnimationPackPreviewImages();
                DebugLog.logInfo(tag, "preview image Size : " + previewImages.size() + " position : " + position);
                if (previewImages.size() > 0) {
                    final Uri imageUri = Uri.parse(previewImages.get(0));
                    loadPreviewImage(previewOne, imageUri, item.getBobbleAnimationPackId(), 0);
                }
                if (previewImages.size() > 1) {
                    final Uri imageUri = Uri.parse(previewImages.get(1));
                    loadPreviewImage(previewTwo, imageUri, item.getBobbleAnimationPackId(), 1);
                }
                // A pack that is still downloading registers this holder's progress bar again, so
                // progress updates reach the bar that is now visible. The entry is added without
                // removing earlier ones for the same pack.
                if (item.isDownloading()) {
                    tintProgressBar();
                    ActiveBobbleAnimationPackDownloads downloads = new ActiveBobbleAnimationPackDownloads(item.getBobbleAnimationPackId(),
                            new WeakReference<>(downloadProgress), "new_packs");
                    synchronized (AnimationPackDownloader.activeDownloads) {
                        AnimationPackDownloader.activeDownloads.add(downloads);
                    }
                }
            }

        }
    }
}
