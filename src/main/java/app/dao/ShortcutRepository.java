/*
 * Keeps shortcut-to-word pairs in the database and mirrors them in an in-memory map from key to
 * value. Writes go straight to the database and leave the map alone. refreshCache copies database
 * rows into the map, so getCache shows new entries only after a refresh. The single instance is
 * created on the first getInstance call.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.ShortcutToWord;
import com.quadarix.bobbleapp.database.ShortcutToWordDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutRepository {
    private static ShortcutRepository instance = null;
    /**
     * Maps a shortcut key to its word; only refreshCache fills it and only clearCache empties it.
     */
    private Map<String, String> cache;

    public static ShortcutRepository getInstance() {
        if (instance == null)
            instance = new ShortcutRepository();
        return instance;
    }

    private ShortcutRepository() {
        cache = new HashMap<>();
    }

    private ShortcutToWordDao getDao() {
        if (BobbleApp.getInstance().getAppContext() != null && BobbleApp.getInstance().getDatabase() != null) {
            return BobbleApp.getInstance().getDatabase().getShortcutToWordDao();
        }
        return null;
    }

    /**
     * Null list elements are skipped. Each shortcut is written with its own insertOrReplace, so an
     * existing row with the same key is overwritten.
     */
    public void saveShortcuts(List<ShortcutToWord> shortcuts) {
        com.quadarix.bobbleapp.database.ShortcutToWordDao dao = getDao();
        if (dao != null) {
            for (ShortcutToWord shortcut : shortcuts) {
                if (shortcut != null)
                    dao.insertOrReplace(shortcut);
            }
        }
    }

    /**
     * Removes these entries from the database; null entries are skipped.
     */
    public void deleteShortcuts(List<ShortcutToWord> shortcuts) {
        com.quadarix.bobbleapp.database.ShortcutToWordDao dao = getDao();
        if (dao != null) {
            for (ShortcutToWord shortcut : shortcuts) {
                if (shortcut != null)
                    dao.delete(shortcut);
            }
        }
    }

    public List<ShortcutToWord> getAllShortcuts() {
        com.quadarix.bobbleapp.database.ShortcutToWordDao dao = getDao();
        if (dao != null) {
            // Returns every shortcut row with no filter; when the database is unavailable the
            // method returns null rather than an empty list.
            return dao.queryBuilder().build().list();
        }
        return null;
    }

    /**
     * Entries are added or overwritten by key but never removed here, so a deleted shortcut stays
     * in the map until clearCache runs. When keys repeat, the value of the last row read wins.
     */
    public void refreshCache() {
        List<ShortcutToWord> shortcuts = getAllShortcuts();
        if (shortcuts != null) {
            for (ShortcutToWord shortcut : shortcuts)
                cache.put(shortcut.getKey(), shortcut.getValue());
        }
    }

    /**
     * Writes to the database only; the cache sees the pair after the next refreshCache.
     */
    public void addShortcut(String key, String value) {
        ShortcutToWord object = new ShortcutToWord();
        object.setKey(key);
        object.setValue(value);
        com.quadarix.bobbleapp.database.ShortcutToWordDao dao = getDao();
        if (dao != null) {
            dao.insertOrReplace(object);
        }
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * Returns the live map, not a copy, so a caller's changes alter the cache itself.
     */
    public Map<String, String> getCache() {
        return cache;
    }

}
