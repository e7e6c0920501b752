package com.quadarix.bobbleapp.services;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.quadarix.bobbleapp.ui.splash.SplashActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/** After consent, the splash schedules the app's periodic background work (events, heartbeat, registration), the event upload and the state machine's reminders. */
@RunWith(RobolectricTestRunner.class)
public class StartWorkTest {

    private LocalApi mApi;

    @After
    public void tearDown() {
        if (mApi != null) mApi.stop();
    }

    private static boolean scheduled(String name) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(name).get();
            return !infos.isEmpty() && infos.get(0).getState() == WorkInfo.State.ENQUEUED;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSplashSchedulesTheBackgroundWorkerAndTheEventUpload() throws Exception {
        mApi = LocalApi.start((path, query) -> "{}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("SplashActivity"))
                .requireDialog().findViewById(com.quadarix.bobbleapp.R.id.btnAgree).performClick();
        MainLooper.waitFor(() -> scheduled("BackgroundWorker_Job") && scheduled("ACID_UPLOADER_JOB") && scheduled("StateMachineWorkManager"));
    }
}
