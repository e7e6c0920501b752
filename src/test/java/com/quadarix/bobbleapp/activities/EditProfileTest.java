package com.quadarix.bobbleapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.MainLooper.waitFor;

import android.content.Intent;
import android.widget.EditText;
import app.dao.UserProfileDao;
import app.errors.UserProfileManager;
import app.language.KeyboardOnEditor;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.database.MessageRecord;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.LocalApi;

/** Edit profile: the profile that the sync fetched opens in the editor, and Done sends the new name to the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    private static LocalApi api;
    private static final Map<String, String> seen = new ConcurrentHashMap<>();
    private static volatile String profile = "{\"profileDetails\":{\"cloudAccountId\":77,\"name\":\"Asha\",\"gender\":\"female\"}}";

    @BeforeClass
    public static void startServer() throws Exception {
        api = LocalApi.start((path, query) -> path.endsWith("/users/getProfileDetails") ? profile : "{}");
        api.answer("/v4/users/updateProfileDetails", body -> {
            seen.put("update", body);
            return "{}";
        });
    }

    @AfterClass
    public static void stopServer() {
        api.stop();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void fetchedProfileIsEditedAndSent() throws Exception {
        BobbleApp.getInstance().getPrefs().getAccessToken().set("token-1");
        BobbleApp.getInstance().getPrefs().getProfileSyncEnabled().set(true);
        UserProfileManager.fetchUserProfile(RuntimeEnvironment.getApplication());
        waitFor(() -> UserProfileDao.getProfileById(77) != null);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditProfileActivity.class).putExtra("cloudAccountId", 77L);
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, open).setup().get();
        EditText name = editor.findViewById(R.id.nameEditText);
        assertEquals("Asha", name.getText().toString());
        name.setText("Asha Patil");
        editor.findViewById(R.id.doneButton).performClick();

        waitFor(() -> seen.containsKey("update"));
        assertTrue(seen.get("update"), seen.get("update").contains("name=Asha%20Patil") && seen.get("update").contains("female"));
        assertEquals("Asha Patil", UserProfileDao.getProfileById(77).getText());
    }

    @Test
    public void fetchedPictureKeepsTheLocalName() throws Exception {
        // a profile made on this device, without a picture yet; the server has the account's picture
        UserProfileDao.save(new MessageRecord(78, "Ravi", "male", "", "", null, 0, 0));
        api.serve("/profile/ravi.png", new byte[] {1, 2, 3});
        String asha = profile;
        profile = "{\"profileDetails\":{\"cloudAccountId\":78,\"name\":\"R\",\"previewImageURL\":\"" + api.url("/profile/ravi.png") + "\"}}";
        try {
            UserProfileManager.fetchUserProfile(RuntimeEnvironment.getApplication());
            waitFor(() -> UserProfileDao.getProfileById(78) != null && !UserProfileDao.getProfileById(78).getLabel().isEmpty());
        } finally {
            profile = asha;
        }
        assertEquals("Ravi", UserProfileDao.getProfileById(78).getText());
        assertEquals("male", UserProfileDao.getProfileById(78).getLanguage());
    }
}
