package app.util;

import com.quadarix.bobbleapp.database.BobbleAnimationPack;

import java.util.List;

import app.prefs.AppSettings;

/**
 * Picks the retention packs (downloaded automatically to bring the user back) that a pack list
 * shows: those the user has not dismissed.
 */
public final class ItemFilter {

    private ItemFilter() {
    }

    /** Appends to target each retention pack that the user has not dismissed, in order. */
    public static void addRetentionPacks(List<BobbleAnimationPack> retentionPacks, List<BobbleAnimationPack> target,
                                         AppSettings settings) {
        List<Long> dismissed = settings.getDismissedPackIds();
        for (BobbleAnimationPack pack : retentionPacks) {
            if (!dismissed.contains(pack.getBobbleAnimationPackId())) {
                target.add(pack);
            }
        }
    }

    public static void collectMarkedItems(List<BobbleAnimationPack> retentionPacks, List<BobbleAnimationPack> target,
                                          AppSettings settings) {
        addRetentionPacks(retentionPacks, target, settings);
    }
}
