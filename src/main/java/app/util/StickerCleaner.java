package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.quadarix.bobbleapp.database.Sticker;
import com.quadarix.bobbleapp.database.StickerCharacter;
import com.quadarix.bobbleapp.database.StickerDao;
import com.quadarix.bobbleapp.database.SyncRecord;
import com.quadarix.bobbleapp.database.ThemeCacheEntry;

import app.dao.StickerRepository;

import java.util.ArrayList;
import java.util.List;

public final class StickerCleaner {
    /**
     * Delete the resource files of a sticker, except the blacklisted ones.
     *
     * @param blackListPaths Paths that must not be deleted
     * @param sticker The sticker whose files are deleted
     */
    private static void deleteStaleStickerFiles(List<String> blackListPaths, Sticker sticker) {
        // Each of the three paths is handled independently. A null holder or an empty path is
        // skipped, and a null blacklist lets every path be deleted.
        SyncRecord classic = sticker.getStickerBackground();
        StickerCharacter emoji = sticker.getStickerCharacter();
        ThemeCacheEntry thumb = sticker.getStickerText();

        if (classic != null) {
            if (!TextUtils.isEmpty(classic.getKey()) && (blackListPaths == null || !blackListPaths.contains(classic.getKey())))
                FileUtils2.deletePath(classic.getKey());
        }
        if (emoji != null) {
            if (!TextUtils.isEmpty(emoji.getLabel()) && (blackListPaths == null || !blackListPaths.contains(emoji.getLabel())))
                FileUtils2.deletePath(emoji.getLabel());
        }
        if (thumb != null) {
            if (!TextUtils.isEmpty(thumb.getKey()) && (blackListPaths == null || !blackListPaths.contains(thumb.getKey())))
                FileUtils2.deletePath(thumb.getKey());
        }
    }

    /**
     * Method to get the blacklisted filepaths . Ie files that shouldn't be deleted
     */
    private static List<String> collectFlyStickerNames(Context context) {
        // Collects the paths of live stickers, fly ones included: category 1, with resources, not
        // deleted, oldest first. Deleted stickers may share files with these, so these paths must
        // survive the cleanup.
        List<Sticker> stickers = StickerRepository.getStickerDao().queryBuilder()
                .where(StickerDao.Properties.stickerCategoryId.eq(1L))
                .where(StickerDao.Properties.hasResources.eq(true))
                .where(StickerDao.Properties.isDeleted.eq(false)).orderAsc(StickerDao.Properties.createdAt).list();
        List<String> stickerNames = new ArrayList<>();

        for (Sticker s : stickers) {
            SyncRecord classic = s.getStickerBackground();
            StickerCharacter emoji = s.getStickerCharacter();
            ThemeCacheEntry thumb = s.getStickerText();

            if (classic != null && !TextUtils.isEmpty(classic.getKey()))
                stickerNames.add(classic.getKey());
            if (emoji != null && !TextUtils.isEmpty(emoji.getLabel()))
                stickerNames.add(emoji.getLabel());
            if (thumb != null && !TextUtils.isEmpty(thumb.getKey()))
                stickerNames.add(thumb.getKey());
        }
        return stickerNames;
    }

    /**
     * Delete all the unused stickers that are marked is_deleted = true
     */
    public static void cleanUnusedStickers(Context context) {

        // A null context returns without deleting anything.
        if (context == null)
            return;
        // The blacklist is built once, before the loop, and reused for every sticker.
        List<Sticker> deletedStickers = StickerRepository.getStickerDao().queryBuilder().where(StickerDao.Properties.isDeleted.eq(true)).list();
        List<String> blackListPaths = collectFlyStickerNames(context);
        // Files are removed before the row. If a file deletion throws, the row stays marked
        // deleted and is found again on a later run.
        for (int i = 0; i < deletedStickers.size(); i++) {
            deleteStaleStickerFiles(blackListPaths, deletedStickers.get(i));
            StickerRepository.deleteSticker(deletedStickers.get(i));
        }
    }

}
