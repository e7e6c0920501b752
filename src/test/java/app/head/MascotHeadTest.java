package app.head;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobblesdk.core.model.HeadSource;
import com.quadarix.bobblesdk.headcreation.database.HeadDB;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;
import testing.MainLooper;

/** The server's mascot heads: the keyboard's start brings them, and the heads screen lists them among the user's heads. */
@RunWith(RobolectricTestRunner.class)
public class MascotHeadTest {

    private LocalApi mApi;

    @Before
    public void serveAMascot() throws Exception {
        mApi = LocalApi.start((path, query) -> path.equals("/v4/mascots") ? mascots(mApi) : "{}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 50, BufferedImage.TYPE_INT_ARGB), "png", png);
        mApi.serve("/img/", png.toByteArray());
    }

    /** The server's one mascot, whose images it serves under /img/. */
    public static String mascots(LocalApi api) {
        return "{\"mascots\":[{\"id\":\"7\",\"gender\":\"male\",\"name\":\"Bobble\",\"originalImageURL\":\"" + api.url("/img/original.png")
                + "\",\"faceVariants\":[{\"type\":1,\"faceImageURL\":\"" + api.url("/img/face.png") + "\",\"width\":40,\"height\":50,"
                + "\"skinColor\":\"#f0c0a0\",\"faceFeaturePoints\":{\"11\":{\"x\":20,\"y\":48},\"22\":{\"x\":20,\"y\":20}}}]}]}";
    }

    @After
    public void stop() {
        mApi.stop();
    }

    public static int storedMascots() {
        try {
            return Executors.newSingleThreadExecutor().submit(
                    () -> HeadDB.getInstance().getHeadDao().getHeadsBySource(HeadSource.MASCOT).size()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theKeyboardsStartBringsTheServedMascotWhichTheHeadsScreenLists() throws Exception {
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        new KeyboardOnEditor();
        MainLooper.waitFor(() -> storedMascots() == 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("landing", "heads");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView myHeads = home.findViewById(R.id.myHeadsRecyclerView);
        MainLooper.waitFor(() -> myHeads.getChildCount() == 1);
        assertEquals("Bobble", ((TextView) myHeads.getChildAt(0).findViewById(R.id.headName)).getText().toString());
    }
}
