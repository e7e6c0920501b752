/*
 * Keeps a JSON list of auto-download animation packs in app settings and drives their download and
 * display state. loadPacks parses the list held by the session-token setting, merges in the flags
 * of the previously saved list and overwrites the saved list with the result. downloadAll then
 * filters that list and downloadNext fetches the remaining packs one at a time, each callback
 * starting the next index. The other public methods rewrite flags in the saved list (deleted,
 * show-in-new, displayed, downloaded manually) or prune and reorder repository packs against it,
 * and each of them re-reads and re-serializes the whole setting.
 */
package app.autodownload;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.BobbleAnimationPack;
import com.quadarix.bobbleapp.model.AutoDownloadAnimationPack;

import app.analytics.AnalyticsLogger;
import callbacks.DownloadCallback;
import app.dao.AnimationPackRepository;
import app.errors.MarathiKeyboardApi;
import de.greenrobot.event.EventBus;
import com.androidnetworking.error.ANError;
import app.prefs.AppSettings;
import com.androidnetworking.common.Priority;
import app.task.ThreadManager;
import app.util.BobbleAnimationCleaner;
import app.util.ConditionUtils;
import app.util.Constants;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

public class AutoDownloadManager {

    /**
     * Guards the check-and-set of loaded in downloadAll so that a second caller cannot start a
     * parallel download chain.
     */
    private static final Object lock = new Object();
    /**
     * True from the moment downloadAll claims the chain until downloadNext runs past the last
     * index, or until nothing was left to download; volatile so the unlocked first check sees
     * writes made on callback threads.
     */
    private static volatile boolean loaded = false;

    /**
     * Parses a JSON array into packs with the app's shared Gson; a null parse result becomes an
     * empty mutable list, so callers can add to it and iterate it without null checks.
     */
    private static List<AutoDownloadAnimationPack> readPacks(String fromString) {
        Type typeList = new TypeToken<List<AutoDownloadAnimationPack>>() {
        }.getType();
        List<AutoDownloadAnimationPack> packs = BobbleApp.getInstance().getGson().fromJson(fromString, typeList);
        if (packs == null) {
            packs = new ArrayList<>(); //Create an empty list so that we do not have to check for null
        }
        return packs;
    }

    /**
     * Deletes from the repository, and cleans up the files of, every saved pack whose expireAt
     * lies in the past, unless the user downloaded that pack manually; a null context or an empty
     * saved list does nothing.
     */
    public static void removeExpired(Context context) {
        if (context == null) {
            return;
        }
        List<AutoDownloadAnimationPack> packs = AutoDownloadManager.getSavedPacks(context);
        if (packs == null || packs.isEmpty()) {
            return;
        }
        for (int i = 0; i < packs.size(); ++i) {
            AutoDownloadAnimationPack pack = packs.get(i);
            try {
                // A pack without expireAt never expires here, and markDownloadedManually is what
                // protects a pack from this deletion.
                if (pack.expireAt != null && BobbleApp.timestampFormat.parse(pack.expireAt).before(new Date()) && !pack.downloadedManually) {
                    AnimationPackRepository.deleteById(pack.bobbleAnimationPackId);
                    BobbleAnimationCleaner.cleanupAnimationPack(context, pack.bobbleAnimationPackId);
                }
            } catch (Exception e) {
                // A parse or delete failure only skips this pack; the loop goes on with the rest.
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops from the given list, and returns that same list, every pack that matches a saved
     * auto-download entry by id and whose lastUpdated is still in the future; with no saved
     * entries the list comes back untouched.
     */
    public static List<BobbleAnimationPack> removeUnavailableDrafts(Context context,List<BobbleAnimationPack> animationPacks) {
        List<AutoDownloadAnimationPack> autoDownloadAnimationPacks = AutoDownloadManager.getSavedPacks(context);
        if (autoDownloadAnimationPacks == null || autoDownloadAnimationPacks.size() == 0) {
            return animationPacks;
        }
        // Matches are gathered first and removed after the scan, so the indexed loop never walks a
        // list that shrinks under it.
        List<BobbleAnimationPack> toRemoveList = new ArrayList<>();
        for (int i = 0; i < animationPacks.size(); ++i) {
            BobbleAnimationPack packToRemove = animationPacks.get(i);
            for (AutoDownloadAnimationPack draftPack:autoDownloadAnimationPacks) {
                if (draftPack.bobbleAnimationPackId != null && packToRemove.getBobbleAnimationPackId() == draftPack.bobbleAnimationPackId) {
                    Date lastUpdated = packToRemove.getLastUpdated();
                    if (lastUpdated != null && lastUpdated.after(new Date())) {
                        toRemoveList.add(animationPacks.get(i));
                    }
                }
            }
        }
        for (BobbleAnimationPack bobbleAnimationPack:toRemoveList) {
            animationPacks.remove(bobbleAnimationPack);
        }
        return animationPacks;
    }

    /**
     * Removes packs in place through the iterator: those the repository already holds, those
     * flagged deleted, those isInactive rejects and, when ignoreNonOnboarding is set, every pack
     * whose type is not onboarding_auto_download (case ignored).
     */
    private static void filterPacks(Context context,List<AutoDownloadAnimationPack> packs, boolean ignoreNonOnboarding) {
        Iterator<AutoDownloadAnimationPack> iterator = packs.iterator();
        while (iterator.hasNext()) {
            AutoDownloadAnimationPack pack = iterator.next();
            if (AnimationPackRepository.findPack(pack.bobbleAnimationPackId) != null) {
                iterator.remove();
            } else if (pack.isDeleted) {
                iterator.remove();
            } else if (AutoDownloadManager.isInactive(pack)) {
                iterator.remove();
            } else if (ignoreNonOnboarding && !(pack.bobbleAnimationDownloadPackType != null && pack.bobbleAnimationDownloadPackType.equalsIgnoreCase("onboarding_auto_download"))) {
                iterator.remove();
            }
        }
    }

    /**
     * Builds the working list: the session-token setting is parsed as the fresh list, the stored
     * auto-download setting as the saved one, and mergeSavedState copies the local flags from the
     * saved list onto the fresh one.
     */
    public static List<AutoDownloadAnimationPack> loadPacks(Context context) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        String fromBackend = appSettings.getSessionTokenSetting().get();
        // With no value stored, loaded is reset so that a later downloadAll can try again, and the
        // saved list is left as it is.
        if (ConditionUtils.not(hasValue(fromBackend))) {
            AutoDownloadManager.loaded = false; //Nothing stored, do not load anything
            return new ArrayList<>();
        }
        String fromPrefs = appSettings.getAutoDownloadPacksSetting().get();
        List<AutoDownloadAnimationPack> packs = AutoDownloadManager.readPacks(fromBackend);
        List<AutoDownloadAnimationPack> saved = AutoDownloadManager.readPacks(fromPrefs);
        AutoDownloadManager.mergeSavedState(context, packs, saved); //Load and attach the local state to the packs (e.g. if a pack has already been downloaded)
        // Saving only after the merge means the stored list becomes the fresh list with the old
        // flags carried over; entries missing from the fresh list are dropped from storage.
        AutoDownloadManager.savePacksInternal(context, packs);
        return packs;
    }

    /**
     * Same parse as readPacks, but a null setting is caught before Gson is called; every path
     * returns a mutable list.
     */
    public static List<AutoDownloadAnimationPack> getSavedPacks(Context context) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        Gson gson = BobbleApp.getInstance().getGson();
        String fromPrefs = appSettings.getAutoDownloadPacksSetting().get();
        if (fromPrefs == null) {
            return new ArrayList<>();
        }
        List<AutoDownloadAnimationPack> packs = gson.fromJson(fromPrefs, new TypeToken<List<AutoDownloadAnimationPack>>() {
        }.getType());
        if (packs != null) {
            return packs;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * A pack is inactive when displayAt is still in the future or expireAt has already passed. If
     * displayAt fails to parse after expireAt was found expired, the result is still true; if
     * expireAt itself fails to parse, the displayAt check never runs and the result is false.
     */
    private static boolean isInactive(AutoDownloadAnimationPack pack) {
        boolean override = false;
        try {
            if (pack.expireAt != null && BobbleApp.timestampFormat.parse(pack.expireAt).before(new Date())) {
                override = true;
            }
            if (pack.displayAt != null && BobbleApp.timestampFormat.parse(pack.displayAt).after(new Date())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return override;
    }

    /**
     * Starts the sequential download chain at most once at a time, through double-checked locking
     * on loaded.
     */
    public static void downloadAll(Context context) {
        if (AutoDownloadManager.loaded) {
            return;
        }
        synchronized (lock) {
            if (AutoDownloadManager.loaded) { //Check again now we got the lock
                return;
            }
            // Claimed before loading, so that a second caller that reaches the lock while this one
            // works returns at once.
            AutoDownloadManager.loaded = true;
            List<AutoDownloadAnimationPack> packs = AutoDownloadManager.loadPacks(context);
            AutoDownloadManager.filterPacks(context,packs, false);
            if (packs.size() > 0) {
                downloadNext(context, packs, 0);
            } else {
                // Nothing left after filtering, so no callback will ever reset the flag; it is
                // released here.
                AutoDownloadManager.loaded = false;
            }
        }
    }

    /**
     * Downloads packs[i] and leaves it to the callback to call this again with i + 1. An index
     * outside the list ends the chain: loaded is released and the string reloadGIFPacks is posted
     * on the default greenrobot bus.
     */
    static void downloadNext(final Context context, final List<AutoDownloadAnimationPack> packs, final int i) {
        if (i < 0 || i >= packs.size()) {
            AutoDownloadManager.loaded = false;
            EventBus.getDefault().post("reloadGIFPacks");
        } else {
            final AutoDownloadAnimationPack pack = packs.get(i);
            // Seconds since the epoch, the unit the analytics call takes here.
            final long timestamp = System.currentTimeMillis() / 1000L;
            AnalyticsLogger.getInstance().logEvent("Gif screen", "Auto gif pack download started", "gif_pack_auto_download_started", String.valueOf(pack.bobbleAnimationPackId), timestamp, Constants.StepCount.THREE);
            // The callback carries the list and the index, which is the only link between one
            // download and the next; it is created as an anonymous subclass because
            // AutoDownloadCallback is abstract.
            MarathiKeyboardApi.downloadAnimationPack(context, pack.bobbleAnimationPackId, 0, pack.displayAt, pack.bobbleAnimationPackPriority, pack.bobbleAnimationDownloadPackType, pack, false, Priority.HIGH, new AutoDownloadCallback(context, pack, packs, i) {});
        }
    }

    /**
     * Serializes the whole list and overwrites the stored setting, so callers must pass the
     * complete list and not only the packs they changed.
     */
    public static void savePacks(Context context, List<AutoDownloadAnimationPack> packs) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        Gson gson = BobbleApp.getInstance().getGson();
        appSettings.getAutoDownloadPacksSetting().set(gson.toJson(packs));
    }

    /**
     * Replaces the saved entry with the same id as pack at its current position, or appends pack
     * when there is none; the id of pack is unboxed, so it must not be null.
     */
    public static void updatePack(Context context, AutoDownloadAnimationPack pack) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        Gson gson = BobbleApp.getInstance().getGson();
        List<AutoDownloadAnimationPack> packs = getSavedPacks(context);
        int indexOfPack = -1;
        // The loop does not break, so when ids repeat it is the last matching entry that gets
        // replaced.
        for (int i = 0; i < packs.size(); i++) {
            if ((packs.get(i).bobbleAnimationPackId != null) && (packs.get(i).bobbleAnimationPackId.longValue() == pack.bobbleAnimationPackId.longValue())) {
                indexOfPack = i;
            }
        }
        if (indexOfPack == -1) {
            packs.add(pack);
        } else {
            packs.remove(indexOfPack);
            packs.add(indexOfPack, pack);
        }
        appSettings.getAutoDownloadPacksSetting().set(gson.toJson(packs));
    }

    /**
     * Same write as savePacks; loadPacks uses this one after its merge.
     */
    private static void savePacksInternal(Context context, List<AutoDownloadAnimationPack> packs) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        appSettings.getAutoDownloadPacksSetting().set(BobbleApp.getInstance().getGson().toJson(packs));
    }

    /**
     * Appends the id to the JSON array in the accumulated-pack-ids setting, so [5] and an id of 7
     * give [5,7]; duplicates are kept, and a setting that cannot be parsed makes the call print
     * the error and record nothing.
     */
    public static void recordDownloadedId(Context context, long bobblePackID) {
        try {
            AppSettings pref = BobbleApp.getInstance().getPrefs();
            JSONArray jsonArray;
            if (!pref.getAccumulatedPackIdsSetting().get().isEmpty()) {
                jsonArray = new JSONArray(pref.getAccumulatedPackIdsSetting().get());
            } else {
                jsonArray = new JSONArray();
            }
            jsonArray.put(bobblePackID);
            pref.getAccumulatedPackIdsSetting().set(jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags the first saved entry with this id as deleted and persists it through updatePack;
     * mergeSavedState carries the flag over and filterPacks then skips the pack, so it is not
     * downloaded again.
     */
    public static void deletePack(Context context, long id) {
        List<AutoDownloadAnimationPack> packs = AutoDownloadManager.getSavedPacks(context);
        if (packs == null || packs.size() == 0) {
            return;
        }
        for (AutoDownloadAnimationPack pack : packs) {
            if (pack.bobbleAnimationPackId != null && pack.bobbleAnimationPackId == id) {
                pack.isDeleted = true;
                AutoDownloadManager.updatePack(context, pack);
                return;
            }
        }
    }

    /**
     * For packs the user may not delete, the pack id is removed through
     * AppSettings.removeDownloadedPack; deletable packs leave that setting alone.
     */
    private static void removeIfNotDeletable(Context context,AutoDownloadAnimationPack pack) {
        AppSettings appSettings = BobbleApp.getInstance().getPrefs();
        if (!pack.isDeletableByUser) {
            appSettings.removeDownloadedPack(pack.bobbleAnimationPackId);
        }
    }

    /**
     * Stamps displayAt of every saved entry with this id with the current local time and rewrites
     * the list.
     */
    public static void markDisplayed(Context context, long id) {
        List<AutoDownloadAnimationPack> packs = AutoDownloadManager.getSavedPacks(context);
        for (int i = 0; i < packs.size(); ++i) {
            if ((packs.get(i).bobbleAnimationPackId != null) && (packs.get(i).bobbleAnimationPackId == id)) {
                // Same pattern as the parse in mergeSavedState, which reads this value back into
                // lastUpdated.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                packs.get(i).displayAt = simpleDateFormat.format(new Date());
            }
        }
        AutoDownloadManager.savePacks(context, packs);
    }

    /**
     * Sets downloadedManually on the matching saved entries, which keeps removeExpired from
     * deleting them.
     */
    public static void markDownloadedManually(Context context, long id) {
        List<AutoDownloadAnimationPack> packs = AutoDownloadManager.getSavedPacks(context);
        for (int i = 0; i < packs.size(); ++i) {
            if ((packs.get(i).bobbleAnimationPackId != null) && (packs.get(i).bobbleAnimationPackId == id)) {
                packs.get(i).downloadedManually = true;
            }
        }
        AutoDownloadManager.savePacks(context, packs);
    }

    /**
     * Reorders and prunes the given list in place against the saved auto-download entries, and
     * also writes flags to storage and enable state to the repository; bobblePackID is the pack to
     * be marked displayed and disabled. With no saved entries the list comes back unsorted.
     */
    public static List<BobbleAnimationPack> sortAndFilterPacks(Context context, List<BobbleAnimationPack> animationPacks, final long bobblePackID) {
        List<AutoDownloadAnimationPack> autoDownloadAnimationPacks = AutoDownloadManager.getSavedPacks(context);
        if (autoDownloadAnimationPacks == null || autoDownloadAnimationPacks.size() == 0) {
            return animationPacks;
        }

        // Packs with a saved entry are moved to the front, in the order of the saved list; since
        // Collections.sort is stable, they stay ahead of other packs that have an equal
        // lastUpdated.
        List<BobbleAnimationPack> toReplacedList = new ArrayList<>();
        for (AutoDownloadAnimationPack autoPack : autoDownloadAnimationPacks) {
            for (BobbleAnimationPack freshPack : animationPacks) {
                if (autoPack.bobbleAnimationPackId != null && freshPack.getBobbleAnimationPackId() == autoPack.bobbleAnimationPackId) {
                    toReplacedList.add(freshPack);
                }
            }
        }
        for (BobbleAnimationPack bobbleAnimationPack:toReplacedList) {
            animationPacks.remove(bobbleAnimationPack);
        }
        animationPacks.addAll(0,toReplacedList);

        // Newest lastUpdated first and null dates last; for example, dates of t1 < t2 and a null
        // come out as t2, t1, null.
        Collections.sort(animationPacks, new Comparator<BobbleAnimationPack>() {
            @Override
            public int compare(final BobbleAnimationPack object1, final BobbleAnimationPack object2) {
                if (object1.getLastUpdated() == null && object2.getLastUpdated() == null) {
                    return 0;
                } else if (object1.getLastUpdated() == null) {
                    return 1;
                } else if (object2.getLastUpdated() == null) {
                    return -1;
                }
                if (object2.getLastUpdated().after(object1.getLastUpdated())) {
                    return 1;
                } else if (object1.getLastUpdated().after(object2.getLastUpdated())) {
                    return -1;
                }
                return 0;
            }
        });
        List<BobbleAnimationPack> tempList = new ArrayList<>();
        BobbleAnimationPack boblefaces = null;
        // After sorting, the pack with id 199 is moved to the head if it is not there already; the
        // relative order of every other pack is kept.
        if (!animationPacks.isEmpty() && animationPacks.get(0).getBobbleAnimationPackId() != 199) {
            for (BobbleAnimationPack bobbleAnimationPack : animationPacks) {
                if (bobbleAnimationPack.getBobbleAnimationPackId() != 199) {
                    tempList.add(bobbleAnimationPack);
                } else {
                    boblefaces = bobbleAnimationPack;
                }
            }
            if (boblefaces != null) {
                tempList.add(0, boblefaces);
            }
            animationPacks.clear();
            animationPacks.addAll(0, tempList);
            tempList.clear();
        }
        List<Long> showInNewIds = new ArrayList<>();
        List<BobbleAnimationPack> toRemoveList = new ArrayList<>();
        // Each pack with a saved entry is either removed (lastUpdated in the future and not
        // bobblePackID), or has its show-in-new flag consumed, or both steps are skipped.
        for (int i = 0; i < animationPacks.size(); ++i) {
            BobbleAnimationPack packToRemove = animationPacks.get(i);
            for (AutoDownloadAnimationPack draftPack : autoDownloadAnimationPacks) {
                if (draftPack.bobbleAnimationPackId != null && packToRemove.getBobbleAnimationPackId() == draftPack.bobbleAnimationPackId) {
                    Date lastUpdated = packToRemove.getLastUpdated();
                    // The bobblePackID pack is kept even with a future date, because it is the one
                    // being shown now.
                    if (lastUpdated != null && lastUpdated.after(new Date()) && draftPack.bobbleAnimationPackId != bobblePackID) {
                        toRemoveList.add(animationPacks.get(i));
                    } else if (draftPack.isShowInNew) {
                        showInNewIds.add(draftPack.bobbleAnimationPackId);
                        AutoDownloadManager.clearShowInNew(context, draftPack.bobbleAnimationPackId);
                    }
                    // Runs whether or not the branch above did; markDisplayed sets its displayAt
                    // to the current time.
                    if (draftPack.bobbleAnimationPackId == bobblePackID) {
                        AutoDownloadManager.clearShowInNew(context, bobblePackID);
                        AutoDownloadManager.markDisplayed(context, bobblePackID);
                    }
                }
            }
        }
        for (BobbleAnimationPack bobbleAnimationPack:toRemoveList) {
            animationPacks.remove(bobbleAnimationPack);
        }

        // Packs whose show-in-new flag was consumed are enabled and written to the repository.
        for (int i = 0; i < animationPacks.size(); i++) {
            for (int j = 0; j < showInNewIds.size(); j++) {
                if (animationPacks.get(i).getBobbleAnimationPackId() == showInNewIds.get(j)) {
                    animationPacks.get(i).setEnabled(true);
                    AnimationPackRepository.update(animationPacks.get(i));
                }
            }
            // This runs after the show-in-new loop, so a pack that is both in showInNewIds and
            // equal to bobblePackID ends up disabled.
            if (animationPacks.get(i).getBobbleAnimationPackId() == bobblePackID) {
                animationPacks.get(i).setEnabled(false);
                AnimationPackRepository.update(animationPacks.get(i));
            }
        }
        return animationPacks;
    }

    /**
     * For each fresh pack, every saved entry with an equal non-null id copies its local state onto
     * it. When both have displayAt, the saved one wins unless it is still shown as new, and
     * isShowInNew is copied over. downloadedManually and isDeleted always come from the saved
     * entry. A pack that is not deleted but already in the repository counts as downloaded
     * manually and, when active, has its repository row refreshed from the fresh entry.
     */
    private static void mergeSavedState(Context context,List<AutoDownloadAnimationPack> packs, List<AutoDownloadAnimationPack> saved) {
        // With an empty fresh list or an empty saved list nothing is merged, and the fresh list
        // keeps the values it was parsed with.
        if (packs != null && saved != null && packs.size() > 0 && saved.size() > 0) {
            for (AutoDownloadAnimationPack pack : packs) {
                for (AutoDownloadAnimationPack pack_saved : saved) {
                    if (ConditionUtils.isNotNull(pack.bobbleAnimationPackId) && ConditionUtils.isNotNull(pack_saved.bobbleAnimationPackId) && pack.bobbleAnimationPackId.equals(pack_saved.bobbleAnimationPackId)) {
                        if (ConditionUtils.isNotNull(pack_saved.displayAt) && ConditionUtils.isNotNull(pack.displayAt)) {
                            if (ConditionUtils.not(pack_saved.isShowInNew)) {
                                pack.displayAt = pack_saved.displayAt;
                            }
                            pack.isShowInNew = pack_saved.isShowInNew;
                        }
                        pack.downloadedManually = pack_saved.downloadedManually;
                        pack.isDeleted = pack_saved.isDeleted;
                        if (ConditionUtils.not(pack.isDeleted)) {
                            BobbleAnimationPack curDownloadedPack = AnimationPackRepository.findPack(pack.bobbleAnimationPackId);
                            if (ConditionUtils.isNotNull(curDownloadedPack)) {
                                pack.downloadedManually = true;
                                if (!AutoDownloadManager.isInactive(pack)) {
                                    try {
                                        if (pack.displayAt != null) {
                                            // Explicit English locale and default zone, so a value
                                            // written by markDisplayed on this device parses back
                                            // to the same local time.
                                            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            simpleDateFormat.setTimeZone(TimeZone.getDefault());
                                            curDownloadedPack.setLastUpdated(simpleDateFormat.parse(pack.displayAt));
                                        }
                                        // A negative priority leaves the stored priority
                                        // unchanged.
                                        if (pack.bobbleAnimationPackPriority >= 0) {
                                            curDownloadedPack.setPriority(pack.bobbleAnimationPackPriority);
                                        }
                                        // A preview image of not_available is replaced with the
                                        // download pack type string.
                                        if (curDownloadedPack.getPreviewImage().equalsIgnoreCase("not_available")) {
                                            curDownloadedPack.setPreviewImage(pack.bobbleAnimationDownloadPackType);
                                        }
                                        AutoDownloadManager.removeIfNotDeletable(context,pack);
                                        AnimationPackRepository.update(curDownloadedPack);
                                    } catch (Exception e) {
                                        // A failure here skips the repository update of this pack
                                        // only; the merged flags set above stay on it.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears isShowInNew on the saved entries with this id and rewrites the list.
     */
    public static void clearShowInNew(Context context, long id) {
        List<AutoDownloadAnimationPack> packs = AutoDownloadManager.getSavedPacks(context);
        for (int i = 0; i < packs.size(); ++i) {
            if ((packs.get(i).bobbleAnimationPackId != null) && (packs.get(i).bobbleAnimationPackId == id)) {
                packs.get(i).isShowInNew = false;
            }
        }
        AutoDownloadManager.savePacks(context, packs);
    }

    /**
     * True when ConditionUtils.isNull reports false for the string; loadPacks uses it to detect a
     * missing stored list.
     */
    private static boolean hasValue(String fromString) {
        return !ConditionUtils.isNull(fromString);
    }

    /**
     * Keeps the list and the index of the pack being fetched, so that either outcome can continue
     * the chain with i + 1.
     */
    private static abstract class AutoDownloadCallback implements DownloadCallback {
        final Context context;
        final AutoDownloadAnimationPack pack;
        final List<AutoDownloadAnimationPack> packs;
        final int i;

        AutoDownloadCallback(Context context, AutoDownloadAnimationPack pack, List<AutoDownloadAnimationPack> packs, int i) {
            super();
            this.context = context;
            this.pack = pack;
            this.packs = packs;
            this.i = i;
        }

        @Override
        public void onDownloadComplete() {
            // Recording the id, updating the saved entry and logging run on the common task pool,
            // not on the callback's thread.
            ThreadManager.getInstance().getProvider().forCommonThreadTasks().submit(new Callable<Void>() {
                @Override
                public Void call() {
                    recordDownloadedId(context, pack.bobbleAnimationPackId);
                    updatePack(context, pack);
                    AnalyticsLogger.getInstance().logEvent("Gif screen", "Auto gif pack download completed ", "gif_pack_auto_download_completed", String.valueOf(pack.bobbleAnimationPackId), System.currentTimeMillis() / 1000L, Constants.StepCount.THREE);
                    return null;
                }
            });
            // Called without waiting for the submitted task, so the next download can start before
            // this pack's bookkeeping is stored.
            AutoDownloadManager.downloadNext(context, packs, i + 1);
        }

        @Override
        public void onError(ANError error) {
            // A failed pack is logged and skipped; it is not recorded, so a later downloadAll may
            // pick it up again unless the repository holds it by then.
            final long timestamp = System.currentTimeMillis() / 1000L;
            AnalyticsLogger.getInstance().logEvent("Gif screen", "Auto gif pack download failed", "gif_pack_auto_download_failed", String.valueOf(pack.bobbleAnimationPackId), timestamp, Constants.StepCount.THREE);
            AutoDownloadManager.downloadNext(context, packs, i + 1);
        }
    }
}
