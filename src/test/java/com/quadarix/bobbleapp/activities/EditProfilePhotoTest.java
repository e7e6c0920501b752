package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainLooper.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import app.dao.UserProfileDao;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.MessageRecord;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.InstalledApp;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import testing.LocalApi;

/** Edit profile's new photo: the gallery's picture goes through the crop screen's Done and becomes the profile picture. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditProfilePhotoTest.GalleryFromFile.class)
public class EditProfilePhotoTest {

    /** The device's gallery copy of a saved file: Robolectric's image decoder can't read a file through its descriptor, so the copy is made from the decoded bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryFromFile {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description) {
            return MediaStore.Images.Media.insertImage(resolver, BitmapFactory.decodeFile(path), name, description);
        }
    }

    private static LocalApi api;
    private static final Map<String, String> seen = new ConcurrentHashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> "{}");
        api.answer("/v4/users/updateProfileImage", body -> {
            seen.put("upload", body);
            return "{\"profileDetails\":{\"cloudAccountId\":77,\"previewImageURL\":\"https://img.example/77.jpg\"}}";
        });
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @Test
    public void pickedPhotoIsCroppedAndBecomesTheProfilePicture() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        BobbleApp.getInstance().getPrefs().getAccessToken().set("token-1");
        MessageRecord synced = new MessageRecord();
        synced.setId(77L);
        synced.setText("Asha");
        UserProfileDao.saveProfile(synced);
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        InstalledApp.answering(new Intent(Intent.ACTION_PICK).setType("image/*"), "com.example.gallery", "com.example.gallery.Pick", null);
        File photo = new File(application.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent open = new Intent(application, EditProfileActivity.class).putExtra("cloudAccountId", 77L);
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, open).setup().get();
        editor.findViewById(R.id.newPhotoButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(EditProfileImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        EditProfileImageActivity cropper = Robolectric.buildActivity(EditProfileImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.doneButton).performClick();
        waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        String path = shadowOf(cropper).getResultIntent().getStringExtra("profileImagePath");
        assertTrue(path, new File(path).length() > 0);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        assertEquals(path, UserProfileDao.getProfileById(77).getLabel());
        waitFor(() -> "https://img.example/77.jpg".equals(UserProfileDao.getProfileById(77).getTag()));
        assertTrue(seen.containsKey("upload"));
    }
}
