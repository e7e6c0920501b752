package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import app.sdkbridge.CrossAppInterfaceImpl;
import com.quadarix.bobbleapp.R;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubdevice.ShadowImagePipelineExperiments;
import testing.InstalledApp;
import testing.MainLooper;

/** The stories tab's search, against the server's stand-in, for a word that no story has. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImagePipelineExperiments.class)
public class StorySearchEmptyTest {

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void aSearchThatFindsNothingOffersRequestRowsWhoseTwitterRowHandsTwitterTheRequest() throws Exception {
        stubserver.ApiServer server = stubserver.ApiServer.start(0, new File("stubs/server/data"), new File("target/test-server"));
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, server.base());
        try {
            PackageInfo twitter = new PackageInfo();
            twitter.packageName = "com.twitter.android";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(twitter);
            InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.twitter.android", "com.twitter.Composer", "Twitter");
            InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("text/plain").setClassName("com.twitter.android", "com.twitter.Composer"),
                    "com.twitter.android", "com.twitter.Composer", "Twitter");
            Intent landing = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("landing", "story");
            MainActivity home = Robolectric.buildActivity(MainActivity.class, landing).setup().get();
            EditText search = home.findViewById(R.id.storySearch);
            search.setText("zebra");
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            RecyclerView stories = home.findViewById(R.id.storiesRecyclerView);
            MainLooper.waitFor(() -> stories.getChildCount() == 1 && stories.getChildAt(0).findViewById(R.id.layoutTwitter) != null);
            View empty = stories.getChildAt(0);
            assertTrue(((TextView) empty.findViewById(R.id.text1)).getText().toString().endsWith("\"zebra\""));
            for (int row : new int[] {R.id.layoutFb, R.id.layoutTwitter, R.id.layoutMail}) {
                assertTrue(empty.findViewById(row).isShown() && empty.findViewById(row).getHeight() >= 48);
            }
            // each row shows its app's picture before its text
            int[][] pictures = {{R.id.textFb, R.drawable.ic_facebook}, {R.id.textTwitter, R.drawable.twitter}, {R.id.textMail, R.drawable.ic_mail}};
            for (int[] row : pictures) {
                Drawable picture = ((TextView) empty.findViewById(row[0])).getCompoundDrawablesRelative()[0];
                assertEquals(row[1], picture == null ? 0 : shadowOf(picture).getCreatedFromResId());
                assertTrue(picture.getBounds().width() > 0);
            }
            TextView twitterRow = empty.findViewById(R.id.textTwitter);
            assertTrue(twitterRow.getText().toString().startsWith(home.getString(R.string.request_for) + " #zebra "));
            HomeTabsTest.tap(home, empty.findViewById(R.id.layoutTwitter));
            shadowOf(Looper.getMainLooper()).idle();
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("com.twitter.android", sent.getComponent().getPackageName());
            assertEquals(String.format(home.getString(R.string.story_request_twitter), "zebra"), sent.getStringExtra(Intent.EXTRA_TEXT));
        } finally {
            server.stop();
            System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
        }
    }
}
