/*
 * Tracks app-wide foreground sessions from activity lifecycle callbacks, which Android delivers on
 * the main thread, so plain fields hold the state. A start raises a counter and a stop lowers it.
 * The first resume of a session builds a time-based id and logs "entered_foreground" through
 * AnalyticsLogger and Firebase Analytics. A stop that leaves the counter at zero logs
 * "entered_background" and resets the state. The id is mirrored into BobbleApp's deepLinkUrl, and
 * the migration-pending flag is set true at session start and false at its end.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.activities.MainActivity;

import analytics2.FeatureFlags;
import app.analytics.AnalyticsLogger;
import de.greenrobot.event.EventBus;

/**
 * A session runs from the first resume until a stop leaves the started count at zero. Entered and
 * background events for one session carry the same session id.
 */
public class SessionLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The number of started activities minus stopped ones.
     */
    private int activityCount = 0;
    /**
     * Guards against a second resume in the same session starting another session or building
     * another id.
     */
    private boolean sessionStarted = false;
    /**
     * Holds the bare prefix between sessions; during a session it is "id_" followed by
     * System.currentTimeMillis().
     */
    private String sessionId = "id_";
    private boolean visible = false;
    private Context context;
    /**
     * Taken from the most recently created activity. It is null until the first onActivityCreated,
     * which is why both logging sites check it.
     */
    private FirebaseAnalytics analytics;

    public SessionLifecycleTracker(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        analytics = FirebaseAnalytics.getInstance(activity);
    }


    @Override
    public void onActivityStarted(Activity activity) {
        visible = true;
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the first resume of a session starts it.
        if(!sessionStarted) {
            sessionStarted = true;
            // Appends to the prefix. This only yields a single timestamp because the background
            // branch resets sessionId to "id_" before the next session.
            sessionId += System.currentTimeMillis();
            BobbleApp.getInstance().deepLinkUrl = sessionId;
            BobbleApp.getInstance().setMigrationPending(true);
            AnalyticsLogger.getInstance().logEventToAllSinks("Application", "Entered Foreground", "entered_foreground", sessionId, false, true);
            Bundle parameters = new Bundle();
            parameters.putString("eventAction", "Entered Foreground");
            parameters.putString("eventName", "entered_foreground");
            parameters.putString("eventLabel", sessionId);
            if (analytics != null) {
                analytics.logEvent("application", parameters);
                analytics.setCurrentScreen(activity,"application", null);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count drops for every stopped activity, and the session ends when it reaches zero.
        // A screen change in the app starts the next activity before it stops the last one.
        activityCount--;

        visible = false;
        if(!visible && activityCount==0){
            // When MainActivity's static respondToMessenger flag is set on going to background,
            // the flag is cleared and one FeatureFlags event is posted on the default EventBus.
            if (MainActivity.respondToMessenger) {
                MainActivity.respondToMessenger = false;
                EventBus.getDefault().post(new FeatureFlags());
            }
            BobbleApp.getInstance().setMigrationPending(false);
            AnalyticsLogger.getInstance().logEventToAllSinks("Application", "Entered background", "entered_background", sessionId, false, true);
            Bundle parameters = new Bundle();
            parameters.putString("eventAction", "Entered background");
            parameters.putString("eventName", "entered_background");
            parameters.putString("eventLabel", sessionId);
            if (analytics != null) {
                analytics.logEvent("application", parameters);
                analytics.setCurrentScreen(activity,"application", null);
            }

            // Resetting the id and sessionStarted lets the next resume build a fresh id and start
            // a new session.
            sessionId = "id_";
            BobbleApp.getInstance().deepLinkUrl = sessionId;
            sessionStarted = false;
        }



    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }
}
