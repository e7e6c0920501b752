package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import app.errors.MarathiKeyboardApi;
import app.fragments.HeadsFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import app.prefs.PrivacyPrefs;
import app.sdkbridge.CrossAppInterfaceImpl;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import app.dao.CharacterRepository;
import app.dao.FaceRepository;
import app.dao.TemplateActorRepository;
import com.quadarix.bobbleapp.database.Character;
import com.quadarix.bobbleapp.database.Face;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testing.InstalledApp;
import testing.LocalApi;
import testing.MainLooper;

/** The home screen's heads, GIFs and stories tabs, as their landings open them, and its drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private static MainActivity home(String landing) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("landing", landing);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theHeadsLandingOpensTheHeadsTabWhoseLoginOpensTheLoginScreen() throws Exception {
        MainActivity home = home("heads");
        assertEquals("heads", home.getCurrentTabName());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HeadsFragment);
        // a new user has no heads: the empty view offers "Login to continue"
        View empty = home.findViewById(R.id.emptyHeadView);
        MainLooper.waitFor(() -> empty.findViewById(R.id.loginTextView) != null && empty.findViewById(R.id.loginTextView).hasOnClickListeners());
        empty.findViewById(R.id.loginTextView).performClick();
        assertEquals(CloudLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStoryLandingShowsTheServersStoryWhoseTapOpensItInTheEditor() throws Exception {
        LocalApi api = LocalApi.start((path, query) -> path.endsWith("/templates/getList")
                ? "{\"templates\":[{\"id\":41,\"serverId\":901,\"type\":\"celeb\",\"categoryType\":\"celeb\",\"caption\":\"Monday mood\",\"imageUrl\":\""
                        + System.getProperty(CrossAppInterfaceImpl.HOST_PROPERTY) + "/story.png\"}]}"
                : "{}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        api.serve("/story.png", png.toByteArray());
        try {
            // the story has a part for the user's head (character 5, face 6), so it can be edited
            Face face = new Face();
            face.setId(6L);
            FaceRepository.saveFace(face);
            Character head = new Character();
            head.setId(5L);
            head.setFaceId(6L);
            head.setName("Myself");
            head.setGender("female");
            CharacterRepository.saveCharacter(head);
            TemplateActor actor = new TemplateActor();
            actor.setTemplateId(41L);
            actor.setCharacterId(5L);
            actor.setSlope(90f);
            actor.setFaceHeight(200);
            TemplateActorRepository.saveTemplateActor(actor);
            MainActivity home = home("story");
            assertEquals("stories", home.getCurrentTabName());
            RecyclerView stories = home.findViewById(R.id.storiesRecyclerView);
            MainLooper.waitFor(() -> {
                stories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
                stories.layout(0, 0, 1080, 1800);
                return stories.getChildCount() > 0
                        && "Monday mood".equals(((TextView) stories.getChildAt(0).findViewById(R.id.caption)).getText().toString());
            });
            // the story counts as seen, by its server id
            assertEquals("[901]", BobbleApp.getInstance().getAppSettings().getSeenStoriesPref().getValue());
            View story = stories.getChildAt(0).findViewById(R.id.templateImage);
            long time = SystemClock.uptimeMillis();
            story.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
            story.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 10, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TemplateCustomizeActivity.class.getName(), edit.getComponent().getClassName());
            TemplateCustomizeActivity editor = Robolectric.buildActivity(TemplateCustomizeActivity.class, edit).setup().get();
            assertEquals(Long.valueOf(41L), editor.templateId);
            assertEquals("[41]", BobbleApp.getInstance().getPrefs().recentTemplates().get());
        } finally {
            api.stop();
        }
    }

    @Test
    public void theGifsTabsCatalogOpensTheGifStoreWhoseBackClosesIt() {
        MainActivity home = home("bobbleAnimation");
        assertEquals("gifs", home.getCurrentTabName());
        home.findViewById(R.id.catalogLayout).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GifStoreActivity.class.getName(), next.getComponent().getClassName());

        GifStoreActivity store = Robolectric.buildActivity(GifStoreActivity.class, next).setup().get();
        assertEquals(store.getString(R.string.gif_store), ((TextView) store.findViewById(R.id.tv_header)).getText().toString());
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }

    private static void tapRow(RecyclerView rows, int position) {
        View row = rows.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theDrawersFeedbackAndPrivacyPolicyRowsOpenTheirPages() {
        MainActivity home = home(null);
        RecyclerView rows = home.findViewById(R.id.drawerList);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows.getChildCount());

        tapRow(rows, 2);
        assertEquals(BobbleFeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapRow(rows, 3);
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(PrivacyPrefs.INSTANCE.getPrivacyPolicyUrl()), policy.getData());
    }

    @Test
    public void theDrawersInviteHandsTheChosenAppTheServedInvite() throws Exception {
        stubserver.ApiServer server = stubserver.ApiServer.start(0, new File("stubs/server/data"), new File("target/test-server"));
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, server.base());
        try {
            MarathiKeyboardApi.getUserConfig(RuntimeEnvironment.getApplication(), false, true);
            MainLooper.waitFor(() -> !BobbleApp.getInstance().getPrefs().appTitle().get().isEmpty());
        } finally {
            server.stop();
            System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
        }
        InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/*"), "com.example.chat", "com.example.chat.ShareActivity", "Chat");
        MainActivity home = home(null);
        RecyclerView rows = home.findViewById(R.id.drawerList);
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 1200);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(rows, 1);
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);

        String invite = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        String version = home.getPackageManager().getPackageInfo(home.getPackageName(), 0).versionName;
        assertTrue(invite, invite.startsWith(version + " - ") && invite.contains("share.example/app"));
    }

    @Test
    public void theStickerStoreNotificationsLandingOpensTheStickerStore() {
        MainActivity stickers = home("store");
        assertEquals("stickers", stickers.getCurrentTabName());
        assertEquals("com.quadarix.bobblesdk.content.ui.activities.BobbleStoreActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
