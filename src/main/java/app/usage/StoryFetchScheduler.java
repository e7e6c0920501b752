/*
 * Fetches the yearly usage stories in the background and saves a non-empty response to
 * preferences. After a save it stamps the call time and queues a sticker download job. The stamp
 * is what the throttle reads on the next call. A second entry point fetches the story of the day,
 * but only when the device is online.
 */
package app.usage;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import app.prefs.ApiCallPrefs;
import app.prefs.YearlyReviewPrefs;
import app.story.StoryResourceDownloader;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.managers.StickerDownloadManager;

import io.reactivex.SingleObserver;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.NetworkDataUtils;

public class StoryFetchScheduler {

    public static void scheduleStoryFetch(boolean isForced) {

        if (!YearlyReviewPrefs.getInstance().isYearlyReviewEnabled()) {
            return;
        }

        // Unless forced, this skips the call while the last successful call is younger than the
        // interval, which is in seconds (hence the multiply by 1000); a zero timestamp means no
        // prior call. Example: an interval of 3600 and a call 10 minutes ago give 600000 <
        // 3600000, so it returns.
        if (!isForced && ApiCallPrefs.getInstance().getReviewCallTimestamp() != 0 &&
                System.currentTimeMillis() - ApiCallPrefs.getInstance().getReviewCallTimestamp() <
                        ApiCallPrefs.getInstance().getReviewCallInterval() * 1000L) {
            return;
        }

        // A JSONException from saveStoriesIfPresent inside map ends in onError, which does
        // nothing, so no timestamp is written and the next call tries again.
        YearlyStoriesApi.getInstance().fetchYearlyStories()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(response -> saveStoriesIfPresent(response))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onSuccess(Boolean responsePresent) {
                        if (!responsePresent) {
                            return;
                        }

                        // Stamped only after stories were saved, so empty responses do not start
                        // the throttle window.
                        ApiCallPrefs.getInstance().setReviewCallTimestamp(System.currentTimeMillis());
                        ApiCallPrefs.getInstance().apply();
                        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();


                        // The download job waits for a connected network, and it is not queued at
                        // all when no WorkManager is available.
                        OneTimeWorkRequest stickerDownloadWork = new OneTimeWorkRequest.Builder(StickerDownloadManager.class).setConstraints(constraints).build();
                        if (BobbleApp.getWorkManager()!=null) {
                            BobbleApp.getWorkManager().enqueue(stickerDownloadWork);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public static void refreshKeyboardFeature(boolean forceRefresh) {
        Context context = BobbleApp.getInstance().getAppContext();
        boolean isNetworkConnected = NetworkDataUtils.isNetworkConnected(context);

        if (isNetworkConnected) {
            StoryResourceDownloader.INSTANCE.fetchStoryOfTheDay(context, forceRefresh);
        }
    }

    /**
     * Stores the whole response JSON, not only the stories array; a missing or empty array returns
     * false and leaves the stored stats unchanged.
     */
    private static Boolean saveStoriesIfPresent(JSONObject responseObject) throws JSONException {
        if (!responseObject.has("stories")) {
            return false;
        }

        if (responseObject.getJSONArray("stories").length() == 0) {
            return false;
        }

        YearlyReviewPrefs.getInstance().setMyStats(responseObject.toString());

        return true;
    }
}
