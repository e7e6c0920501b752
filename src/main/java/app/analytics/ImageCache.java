/*
 * Stores bitmaps on disk under string keys, behind one lazily created process-wide instance. Each
 * public method first calls initCache while the store field is still null, so callers need no
 * setup step. The store is created under "bobble_cache" with a 15 * 1024 * 1024 = 15,728,640-byte
 * limit and PNG compression.
 */
package app.analytics;

import android.content.Context;
import android.graphics.Bitmap;

import com.quadarix.bobbleapp.BobbleApp;

import java.io.File;

import app.util.ImageDiskCache;

public class ImageCache {
    /**
     * volatile so that the double-checked locking in getInstance gives other threads a fully built
     * object.
     */
    private static volatile ImageCache instance = null;
    private ImageDiskCache cache = null;
    private Context context;

    private ImageCache(){
        // Keeps the application context, so the singleton holds no shorter-lived component.
        context = BobbleApp.getInstance().getApplicationContext();
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Put a Bitmap in the cache with the given key, unless the key is already cached.
     * */
    public void putBitmap(String key, Bitmap bitmap) {

        if(cache == null){
            initCache();
        }
        // First write wins: an existing entry for the key is kept and the new bitmap is dropped.
        if(cache!=null && cache.getBitmap(key) == null) {
            cache.put(key, bitmap);
        }
    }
    public void clearCache(){
        if(cache == null){
            initCache();
        }
        cache.deleteCache();
    }

    public void removeBitmap(String key){
        if(cache == null){
            initCache();
        }
        if(cache.contains(key)){
            cache.remove(key);
        }
        // Also deletes key + ".png" in the cache directory whether or not the entry existed; for
        // example, "avatar" removes avatar.png.
        new File(getCacheDirectory(), key + ".png").delete();
    }

    /**
     * Get the bitmap in the cache from the given key.
     * @return null if no key exists
     * */

    public Bitmap getBitmap(String key){

        if(cache == null){
            initCache();
        }
        // A null key returns null without touching the store.
        if(key != null && cache!=null) {
            return cache.getBitmap(key);
        } else {
            return null;
        }
    }

    public String getCacheDirectory() {
        synchronized ( ImageCache.class) {
            if(cache  == null || cache.getDiskCache() == null || cache.getCacheDirectory() == null) {
                initCache();
            } 
            return cache.getCacheDirectory().getAbsolutePath();
        }
    }

    public void initCache(){
        if(cache == null) {
            // Creates the store only when the field is null; later calls leave the existing
            // instance as it is.
            cache = new ImageDiskCache(context, "bobble_cache", 15 * 1024 * 1024, Bitmap.CompressFormat.PNG, 70);
        }
    }
    
    public boolean containsBitmap(String url) {
        if(cache == null) {
            initCache();
        }
        if(cache.contains(url)){
            return true;
        } else {
            return false;
        }
    }
}
