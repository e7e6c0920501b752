package com.quadarix.smart_suggestions.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.ServedKeyboardTest;
import com.quadarix.smart_suggestions.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import testing.MainLooper;

/**
 * Quick search above the keys on the home screen's search field: the installed apps as tiles (the ad
 * service, a stand-in, has no ad), narrowed by what is typed; a tile opens its app.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest extends ServedKeyboardTest {

    @BeforeClass
    public static void serveNoAds() throws Exception {
        serve(Map.of());
    }

    static void install(String packageName, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** The tile names, in order. */
    private List<String> tiles() {
        layout();
        List<String> names = new ArrayList<>();
        RecyclerView tiles = find(R.id.rv_CalsaRenContent);
        for (int i = 0; i < tiles.getChildCount(); i++) names.add(text(tiles.getChildAt(i)));
        return names;
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void theInstalledAppsShowAsTilesTheTypedNameNarrowsThemAndATileOpensItsApp() throws Exception {
        install("com.example.notes", "Notes");
        install("com.example.weather", "Weather");
        startKeyboard("com.sec.android.app.launcher");
        MainLooper.waitFor(() -> List.of("Notes", "Weather").equals(tiles()), Duration.ofMillis(50));
        assertEquals(List.of("Notes", "Weather"), tiles());

        type("wea");
        MainLooper.waitFor(() -> List.of("Weather", "Notes").equals(tiles()), Duration.ofMillis(50));
        // the typed match first, the other apps after it
        assertEquals(List.of("Weather", "Notes"), tiles());

        RecyclerView list = find(R.id.rv_CalsaRenContent);
        list.getChildAt(0).performClick();
        idle(500);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.example.weather", opened.getComponent() != null ? opened.getComponent().getPackageName() : opened.getPackage());

        // the typed name erased, all the apps show again, not the loading placeholders
        for (int i = 0; i < 3; i++) {
            mIme.onCodeInput(Key.CODE_DELETE, -1, -1, false);
            idle(100);
        }
        MainLooper.waitFor(() -> List.of("Notes", "Weather").equals(tiles()), Duration.ofMillis(50));
        assertEquals(List.of("Notes", "Weather"), tiles());
    }
}
