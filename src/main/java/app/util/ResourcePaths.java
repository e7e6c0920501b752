package app.util;

import android.content.Context;
import android.webkit.URLUtil;

import com.quadarix.bobbleapp.database.MessageRecord;

import java.io.File;

import app.prefs.AppPrefs;

/**
 * Where a downloaded resource is kept.
 */
public final class ResourcePaths {

    private ResourcePaths() {
    }

    /**
     * The folder (made if missing) and file name for the image whose URL the record's tag holds:
     * resources/profileImages in private storage, named as the URL names it.
     */
    public static String[] resolveStoragePaths(Context context, MessageRecord record) {
        String folder = AppPrefs.getInstance().getPrivateFilePath(File.separator + "resources" + File.separator + "profileImages");
        new File(folder).mkdirs();
        return new String[]{folder, URLUtil.guessFileName(record.getTag(), null, null)};
    }
}
