package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import app.analytics.ImageCache;
import app.analytics2.ShareEvent;
import app.errors.MarathiKeyboardApi;
import app.fragments.HeadsFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.language.KeyboardOnEditor;
import app.prefs.AppPrefs;
import app.prefs.PrivacyPrefs;
import app.util.PromptUris;
import app.sdkbridge.CrossAppInterfaceImpl;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import app.dao.CloudBubbleRepository;
import app.dao.FaceRepository;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplateDao;
import app.prefs.KeyboardPref;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.languages.ui.LanguageBaseActivity;
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubdevice.ShadowImagePipelineExperiments;
import testing.InstalledApp;
import testing.LocalApi;
import testing.MainLooper;

/** The home screen's heads, GIFs and stories tabs and the languages screen, as their landings open them, and its drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowImagePipelineExperiments.class)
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStoryLandingShowsTheServersStoryWhoseTapOpensItInTheEditorWithItsActor() throws Exception {
        LocalApi api = servedStory();
        try {
            TemplateCustomizeActivity editor = editServedStory();
            // the story counts as seen, by its server id
            assertEquals("[41]", BobbleApp.getInstance().getAppSettings().getSeenStoriesPref().getValue());
            assertEquals(Long.valueOf(41L), editor.templateId);
            assertEquals("[41]", BobbleApp.getInstance().getPrefs().recentTemplates().get());
            // the actor's face is drawn on the canvas, from the fetched picture
            ImageView actor = editor.findViewById(400);
            assertFalse(editor.isFinishing());
            assertTrue(actor.getLayoutParams().width > 0);
            assertTrue(actor.getDrawable() instanceof BitmapDrawable);
            // its card showed the story rendered with the actor's face, from where the image cache keeps it
            String rendered = ImageCache.getInstance().getCacheDirectory() + File.separator + "template" + editor.templateId + ".png";
            MainLooper.waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(PromptUris.toUri(editor, rendered)));
            assertTrue(shows(BitmapFactory.decodeFile(rendered), Color.MAGENTA));
        } finally {
            api.stop();
        }
    }

    @Test
    public void theStoryEditorAskedForAStoryThatIsNotStoredCloses() {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), TemplateCustomizeActivity.class).putExtra("templateId", 404L);
        assertTrue(Robolectric.buildActivity(TemplateCustomizeActivity.class, edit).setup().get().isFinishing());
    }

    @Test
    public void afterAShareTheStoryEditorsBubbleStillOpensItsTextEditor() throws Exception {
        LocalApi api = servedStory();
        try {
            TemplateCustomizeActivity editor = editServedStory();
            // the rendered story comes back for a share, and the user closes the app chooser (the path is not a file's,
            // so the file provider, whose roots once read keep this test's directories, is not asked for it)
            editor.onEventMainThread(new ShareEvent("41.jpg", "TemplateCustomizeActivity", "share"));
            ShadowDialog.getLatestDialog().cancel();
            // the story's bubble, once selected, is tapped to edit its text
            View bubble = editor.findViewById(10000);
            bubble.performClick();
            tap(editor, bubble);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            EditText text = ShadowDialog.getLatestDialog().findViewById(R.id.editText);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Hi", text.getText().toString());
        } finally {
            api.stop();
        }
    }

    @Test
    public void theStoryEditorsBubbleLeftAfterTwoDeletesTakesTheTextTypedForIt() throws Exception {
        LocalApi api = servedStory();
        try {
            TemplateCustomizeActivity editor = editServedStory();
            // three new bubbles beside the story's own; the first two are selected and deleted from their handles
            for (int i = 0; i < 3; i++) editor.findViewById(R.id.addText).performClick();
            ViewGroup[] added = {editor.findViewById(10001), editor.findViewById(10002), editor.findViewById(10003)};
            for (int i = 0; i < 2; i++) {
                added[i].performClick();
                added[i].getChildAt(2).performClick();
            }
            added[2].performClick();
            ((EditText) editor.textDialog.findViewById(R.id.editText)).setText("Yo");
            editor.textDialog.findViewById(R.id.finishButton).performClick();
            assertEquals("Yo", editor.bubbles.get(1).getText());
        } finally {
            api.stop();
        }
    }

    @Test
    public void aStoredBubbleDeletedInAnEditTheUserDoesNotSaveStaysInTheStory() throws Exception {
        LocalApi api = servedStory();
        try {
            // the served story, saved as the user's own, opened again to edit
            TemplateCustomizeActivity saved = editServedStory();
            saved.saveTemplate();
            Long mine = saved.template.getId();
            Intent edit = new Intent(RuntimeEnvironment.getApplication(), TemplateCustomizeActivity.class).putExtra("templateId", mine);
            TemplateCustomizeActivity editor = Robolectric.buildActivity(TemplateCustomizeActivity.class, edit).setup().get();
            // its bubble is deleted and its caption changed; on back the user answers "No" to saving
            ViewGroup bubble = editor.findViewById(10000);
            bubble.performClick();
            bubble.getChildAt(2).performClick();
            editor.captionEdit.setText("Tuesday mood");
            editor.onBackPressed();
            ShadowDialog.getLatestDialog().findViewById(R.id.negativeText).performClick();
            assertTrue(editor.isFinishing());
            assertEquals(1, CloudBubbleRepository.getDao().queryBuilder().where(CloudBubbleForTemplateDao.Properties.Show.eq(true),
                    CloudBubbleForTemplateDao.Properties.TemplateId.eq(mine)).count());
        } finally {
            api.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStoryEditorForAnActorWhoseFaceIsNotStoredClosesSayingSo() throws Exception {
        LocalApi api = servedStory();
        try {
            TemplateCustomizeActivity editor = editServedStory();
            // the actor's character's face is gone when the story is opened again
            FaceRepository.getFaceDao().deleteByKey(6L);
            TemplateCustomizeActivity again = Robolectric.buildActivity(TemplateCustomizeActivity.class, editor.getIntent()).setup().get();
            assertTrue(again.isFinishing());
            assertEquals("All images are not available to edit this story.", ShadowToast.getTextOfLatestToast());
        } finally {
            api.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1080dp-h2000dp")
    public void theStoryEditorsShareHandsTheChosenAppTheRenderedStory() throws Exception {
        LocalApi api = servedStory();
        try {
            // the sharing directory, which the splash makes
            File sharing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kb_marathi");
            AppPrefs.getInstance().setSharingDirectory(sharing.getAbsolutePath()).apply();
            InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/*"), "com.example.chat", "com.example.chat.ShareActivity", "Chat");
            TemplateCustomizeActivity editor = editServedStory();
            // opened before the story's picture was stored, the editor has the served picture alone
            editor.template.setLocalImage(null);
            // Save hands the gallery (the media store, on this Android) a picture, its first
            ByteArrayOutputStream gallery = new ByteArrayOutputStream();
            Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1);
            ShadowContentResolver media = shadowOf(editor.getContentResolver());
            media.registerOutputStream(saved, gallery);
            tap(editor, editor.findViewById(R.id.saveInButton));
            MainLooper.waitFor(() -> editor.getString(R.string.story_saved_in_gallery).equals(ShadowToast.getTextOfLatestToast()));
            // written once it is no longer pending
            MainLooper.waitFor(() -> !media.getUpdateStatements().isEmpty() && saved.equals(media.getUpdateStatements().get(0).getUri()));
            assertEquals("Pictures/" + editor.getString(R.string.bobble) + "/",
                    media.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            tap(editor, editor.findViewById(R.id.shareButton));
            MainLooper.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
            ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
            apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);

            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            File rendered = new File(sharing, "public/template/41.jpg");
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(PromptUris.toContentUri(editor, rendered.getPath()), sent.getParcelableExtra(Intent.EXTRA_STREAM));
            // the story's picture, with the actor's face and the bubble (its cloud, #848291) drawn on it
            Bitmap picture = BitmapFactory.decodeFile(rendered.getPath());
            assertTrue(shows(picture, Color.BLUE) && shows(picture, Color.MAGENTA) && shows(picture, Color.parseColor("#848291")));
            // and the gallery's picture is that rendered story
            Bitmap savedPicture = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
            assertEquals(picture.getWidth() + "x" + picture.getHeight(), savedPicture.getWidth() + "x" + savedPicture.getHeight());
            assertTrue(shows(savedPicture, Color.BLUE) && shows(savedPicture, Color.MAGENTA) && shows(savedPicture, Color.parseColor("#848291")));
        } finally {
            api.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w1080dp-h2000dp")
    public void theStoryCardsActionsShowWithPicturesOnceItIsDrawnAndItsWhatsAppHandsWhatsAppTheStory() throws Exception {
        // the image cache of an earlier test of this class keeps that test's directory
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        LocalApi api = servedStory();
        try {
            PackageInfo whatsApp = new PackageInfo();
            whatsApp.packageName = "com.whatsapp";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
            // its share screen, for the query by package and for the card's explicit intent to it
            InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/*").setPackage("com.whatsapp"), "com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp");
            InstalledApp.answering(new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_LAUNCHER).setType("image/*")
                    .setClassName("com.whatsapp", "com.whatsapp.ContactPicker").setPackage("com.whatsapp"), "com.whatsapp", "com.whatsapp.ContactPicker", "WhatsApp");
            MainActivity home = home("story");
            View card = storyCard(home);
            View actions = card.findViewById(R.id.actionLayout);
            for (int button : new int[] {R.id.saveInButton, R.id.deleteButton, R.id.whatsappButton}) {
                ImageView action = card.findViewById(button);
                assertTrue(action.getParent() == actions && action.isShown() && action.getDrawable() != null);
            }
            assertTrue(card.findViewById(R.id.shareButton).getParent() == actions);
            tap(home, card.findViewById(R.id.whatsappButton));
            shadowOf(Looper.getMainLooper()).idle();
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals("com.whatsapp", sent.getPackage());
            Bitmap story = BitmapFactory.decodeStream(home.getContentResolver().openInputStream(sent.getExtras().getParcelable(Intent.EXTRA_STREAM)));
            assertTrue(shows(story, Color.BLUE) && shows(story, Color.MAGENTA));
        } finally {
            api.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStoryIsStoredAgainAfterAHeadChangeClearsTheImageCache() throws Exception {
        // the image cache of an earlier test of this class keeps that test's directory
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        LocalApi api = servedStory();
        try {
            View card = storyCard(home("story"));
            File rendered = new File(ImageCache.getInstance().getCacheDirectory(), "template41.png");
            // the card shows its picture (its load is under way once the actions show; if it lands after the head
            // change, the picture is in the memory cache again and the tab stores nothing)
            MainLooper.waitFor(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(PromptUris.toUri(card.getContext(), rendered.getPath())));
            // choosing a head drops every rendered story, and the stories tab draws and stores them again
            HeadCreationPreferences.setLastSelectedHead(99L);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(rendered.exists());
            home("story");
            // the file shows before its last byte is written; decoding a missing file here makes it, empty, and the
            // tab then takes that for the stored story
            MainLooper.waitFor(() -> rendered.exists() && BitmapFactory.decodeFile(rendered.getPath()) != null);
            assertTrue(shows(BitmapFactory.decodeFile(rendered.getPath()), Color.MAGENTA));
        } finally {
            api.stop();
        }
    }

    /**
     * The server's one story (41), whose actor is on a character that the server sends with it (5, face 6), so a user
     * without a head of their own sees it and can edit it.
     */
    private static LocalApi servedStory() throws Exception {
        LocalApi api = LocalApi.start((path, query) -> path.endsWith("/templates/getList")
                ? storiesPage(System.getProperty(CrossAppInterfaceImpl.HOST_PROPERTY)) : "{}");
        api.serve("/story.png", png(540, 406, Color.BLUE));
        api.serve("/face.png", png(120, 150, Color.MAGENTA));
        return api;
    }

    /** The stories landing, once its story's card is drawn: the card. */
    private static View storyCard(MainActivity home) throws Exception {
        assertEquals("stories", home.getCurrentTabName());
        RecyclerView stories = home.findViewById(R.id.storiesRecyclerView);
        MainLooper.waitFor(() -> {
            layOut(stories, 1080, 1800);
            return stories.getChildCount() > 0
                    && "Monday mood".equals(((TextView) stories.getChildAt(0).findViewById(R.id.caption)).getText().toString())
                    // its story is drawn once its pictures are downloaded, and its actions show
                    && stories.getChildAt(0).findViewById(R.id.actionLayout).getVisibility() == View.VISIBLE;
        });
        return stories.getChildAt(0);
    }

    /** The stories landing, then a tap on its story once its actor's face is fetched: the editor it opens. */
    private static TemplateCustomizeActivity editServedStory() throws Exception {
        // the screen's width, which the splash keeps for the editor
        KeyboardPref.getInstance().setScreenWidth(1080);
        KeyboardPref.getInstance().commitChanges();
        View card = storyCard(home("story"));
        MainLooper.waitFor(() -> FaceRepository.findFace(6L) != null && FaceRepository.findFace(6L).getLocalImage() != null);
        View story = card.findViewById(R.id.templateImage);
        long time = SystemClock.uptimeMillis();
        story.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        story.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemplateCustomizeActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(TemplateCustomizeActivity.class, edit).setup().get();
    }

    /** Lays the view out at the given size, as its window would. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** A finger's tap where the view shows in its window. */
    public static void tap(android.app.Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean shows(Bitmap picture, int colour) {
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }

    /** A page of one story, "Monday mood" (41), with its actor and bubble, the actor's character and its face. */
    private static String storiesPage(String host) {
        String at = "\"createdAt\":\"2026-01-05 08:00:00\",\"updatedAt\":\"2026-01-05 08:00:00\"";
        return "{\"templates\":[{\"templateId\":41,\"templateType\":\"celeb\",\"templateCategoryType\":\"celeb\",\"temlateIsTeamGenerated\":true,"
                + "\"templateTitle\":\"Monday mood\",\"templateImageXHDPI\":\"" + host + "/story.png\"," + at
                + ",\"templateActors\":[{\"actorId\":3,\"actorTemplateId\":41,\"actorCharacter\":5,\"actorNeckX\":540,"
                + "\"actorNeckY\":700,\"actorFaceAngle\":90,\"actorFaceHeight\":300," + at + "}]}],"
                + "\"cloudBubbles\":[{\"bubbleId\":7,\"bubbleTemplateId\":41,\"bubbleText\":\"Hi\",\"bubbleX\":100,\"bubbleY\":100,"
                + "\"bubbleWidth\":400,\"bubbleMaxEMS\":8,\"bubbleShow\":true," + at + "}],"
                + "\"characters\":[{\"characterId\":5,\"characterName\":\"Bobble\",\"characterGender\":\"male\",\"characterFace\":6," + at + "}],"
                + "\"faces\":[{\"faceId\":6,\"faceImageXHDPI\":\"" + host + "/face.png\",\"faceOverNeckX\":0.5,\"faceScale\":1," + at + "}]}";
    }

    private static byte[] png(int width, int height, int colour) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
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

    private static void tapRow(ViewGroup rows, int position) {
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
        layOut(rows, 600, 1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, rows.getChildCount());

        tapRow(rows, 2);
        assertEquals(BobbleFeedbackActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapRow(rows, 3);
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(PrivacyPrefs.INSTANCE.getPrivacyPolicyUrl()), policy.getData());
    }

    /** The "languages" landing, as the story of the day's keyboardLanguages action sends it. */
    @Test
    public void theLanguagesLandingOpensTheLanguagesScreen() {
        MainActivity home = home("languages");
        assertEquals(LanguageBaseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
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
        layOut(rows, 600, 1200);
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

    @Test
    @Config(qualifiers = "w1080dp-h2000dp")
    public void theStoryEditorsSaveStoryKeepsTheStoryInMyStories() throws Exception {
        LocalApi api = servedStory();
        try {
            TemplateCustomizeActivity editor = editServedStory();
            tap(editor, editor.findViewById(R.id.saveStory));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(editor.isFinishing());
            // back on the stories tab, the user's stories show with the saved copy
            MainActivity home = home("story");
            RecyclerView mine = home.findViewById(R.id.myStoriesRecyclerView);
            // the user's stories are loaded off the main thread
            MainLooper.waitFor(() -> mine.getAdapter().getItemCount() > 0);
            layOut(mine, 1080, 1800);
            assertEquals(View.VISIBLE, mine.getVisibility());
            assertEquals(1, mine.getAdapter().getItemCount());
            assertEquals("Monday mood", ((TextView) mine.getChildAt(0).findViewById(R.id.caption)).getText().toString());
            // and the feed lists the served story alone, not the user's copy of it
            app.adapter.StoryFeedAdapter feed = (app.adapter.StoryFeedAdapter) ((RecyclerView) home.findViewById(R.id.storiesRecyclerView)).getAdapter();
            MainLooper.waitFor(() -> feed.getTemplates().stream().anyMatch(java.util.Objects::nonNull));
            assertEquals(1, feed.getTemplates().stream().filter(java.util.Objects::nonNull).count());
        } finally {
            api.stop();
        }
    }

    @Test
    public void theDrawersWhatsAppHandsWhatsAppTheAppsIcon() throws Exception {
        // the image cache of an earlier test of this class keeps that test's directory
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        MainActivity home = home(null);
        View whatsAppIcon = home.findViewById(R.id.whatsAppImageView);
        ViewGroup drawer = (ViewGroup) whatsAppIcon.getParent();
        layOut(drawer, 600, 1200);
        assertTrue(whatsAppIcon.getHeight() > 0);
        tapRow(drawer, drawer.indexOfChild(whatsAppIcon));
        MainLooper.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        Bitmap icon = BitmapFactory.decodeStream(home.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertEquals(BitmapFactory.decodeResource(home.getResources(), R.mipmap.ic_bobble_splash).getWidth(), icon.getWidth());
    }
}
