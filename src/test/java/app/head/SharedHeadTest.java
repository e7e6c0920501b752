package app.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.HeadActionsActivity;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import testing.LocalApi;
import testing.MainLooper;

/** A head that a friend shared by link: the heads screen downloads it with the link's share id and key, and lists it. */
@RunWith(RobolectricTestRunner.class)
public class SharedHeadTest {

    private LocalApi mApi;

    @Before
    public void serveTheSharedHead() throws Exception {
        mApi = LocalApi.start((path, query) -> "{}");
        // the server gives the head only for the share id and key of the link
        mApi.answer("/v4/users/getConnectionCharacter", body -> body.contains("connectionCharacterShareId=15")
                && body.contains("connectionCharacterShareKey=k3y") ? "{\"userCharacter\":{\"id\":15,\"categoryId\":2,"
                + "\"gender\":\"female\",\"name\":\"Asha\",\"relationship\":\"friend\",\"originalImageURL\":\"" + mApi.url("/img/asha.png")
                + "\",\"faceVariants\":[{\"type\":1001,\"faceImageURL\":\"" + mApi.url("/img/asha_face.png") + "\",\"skinColor\":\"#f0c0a0\","
                + "\"faceFeaturePoints\":{\"11\":{\"x\":20,\"y\":48},\"22\":{\"x\":20,\"y\":20}}}]}}" : "{}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 50, BufferedImage.TYPE_INT_ARGB), "png", png);
        mApi.serve("/img/", png.toByteArray());
    }

    @After
    public void stop() throws Exception {
        mApi.stop();
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** The home screen as the shared head's link opens it. */
    private static MainActivity openTheLink() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("referal_character_share_id", "15").putExtra("referal_character_share_key", "k3y");
        return Robolectric.buildActivity(MainActivity.class, link).setup().get();
    }

    @Test
    public void aHeadSharedByLinkIsDownloadedAndListedAmongFriends() throws Exception {
        MainActivity home = openTheLink();
        RecyclerView friends = home.findViewById(R.id.friendsHeadRecyclerView);
        MainLooper.waitFor(() -> friends.getChildCount() == 1);
        assertEquals("Asha", ((TextView) friends.getChildAt(0).findViewById(R.id.headName)).getText().toString());
        assertTrue(BobbleHeadSDK.INSTANCE.isAnyHeadCreated()); // the GIF packs that need a head open now
    }

    @Test
    public void aFriendsHeadIsDeletedFromItsActions() throws Exception {
        MainActivity home = openTheLink();
        RecyclerView friends = home.findViewById(R.id.friendsHeadRecyclerView);
        MainLooper.waitFor(() -> friends.getChildCount() == 1);

        friends.getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HeadActionsActivity.class.getName(), opened.intent.getComponent().getClassName());
        HeadActionsActivity actions = Robolectric.buildActivity(HeadActionsActivity.class, opened.intent).setup().get();
        MainLooper.waitFor(() -> actions.findViewById(R.id.deleteHead).hasOnClickListeners());
        actions.findViewById(R.id.deleteHead).performClick();
        assertTrue(actions.isFinishing());
        shadowOf(home).receiveResult(opened.intent, shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
        MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainLooper.waitFor(() -> friends.getAdapter().getItemCount() == 0);
    }
}
