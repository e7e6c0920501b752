package com.quadarix.bobblesdk.headcreation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.analytics.ImageCache;
import app.head.HeadStore;
import app.language.KeyboardOnEditor;
import app.prefs.AppPrefs;
import app.sdkbridge.CrossAppInterfaceImpl;
import com.quadarix.bobbleapp.activities.HomeTabsTest;
import com.quadarix.bobbleapp.activities.MainActivity;
import com.quadarix.bobbleapp.activities.TemplateCustomizeActivity;
import com.quadarix.bobblesdk.core.model.BobbleHead;
import com.quadarix.bobblesdk.headcreation.R;
import com.quadarix.bobblesdk.headcreation.exceptions.FaceNotDetectedException;
import com.quadarix.bobblesdk.headcreation.pojo.HeadCreationSession;
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK;
import com.quadarix.bobblesdk.headcreation.utils.DebouncedClickListener;
import stubdevice.ShadowBobbleMat;
import stubdevice.ShadowBobbleServerHeadEngineRT;
import stubdevice.ShadowFaceDetector;
import stubdevice.ShadowImagePipelineExperiments;
import stubdevice.ShadowMediaStoreImages;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import testing.InstalledApp;

/**
 * Head creation from a photo: the camera screen, a gallery pick, the crop screen, back with the cropped face, and the
 * face detection that a plain photo fails, shown as the no-face error; with a face found (the device's detector
 * is the stand-in in stubs/device), the photo goes to the server, whose answer is the head. The picked photo is
 * read through the device's media store, also a stand-in there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreImages.class)
public class HeadCreationActivityTest {

    /** The app's server, which the app is pointed at before it starts. */
    private static stubserver.ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = stubserver.ApiServer.start(0, new File("stubs/server/data"), new File("target/test-server"));
        System.setProperty(CrossAppInterfaceImpl.HOST_PROPERTY, server.base());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(CrossAppInterfaceImpl.HOST_PROPERTY);
    }

    @After
    public void tearDown() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
        // each test is a new start of the app: no unfinished head's answers, no tap before it
        HeadCreationSession.SessionManager.discardAndRenew();
        ReflectionHelpers.setStaticField(DebouncedClickListener.class, "lastClickTime", 0L);
    }

    @Test
    @Config(shadows = ShadowFaceDetector.class)
    public void aPhotoWithAFaceIsSentToTheServerWhichAnswersWithTheHead() throws Exception {
        HeadCreationActivity head = cropAGalleryPhoto();
        // the device finds the face, and the photo goes to the server's head endpoint while the gender is asked
        waitFor(() -> head.getState().getResponse() != null || head.getState().getError() != null);
        assertNull(head.getState().getError());
        assertNotNull(head.getState().getResponse());
        // the head is made from the picked photo: red on its left, blue on its right
        Bitmap made = BitmapFactory.decodeFile(head.getState().getResponse().getLocalHeadPath().getPath());
        int left = made.getPixel(2, made.getHeight() / 2), right = made.getPixel(made.getWidth() - 3, made.getHeight() / 2);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 50);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 50);
    }

    /** Head creation from the SDK's start: a gallery photo, cropped, handed back to the head screen. */
    private static HeadCreationActivity cropAGalleryPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BobbleHeadSDK.INSTANCE.getHeadCreator().newBuilder(app).setScreenName("test").startActivity();
        Intent started = shadowOf(app).getNextStartedActivity();
        HeadCreationActivity head = Robolectric.buildActivity(HeadCreationActivity.class, started).setup().get();
        // a tap counts once half a second has passed since the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        head.findViewById(R.id.openGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

        File photo = new File(app.getCacheDir(), "face.png");
        // a photo whose left half is red and whose right half is blue
        Bitmap bitmap = Bitmap.createBitmap(64, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(32, 0, 64, 80, blue);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(head).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(EditGalleryImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(photo), crop.intent.getData());

        EditGalleryImage editor = Robolectric.buildActivity(EditGalleryImage.class, crop.intent).setup().get();
        // the loading dialog covers the screen till the photo is shown and looked at for a face; a tap before is not taken
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        editor.findViewById(R.id.nextIconView).performClick();
        waitFor(editor::isFinishing);
        assertEquals(10, shadowOf(editor).getResultCode());
        Uri cropped = shadowOf(editor).getResultIntent().getData();
        assertNotNull(cropped);
        assertTrue(new File(cropped.getPath()).length() > 0);
        shadowOf(head).receiveResult(crop.intent, 10, shadowOf(editor).getResultIntent());
        return head;
    }

    @Test
    public void galleryPhotoIsCroppedThenAFacelessPhotoEndsOnTheNoFaceError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HeadCreationActivity head = cropAGalleryPhoto();
        // back on head creation, the gender question comes while the photo goes through face detection
        TextView title = head.findViewById(R.id.title);
        assertEquals(app.getString(R.string.screen_title_gender), title.getText().toString());
        waitFor(() -> head.getState().getError() != null);
        assertTrue(head.getState().getError().getCause() instanceof FaceNotDetectedException);

        // a plain photo holds no face: answering the question shows the no-face error
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        head.findViewById(R.id.s2_male).performClick();
        assertEquals(app.getString(R.string.error_found), title.getText().toString());
        assertEquals(app.getString(R.string.no_face_detected),
                ((TextView) head.findViewById(R.id.preview_title)).getText().toString());
    }

    @Test
    @Config(shadows = {ShadowFaceDetector.class, ShadowBobbleMat.class, ShadowBobbleServerHeadEngineRT.class, ShadowImagePipelineExperiments.class})
    public void theStoriesFeedRendersTheServersStoryWithTheUsersOwnHeadAndItsTapOpensTheEditor() throws Exception {
        BobbleHead own = makeTheUsersOwnHead();

        // the stories feed shows the server's first story (501) once it is rendered with that head, red and blue
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("landing", "story")).setup().get();
        RecyclerView stories = home.findViewById(com.quadarix.bobbleapp.R.id.storiesRecyclerView);
        waitFor(() -> firstRowShowsItsActions(stories));
        assertTrue(redAndBlue(BitmapFactory.decodeFile(ImageCache.getInstance().getCacheDirectory() + File.separator + "template501" + own.getHeadId() + ".png")));

        // a tap on it opens the story in the editor, its actor with that head
        tap(stories.getChildAt(0).findViewById(com.quadarix.bobbleapp.R.id.templateImage), 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(TemplateCustomizeActivity.class.getName(), edit.getComponent().getClassName());
        File sharing = new File(app.getFilesDir(), "kb_marathi");
        AppPrefs.getInstance().setSharingDirectory(sharing.getAbsolutePath()).apply();
        InstalledApp.answering(new Intent(Intent.ACTION_SEND).setType("image/*"), "com.example.chat", "com.example.chat.ShareActivity", "Chat");
        TemplateCustomizeActivity editor = Robolectric.buildActivity(TemplateCustomizeActivity.class, edit).setup().get();
        assertTrue(redAndBlue(((BitmapDrawable) ((ImageView) editor.findViewById(400)).getDrawable()).getBitmap()));

        // its Share hands the chosen app the story rendered with that head
        View share = editor.findViewById(com.quadarix.bobbleapp.R.id.shareButton);
        tap(share, share.getWidth() / 2f, share.getHeight() / 2f);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(com.quadarix.bobbleapp.R.id.listView) != null);
        ListView apps = ShadowDialog.getLatestDialog().findViewById(com.quadarix.bobbleapp.R.id.listView);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(redAndBlue(BitmapFactory.decodeFile(new File(sharing, "public/template/501.jpg").getPath())));

        // its Save story keeps it in My stories, whose row shows it with that head and whose Share hands that picture on
        View saveStory = editor.findViewById(com.quadarix.bobbleapp.R.id.saveStory);
        tap(saveStory, saveStory.getWidth() / 2f, saveStory.getHeight() / 2f);
        waitFor(editor::isFinishing);
        MainActivity back = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("landing", "story")).setup().get();
        RecyclerView mine = back.findViewById(com.quadarix.bobbleapp.R.id.myStoriesRecyclerView);
        waitFor(() -> firstRowShowsItsActions(mine));
        View myShare = mine.getChildAt(0).findViewById(com.quadarix.bobbleapp.R.id.shareButton);
        tap(myShare, myShare.getWidth() / 2f, myShare.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idle();
        Intent handed = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(redAndBlue(BitmapFactory.decodeStream(app.getContentResolver().openInputStream(handed.getParcelableExtra(Intent.EXTRA_STREAM)))));
    }

    /** The user's own head, made from a gallery photo: a male head, of the second relation offered. */
    static BobbleHead makeTheUsersOwnHead() throws Exception {
        HeadCreationActivity head = cropAGalleryPhoto();
        waitFor(() -> head.getState().getResponse() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        head.findViewById(R.id.s2_male).performClick();
        RecyclerView relations = head.findViewById(R.id.recycler_view);
        waitFor(() -> relations.getChildCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tap(relations.getChildAt(1), relations.getChildAt(1).getWidth() / 2f, relations.getChildAt(1).getHeight() / 2f);
        waitFor(() -> HeadStore.INSTANCE.findHead("male", null) != null && !HeadStore.INSTANCE.findHead("male", null).isMascotHead());
        return HeadStore.INSTANCE.findHead("male", null);
    }

    /** Whether the story list, laid out on the phone's screen, shows its first row with the row's actions. */
    private static boolean firstRowShowsItsActions(RecyclerView list) {
        HomeTabsTest.layOut(list, 1080, 1800);
        return list.getChildCount() > 0 && list.getChildAt(0).findViewById(com.quadarix.bobbleapp.R.id.actionLayout).getVisibility() == View.VISIBLE;
    }

    /** A finger's tap on the view at the given point. */
    private static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Whether the picture shows the photo's red and its blue. */
    private static boolean redAndBlue(Bitmap picture) {
        boolean red = false, blue = false;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                red |= Color.red(c) > 200 && Color.blue(c) < 50 && Color.green(c) < 50;
                blue |= Color.blue(c) > 200 && Color.red(c) < 50 && Color.green(c) < 50;
            }
        }
        return red && blue;
    }
}
