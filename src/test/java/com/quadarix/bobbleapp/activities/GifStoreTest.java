package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.dao.AnimationPackRepository;
import app.util.AppUtils2;
import com.quadarix.bobbleapp.R;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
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

/** The GIF store lists the server's packs; a pack's download button fetches it, and the pack is the user's. */
@RunWith(RobolectricTestRunner.class)
public class GifStoreTest {

    private LocalApi mApi;

    @Before
    public void serveThePacks() throws Exception {
        mApi = LocalApi.start((path, query) -> {
            switch (path) {
                case "/v4/bobbleAnimationPacks/store":
                    return "{\"bobbleAnimationPacks\":[{\"bobbleAnimationPackId\":42,\"bobbleAnimationPackName\":\"Greetings\","
                            + "\"numBobbleAnimations\":3,\"bobbleAnimationPackPreviewImages\":[]}]}";
                case "/v4/bobbleAnimationPacks/42/download":
                    return "{\"fileUrlHDPI\":\"" + mApi.url("/files/42.zip") + "\",\"fileUrlXHDPI\":\"" + mApi.url("/files/42.zip")
                            + "\",\"bobbleAnimationPacks\":{\"bobbleAnimationPackId\":42,\"bobbleAnimationPackName\":\"Greetings\","
                            + "\"bobbleAnimationPackIconImage\":\"icon.png\"},\"bobbleAnimations\":[{\"bobbleAnimationId\":420,"
                            + "\"bobbleAnimationPack\":42,\"bobbleAnimationGender\":\"male\",\"bobbleAnimationInfo\":"
                            + "\"{\\\"animation_foreground_character\\\":{\\\"heads\\\":[{}]}}\"}]}";
                default:
                    return "{}";
            }
        });
        mApi.serve("/files/42.zip", packZip());
    }

    private static byte[] packZip() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bobble_animation_pack_42/icon.png"));
            out.write(png.toByteArray());
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    @After
    public void stop() {
        mApi.stop();
    }

    @Test
    public void aPackDownloadedFromTheStoreBecomesTheUsers() throws Exception {
        // a phone past its setup, whose user accepted the privacy policy
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "device_provisioned", 1);
        AppUtils2.recordPrivacyAccepted("test", true);
        GifStoreActivity store = Robolectric.buildActivity(GifStoreActivity.class).setup().get();
        RecyclerView packs = store.findViewById(R.id.newPackRecyclerView);
        MainLooper.waitFor(() -> packs.getChildCount() == 1);
        assertEquals("Greetings", ((TextView) packs.getChildAt(0).findViewById(R.id.packName)).getText().toString());
        Button download = packs.getChildAt(0).findViewById(R.id.downloadGifPack);
        assertEquals("DOWNLOAD", download.getText().toString());
        download.performClick();
        MainLooper.waitFor(() -> AnimationPackRepository.findPack(42L) != null);
        MainLooper.waitFor(() -> ((Button) packs.getChildAt(0).findViewById(R.id.downloadGifPack)).getText().toString().equals("OPEN PACK"));
        // the row, bound again once the pack is there, no longer shows the download's progress
        assertEquals(View.GONE, packs.getChildAt(0).findViewById(R.id.downloadProgressLayout).getVisibility());
    }
}
