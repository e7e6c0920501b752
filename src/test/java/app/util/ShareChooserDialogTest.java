package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import com.quadarix.bobbleapp.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.InstalledApp;

/** The invite chooser that the screens' invite banners open: the tapped app gets the invite text, once. */
@RunWith(RobolectricTestRunner.class)
public class ShareChooserDialogTest {

    @Test
    public void tappingAnAppSendsItTheInviteOnceAndClosesTheChooser() {
        InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/*"), "com.example.chat", "com.example.chat.ShareActivity", "Chat");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        Dialog chooser = PopupDialogs.showShareChooserDialog(screen, "themes");
        ListView targets = chooser.findViewById(R.id.listView);
        assertEquals(1, targets.getAdapter().getCount());
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
        assertEquals(AppUtils2.getShareTitle(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(chooser.isShowing());
    }
}
