/*
 * Keeps one server-sent-events stream that feeds live cricket scores into CricketLiveScores, and
 * decides when to open it. refreshLiveScores is the entry point: it checks the cached schedule in
 * prefs on an io thread, fetches a one-shot score snapshot, and then on the main thread does one
 * of three things: opens the stream with startLiveFeed, caches the next scheduled match, or closes
 * the score session. The open EventSource and the timeout Handler are shared state guarded by the
 * instance's monitor. A stream failure clears the source and re-enters refreshLiveScores, and the
 * idle timer closes the stream once active is false when it fires.
 */
package app.analytics;

import android.os.Handler;

import com.android.inputmethod.keyboard.cricketScore.CricketLiveScores;

import app.prefs.AppPrefs;
import app.prefs.CricketPrefs;
import app.sdkbridge.CrossAppInterfaceImpl;
import app.util.AppUtils;
import app.util.AppUtils2;
import app.util.DebugLog;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveStreamManager {

    private static final String logTag = "n";

    private static volatile LiveStreamManager instance;
    /**
     * Built once in the constructor and reused for every stream opened, so the clientId query
     * value is fixed at construction.
     */
    private Request request;
    /**
     * Non-null only while a stream is open. refreshLiveScores does nothing while it is set, and
     * both closeLiveFeed and the failure callback clear it.
     */
    private EventSource eventSource = null;
    /**
     * Created by scheduleIdleTimeout, and set back to null by closeLiveFeed or by the timeout task
     * just before it reschedules.
     */
    private Handler handler = null;
    private Runnable timeoutTask;
    /**
     * Read by the timeout task: true keeps the stream for another timeout period, false lets the
     * task close it.
     */
    private boolean active = false;
    /**
     * Holds the disposable of the outer prefs check in refreshLiveScores, replaced on each such
     * call.
     */
    private Disposable subscription;
    private OkHttpClient sseClient;
    private EventSource.Factory eventSourceFactory;


    private LiveStreamManager() {
        // The base address goes through onApiHost before the clientId from AppPrefs is appended as
        // a query parameter.
        HttpUrl url = HttpUrl.get(CrossAppInterfaceImpl.onApiHost("https://sports-api.keyboard.example/v2/cricket/livescore")).newBuilder()
                .addQueryParameter("clientId", AppPrefs.getInstance().getClientId()).build();

        request = new Request.Builder()
                .url(url)
                .build();

        // A read timeout of 0 turns off OkHttp's read timeout, so a stream that is quiet between
        // score events is not dropped; closing is left to the idle timer.
        sseClient = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).build();
        eventSourceFactory = EventSources.createFactory(sseClient);
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each constructing one.
     */
    public static LiveStreamManager getInstance() {
        if (instance == null) {
            synchronized (LiveStreamManager.class) {
                if (instance == null) {
                    instance = new LiveStreamManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on an io thread. It returns true when a network fetch is needed: once the cached
     * upcoming match time minus the toss interval has passed, or when no cached schedule can be
     * shown. Each call bumps the keyboard session count first. Example: after a live match the
     * time is stored as 0, so 0 minus the interval is below the current time and the result is
     * true.
     */
    private static Boolean shouldFetchLiveScores() {
        CricketPrefs.getInstance().updateUserKbSessionCount(true);
        if ((CricketPrefs.getInstance().getUpcomingMatchTime() - CricketPrefs.getInstance().getMatchTossInterval()) < System.currentTimeMillis()) {
            return true;
        } else {
            try {
                // Text that does not parse as a JSON object lands in the catch below, which asks
                // for a fetch.
                JSONObject sportsData = new JSONObject(CricketPrefs.getInstance().getUpcomingMatchData());
                JSONArray scheduledData = new JSONArray();
                if (sportsData.has("scheduledMatches")) {
                    scheduledData = sportsData.getJSONArray("scheduledMatches");
                }
                if (scheduledData.length() > 0) {
                    CricketLiveScores cricketLiveScores = CricketLiveScores.getInstance();
                    if (cricketLiveScores != null) {
                        // Replays the cached schedule to the score view with flags true, false
                        // instead of going to the network, which is why false is returned.
                        cricketLiveScores.onMessageReceived(sportsData.toString(), true, false);
                        return false;
                    }
                }
                // Reached when the cache lists no scheduled matches or CricketLiveScores has no
                // instance.
                return true;
            } catch (JSONException e) {
                return true;
            }
        }
    }

    /**
     * Opens a stream only when none is open, so repeated snapshots with live matches do not stack
     * connections. Its caller is the main-thread observer in refreshLiveScores, which matters
     * because scheduleIdleTimeout creates a Handler on the calling thread.
     */
    private synchronized void startLiveFeed() {
        if (eventSource == null) {
            eventSource = eventSourceFactory.newEventSource(request, new EventSourceListener() {
                @Override
                public void onOpen(EventSource eventSource, Response response) {
                    DebugLog.logInfo(logTag, "onOpen: " + response);
                }

                @Override
                public void onClosed(EventSource eventSource) {
                    // A close from the server goes through the same teardown as a local one, which
                    // also cancels the pending idle timeout.
                    closeLiveFeed();
                }

                @Override
                public void onEvent(EventSource eventSource, String eventId, String eventStr, String eventData) {
                    DebugLog.logDebug("iplLiveScore", eventData);
                    CricketLiveScores cricketLiveScores = CricketLiveScores.getInstance();
                    if (cricketLiveScores != null) {
                        // Each event payload is handed to the score view unchanged, with both
                        // flags false.
                        cricketLiveScores.onMessageReceived(eventData, false, false);
                    }
                    DebugLog.logInfo(logTag, "setUpLiveFeedListener: connectionCounts :-" + sseClient.connectionPool().connectionCount());
                    DebugLog.logInfo(logTag, "setUpLiveFeedListener: idleConnectionCounts :-" + sseClient.connectionPool().idleConnectionCount());
                    DebugLog.logInfo(logTag, "onMessage: ID:- " + eventId + " event :- " + eventStr + " message :- " + eventData);
                }

                @Override
                public void onFailure(EventSource eventSource, Throwable throwable, Response response) {
                    // Holds the manager's monitor so this reset cannot interleave with
                    // startLiveFeed or closeLiveFeed, which are synchronized on the same object.
                    synchronized (LiveStreamManager.this) {
                        try {
                            if (LiveStreamManager.this.eventSource != null) {
                                LiveStreamManager.this.eventSource.cancel();
                            }
                            // Clearing the field lets the refreshLiveScores call below pass its
                            // null check and, if the snapshot still lists live matches, open a new
                            // stream.
                            LiveStreamManager.this.eventSource = null;
                        } catch (Exception e) {
                            AppUtils2.logError("LiveStreamManager", e);
                        }
                    }
                    refreshLiveScores(true); // retry api request
                }

            });
            // Inside the null check, so a new stream arms the idle timer unless a timer from an
            // earlier stream is still pending.
            scheduleIdleTimeout();
        }
    }

    /**
     * With no open stream and no timer it only sets handler to null, so it can be called again
     * without effect. Nulling handler lets the next scheduleIdleTimeout create a fresh timer, and
     * any exception from cancelling is swallowed.
     */
    public synchronized void closeLiveFeed() {
        try {
            if (eventSource != null) {
                DebugLog.logInfo(logTag, "closeSSELiveFeed: ");
                eventSource.cancel();
                eventSource = null;
            }
            if (this.handler != null && this.timeoutTask != null) {
                this.handler.removeCallbacks(timeoutTask);
            }
            this.handler = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a new client with 5-second connect, read and write timeouts on each call and returns
     * the request builder's Single for the snapshot, with the same clientId query value as the
     * stream.
     */
    public Single<JSONObject> fetchInstantScore() {
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS).build();
        return app.request.RequestFactory.get(CrossAppInterfaceImpl.onApiHost("https://sports-api.keyboard.example/v2/cricket/instantScore")).setOkHttpClient(client).addQueryParameter("clientId", AppPrefs.getInstance().getClientId()).build().singleJsonObject();
    }

    /**
     * Acts only when isDelayedRequest is true and no stream is open; a false argument is ignored.
     * The prefs check runs on an io thread, and its result is handled on the main thread.
     */
    public void refreshLiveScores(boolean isDelayedRequest) {
        if (isDelayedRequest && eventSource == null) {
            Single.fromCallable(() -> shouldFetchLiveScores()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            subscription = disposable;
                        }

                        @Override
                        public void onSuccess(Boolean shouldFetchLiveScores) {
                            // False means the cached schedule was already shown, so no snapshot is
                            // fetched.
                            if (shouldFetchLiveScores) {
                                fetchInstantScore().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SingleObserver<JSONObject>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onSuccess(JSONObject sportsData) {
                                        try {
                                            JSONArray scheduledData = new JSONArray();
                                            if (sportsData.has("scheduledMatches")) {
                                                scheduledData = sportsData.getJSONArray("scheduledMatches");
                                            }
                                            // Unlike scheduledMatches, a missing matches key
                                            // throws here; the catch below prints it and the score
                                            // view is left as it was.
                                            JSONArray matchesData = sportsData.getJSONArray("matches");
                                            CricketLiveScores cricketLiveScores = CricketLiveScores.getInstance();
                                            if (matchesData.length() > 0) {
                                                if (cricketLiveScores != null) {
                                                    cricketLiveScores.onMessageReceived(sportsData.toString(), false, true);
                                                }
                                                // Live matches exist, so the stream is opened and
                                                // the cached upcoming match is cleared; the stored
                                                // time of 0 makes the next shouldFetchLiveScores
                                                // call return true at once.
                                                startLiveFeed();
                                                CricketPrefs.getInstance().setUpcomingMatchTime(0L);
                                                CricketPrefs.getInstance().setUpcomingMatchData("");
                                                CricketPrefs.getInstance().applyChanges();
                                            } else if (scheduledData != null && scheduledData.length() > 0) {
                                                // Start times are multiplied by 1000 to match the
                                                // millisecond scale of System.currentTimeMillis()
                                                // before the minimum is taken. Example: start times
                                                // 5000 and 3000 become 5,000,000 and 3,000,000, so
                                                // 3,000,000 is stored.
                                                long minMatchTime = scheduledData.getJSONObject(0).getJSONObject("matchDetails").getLong("startTime");
                                                minMatchTime = minMatchTime * 1000;
                                                for (int i = 0; i < scheduledData.length(); i++) {
                                                    long startTime = scheduledData.getJSONObject(i).getJSONObject("matchDetails").getLong("startTime");
                                                    startTime = startTime * 1000;
                                                    if (startTime < minMatchTime) {
                                                        minMatchTime = startTime;
                                                    }
                                                }
                                                CricketPrefs.getInstance().setUpcomingMatchData(sportsData.toString());
                                                CricketPrefs.getInstance().setUpcomingMatchTime(minMatchTime);
                                                CricketPrefs.getInstance().applyChanges();
                                                // The pre-match interval is converted from seconds.
                                                // Example: an earliest start of 3,000,000 ms and an
                                                // interval of 600 give 2,400,000. Once the clock
                                                // passes that, the schedule is shown; before then,
                                                // the score session is closed and destroyed.
                                                if (cricketLiveScores != null && ((minMatchTime - TimeUnit.SECONDS.toMillis(CricketPrefs.getInstance().getPreMatchInterval())) < System.currentTimeMillis())) {
                                                    cricketLiveScores.onMessageReceived(sportsData.toString(), true, true);
                                                } else if (cricketLiveScores != null) {
                                                    cricketLiveScores.onSessionClose();
                                                    cricketLiveScores.destroy();
                                                }
                                            } else {
                                                // Neither live nor scheduled matches, so the session
                                                // is ended.
                                                if (cricketLiveScores != null) {
                                                    cricketLiveScores.onSessionClose();
                                                    cricketLiveScores.destroy();
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Disposes the outer prefs-check subscription, if it is
                                        // still live, after the snapshot has been handled; this
                                        // also runs after a parse failure.
                                        if (subscription != null && !subscription.isDisposed()) {
                                            subscription.dispose();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed snapshot request closes and destroys the score
                                        // session.
                                        CricketLiveScores cricketLiveScores = CricketLiveScores.getInstance();
                                        if (cricketLiveScores != null) {
                                            cricketLiveScores.onSessionClose();
                                            cricketLiveScores.destroy();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error in the prefs check ends the score session the same way.
                            CricketLiveScores cricketLiveScores = CricketLiveScores.getInstance();
                            if (cricketLiveScores != null) {
                                cricketLiveScores.onSessionClose();
                                cricketLiveScores.destroy();
                            }
                        }

                    });
        }
    }

    // Closes the live feed after the idle timeout unless it is still marked active
    public synchronized void scheduleIdleTimeout() {
        // Only a call while handler is null creates handler and posts the task. While handler is
        // set, later calls do nothing; the task clears it before rescheduling. The no-argument Handler
        // binds to the calling thread's Looper, so that thread needs one.
        if (this.handler == null) {
            this.handler = new Handler();
            // The task runs on the looper thread the handler was created on, so the rescheduling
            // call inside it builds the next Handler on that same thread.
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.removeCallbacks(this);
                    }
                    // Example: if active is true at each firing, the stream stays open one timeout
                    // period at a time; the first firing that sees false closes it.
                    if (getActive()) {
                        DebugLog.logInfo(logTag, "onFinish:  setCountDownTimer :" + getActive());
                        synchronized (LiveStreamManager.this) {
                            // handler has to be null before the call below, or scheduleIdleTimeout
                            // would see the old handler and return without posting.
                            handler = null;
                            scheduleIdleTimeout();
                        }
                    } else {
                        DebugLog.logInfo(logTag, "onFinish:  closeSSELiveFeed :" + getActive());
                        closeLiveFeed();
                    }
                }
            };
            if (handler != null) {
                // The delay is read each time the task is posted, so a changed timeout value takes
                // effect from the next period.
                this.handler.postDelayed(timeoutTask, CricketLiveScores.getIdleConnectionTimeoutInMillis());
            }
        }
    }

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
