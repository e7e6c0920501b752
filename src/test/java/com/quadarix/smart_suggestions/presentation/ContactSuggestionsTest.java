package com.quadarix.smart_suggestions.presentation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.quadarix.smart_suggestions.presentation.QuickSearchOnField.tiles;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import app.language.KeyboardOnEditor;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import testing.MainLooper;

/**
 * Quick search above the keys on the contacts app's search field: without the contacts permission a tile asks for it;
 * its screen asks the system and reopens the keyboard, whose tiles then show the phone's contacts, a typed name's first.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSuggestionsTest {

    /** The phone's contacts: two people, in the columns asked for; a name pattern (LIKE, with %) picks among them. */
    public static class Contacts extends ContentProvider {
        private static final Object[][] PEOPLE = {{"Asha Patil", "+919800000001", 11L}, {"Ravi Joshi", "+919800000002", 12L}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] person : PEOPLE) {
                if (args != null && args.length == 1 && args[0].contains("%")
                        && !((String) person[0]).toLowerCase().matches(args[0].toLowerCase().replace("%", ".*"))) continue;
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    row[i] = column.equals(ContactsContract.Contacts.DISPLAY_NAME) ? person[0]
                            : column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? person[1]
                            : column.endsWith("_id") ? person[2] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void withoutThePermissionATileOpensItsScreenWhichAsksAndThenThePhonesContactsShowAsTilesTheTypedOneFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        KeyboardOnEditor keyboard = QuickSearchOnField.open("com.android.contacts",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER, EditorInfo.IME_ACTION_SEARCH);
        MainLooper.waitFor(() -> tiles(keyboard).contains("Show My Contacts"));
        QuickSearchOnField.tap(keyboard, "Show My Contacts");
        MainLooper.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactPermissionActivity.class.getName(), opened.getComponent().getClassName());

        // the screen shows over the app, the keyboard's window hides, and the screen asks the system
        keyboard.ime.onWindowHidden();
        ActivityController<ContactPermissionActivity> screen = Robolectric.buildActivity(ContactPermissionActivity.class, opened).setup();
        assertArrayEquals(new String[] {Manifest.permission.READ_CONTACTS},
                shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);
        // the user allows it: the screen closes and asks the keyboard to open again on the field
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.get().onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_CONTACTS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.quadarix.bobbleapp.Action.openKeyboard", sent.get(sent.size() - 1).getAction());

        // back on the field, the phone's contacts show
        keyboard.ime.onStartInputView(keyboard.editorInfo, true);
        keyboard.ime.onWindowShown();
        MainLooper.waitFor(() -> tiles(keyboard).toString().contains("Ravi Joshi"));
        assertTrue(tiles(keyboard).toString().contains("Asha Patil"));

        // typing a name puts the matching contact first
        KeyboardOnEditor.type("ra");
        MainLooper.waitFor(() -> !tiles(keyboard).isEmpty() && tiles(keyboard).get(0).contains("Ravi Joshi"));
    }
}
