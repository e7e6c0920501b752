package app.dao;

import android.content.Context;

import com.quadarix.bobbleapp.database.WaterMark;
import com.quadarix.bobbleapp.database.WaterMarkDao;

import java.io.File;

/**
 * Downloaded files (watermarks, sounds, emoji images) recorded in the WATER_MARK table, keyed by
 * the URL they were fetched from, with the local path they were saved to.
 */
public class FileCache {

    /**
     * The stored entry for this URL, or null when it was never saved or the database is closed.
     */
    public static WaterMark findByUrl(String url) {
        WaterMarkDao dao = WatermarkRepository.getWaterMarkDao();
        if (dao != null && url != null)
            return dao.load(url);
        return null;
    }

    public static WaterMark getWaterMark(String url) {
        return findByUrl(url);
    }

    public static WaterMark getWatermark(String url) {
        return findByUrl(url);
    }

    public static WaterMark getFile(String url) {
        return findByUrl(url);
    }

    public static void save(WaterMark file) {
        WaterMarkDao dao = WatermarkRepository.getWaterMarkDao();
        if (dao != null)
            dao.insertOrReplace(file);
    }

    public static void saveWaterMark(WaterMark file) {
        save(file);
    }

    /**
     * True when the URL was saved and its local file is still there.
     */
    public static boolean isDownloaded(Context context, String url) {
        WaterMark file = findByUrl(url);
        return file != null && file.getLocalPath() != null && new File(file.getLocalPath()).exists();
    }
}
