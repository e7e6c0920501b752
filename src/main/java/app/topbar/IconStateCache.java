package app.topbar;

import com.quadarix.bobbleapp.topbar.IconType;

import java.util.HashMap;

/**
 * Stores cached states of various icons in top bar
 */
public class IconStateCache {

    /**
     * Eagerly created single instance. The maps are plain HashMaps with no locking.
     */
    private static final IconStateCache instance = new IconStateCache();

    private final HashMap<IconType, Integer> intValues;
    private final HashMap<IconType, Boolean> boolValues;

    private IconStateCache() {
        intValues = new HashMap<>();
        boolValues = new HashMap<>();
    }

    public static IconStateCache getInstance() {
        return instance;
    }

    /**
     * Only the int map is checked, so this reports whether an int value is cached.
     */
    public boolean contains(IconType iconType) {
        return intValues.containsKey(iconType);
    }

    /**
     * Call only after contains() returns true. A missing key unboxes null and throws
     * NullPointerException.
     */
    public int getValue(IconType iconType) {
        return intValues.get(iconType);
    }

    public void putValue(IconType iconType, int value) {
        intValues.put(iconType, value);
    }

    /**
     * The cached int values, per icon: for a shortcut icon, the id of the tab it opens.
     */
    public HashMap<IconType, Integer> getShortcutIds() {
        return intValues;
    }
}
