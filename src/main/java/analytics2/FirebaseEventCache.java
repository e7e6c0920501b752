/*
 * Buffers analytics events on the device. addEventAsync runs addEvent on an RxJava io thread.
 * addEvent keeps the list as JSON in a protected SharedPreferences entry until the list passes 100
 * events, then moves it into a private file and resets the entry. loadAllEvents joins the
 * preferences list with the file, then resets the entry and deletes the file. The lazily built
 * singleton's constructor sets the static prefs and editor that every read and write shares.
 */
package analytics2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.AnalyticsEvent;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import app.prefs.AppPrefs;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FirebaseEventCache {

    /**
     * Resolved under the app's private file path by every read, write and delete of the overflow
     * file.
     */
    private static String fileName = "filename.json";

    private static FirebaseEventCache instance;
    private final String eventsKey = "events";
    private final Type listType = new TypeToken<List<AnalyticsEvent>>() {}.getType();
    /**
     * Returned as the fallback when there is nothing to load, and its string form resets the
     * preferences entry; every caller that gets it shares this one list.
     */
    private final List<AnalyticsEvent> pendingEvents = new ArrayList<>();
    private static SharedPreferences prefs;
    /**
     * Both fields are static and only the constructor sets them, so getInstance must run before
     * any method that touches preferences.
     */
    private static SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private FirebaseEventCache() {
        Context context = BobbleApp.getInstance();
        prefs = BobbleApp.getInstance().getProtectedPrefs(context, "ai_firebase_event_prefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Synchronized so that two threads cannot each build an instance and overwrite the shared
     * prefs fields.
     */
    public static synchronized FirebaseEventCache getInstance() {
        if (instance == null) {
            instance = new FirebaseEventCache();
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent io-thread calls do not interleave this read, append and
     * rewrite of the stored list.
     */
    private synchronized void addEvent(AnalyticsEvent event) {
        List<AnalyticsEvent> events = getEventsFromPrefs();
        // Gson returns null for the empty default string, so the first event starts a fresh list.
        if (events == null) {
            events = new ArrayList<>();
        }
        events.add(event);
        // Past 100 events the list moves to the file and the prefs entry is reset
        if(events.size() > 100){
            // With 100 stored, the 101st event makes the size 101, so all 101 go to the file. If
            // that write fails, the method returns before touching preferences, so they keep the
            // earlier 100 and the new event is not stored.
            if(!writeEventsToFile(BobbleApp.getInstance(),events))
                return;
            savePendingToPrefs();
        }else{
            Gson gson = BobbleApp.getInstance().getGson();
            String json = gson.toJson(events);
            editor.putString(eventsKey, json);
            applyPrefs();
        }

    }

    /**
     * The caller returns at once and gets no completion or error signal from the background work.
     */
    public void addEventAsync(AnalyticsEvent event) {
        Completable.fromAction(() -> {
            addEvent(event);
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void applyPrefs(){
        if(editor != null) {
            DebugLog.logDebug("FirebaseEventsPref","EventPrefs apply");
            editor.apply();
        }
    }

    public void savePendingToPrefs(){
        // A spill or a load resets the stored list by overwriting the events entry with this
        // string form.
        editor.putString(eventsKey,pendingEvents.toString());
        applyPrefs();
    }

    public void deleteFile(){
        String path = AppPrefs.getInstance().getPrivateFilePath("/" + fileName);
        File file = new File(path);
        file.delete();
    }

    private String getEventsJson() {
        return prefs.getString(eventsKey, "");
    }

    public List<AnalyticsEvent> getEventsFromPrefs() {
        String json = getEventsJson();
        Gson gson = BobbleApp.getInstance().getGson();
        // Returns null when the entry is empty.
        return gson.fromJson(json, listType);
    }

    public List<AnalyticsEvent> readEventsFromFile(Context context){
        try {
            FileInputStream fIn;
            String path = AppPrefs.getInstance().getPrivateFilePath("/" + fileName);
            File file = new File(path);
            // A missing or unreadable file yields the shared fallback list. Otherwise one read
            // fills a buffer sized by available().
            if( !FileUtils2.canRead(file )){
                return pendingEvents;
            }
            fIn = new FileInputStream( file );
            byte[] buffer = new byte[fIn.available()];
            fIn.read( buffer );
            fIn.close();
            String json = new String( buffer );
            Gson gson = BobbleApp.getInstance().getGson();
            return gson.fromJson(json, listType);
        } catch (IOException e) {
            new StringBuilder().append("Error in Reading: ").append(e.getLocalizedMessage());
            return pendingEvents;
        }
    }

    public List<AnalyticsEvent> loadAllEvents() {
        String json = getEventsJson();
        // Only a non-blank preferences entry triggers the merge. Otherwise the file is not read
        // and the fallback list is returned.
        if(ConditionUtils.isNotBlank(json)) {
            Gson gson = BobbleApp.getInstance().getGson();
            List<AnalyticsEvent> events = gson.fromJson(json, listType);
            // The file is read before the reset and delete below, so its events reach the result
            // before they leave disk.
            events.addAll(readEventsFromFile(BobbleApp.getInstance()));
            savePendingToPrefs();
            deleteFile();
            return events;
        }
        return pendingEvents;
    }


    /**
     * Appends the file's current contents to the passed list, which mutates it, then rewrites the
     * whole file. FileWriter without an append flag truncates the file, so earlier spills survive
     * only through this merge. Returns false on an IOException so that addEvent skips the reset.
     */
    public boolean writeEventsToFile(Context context,List<AnalyticsEvent> events ){
        try {
            events.addAll(readEventsFromFile(BobbleApp.getInstance()));
            FileWriter fstream;
            String path = AppPrefs.getInstance().getPrivateFilePath("/" + fileName);
            fstream = new FileWriter(path );
            fstream.write( events.toString());
            fstream.flush();
            fstream.close();
            return true;
        } catch (IOException e) {
            new StringBuilder().append("Error in Writing: ").append(e.getLocalizedMessage());
            return false;
        }
    }
}
