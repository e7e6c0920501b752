package com.quadarix.bobbleapp.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import com.quadarix.bobbleapp.R;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.InstalledApp;
import testing.MainLooper;

/** The share screen of a story card: the chat apps that take images are listed and the tapped one gets the card. */
@RunWith(RobolectricTestRunner.class)
public class StatsShareActivityTest {

    @Test
    public void aTappedChatAppIsSentTheCardAndItsText() throws Exception {
        InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/*"), "com.example.chat", "com.example.chat.ShareActivity", "Chat");
        File card = new File(RuntimeEnvironment.getApplication().getFilesDir(), "story.png");
        try (FileOutputStream out = new FileOutputStream(card)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StatsShareActivity.class)
                .putExtra("screenshot.png", card.getPath()).putExtra("share_text", "My week of typing")
                .putExtra("card_type", "story");

        StatsShareActivity share = Robolectric.buildActivity(StatsShareActivity.class, open).setup().get();
        RecyclerView targets = share.findViewById(R.id.rv_share);
        MainLooper.waitFor(() -> targets.getAdapter().getItemCount() == 1);
        targets.measure(0, 0);
        targets.layout(0, 0, 1000, 200);
        targets.getChildAt(0).performClick();

        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.example.chat.ShareActivity", sent.getComponent().getClassName());
        assertEquals("My week of typing", sent.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("marathi.keyboard.marathi.stickers.app.fileprovider", image.getAuthority());
    }
}
