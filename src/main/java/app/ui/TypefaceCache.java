/*
 * Keeps one Typeface per asset path for the life of the process, so each font file is read from
 * assets only once.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    private static final Hashtable<String, Typeface> typefaceCache =
            new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(Context context, String name) {
        // Locking the map makes the check and the insert a single step for concurrent callers.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(name)) {
                typefaceCache.put(name, Typeface.createFromAsset(context.getAssets(), String.format("%s", name)));
            }
            return typefaceCache.get(name);
        }
    }
}
