package com.android.inputmethod.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.settings.Settings;
import com.android.inputmethod.keyboard.clipboard.content.FontReplyContainer;
import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import com.android.inputmethod.keyboard.fonts.FontsViewLoader;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.BobbleFeedbackActivity;
import com.quadarix.bobbleapp.activities.KeyboardSettingsActivity;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import com.quadarix.bobbleapp.services.BrireRa;
import com.quadarix.bobbleapp.views.kbOverlapView.PrivacyPolicyCustomView;
import com.quadarix.bobblesdk.content_core.sdk.BobbleContentView;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import testing.LocalApi;
import testing.MainLooper;

/** The keyboard's own panels, opened from the keyboard on an app's text field. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {

    private ServiceController<BrireRa> mService;
    private BrireRa mIme;
    private View mInputView;
    private EditText mEditor;

    private static LocalApi api;
    private static final List<String> sAsked = new ArrayList<>();

    /** The app's content server, on this machine: the stickers of a pack, and their images. */
    @BeforeClass
    public static void startTheContentServer() throws Exception {
        api = LocalApi.start((path, query) -> {
            sAsked.add(query.isEmpty() ? path : path + "?" + query);
            return path.endsWith("/stickers") ? "{\"stickers\":[" + sticker(11) + "," + sticker(12) + "]}" : "{}";
        });
        api.serve("/r/11.zip", stickerResources());
        api.serve("/r/12.zip", stickerResources());
    }

    private static String sticker(int id) {
        return "{\"id\":" + id + ",\"url\":\"" + api.url("/s/" + id + ".png") + "\",\"rawResourcesURL\":\"" + api.url("/r/" + id
                + ".zip") + "\",\"layers\":[\"background\"],\"useMascotHead\":false,\"useUserProvidedText\":false}";
    }

    /** A sticker's resources as the server zips them: here one background layer, a small image. */
    private static byte[] stickerResources() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", png);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("background.png"));
            out.write(png.toByteArray());
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    @AfterClass
    public static void stopTheContentServer() {
        api.stop();
    }

    @Before
    public void startKeyboardOnAnEditor() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        // the user agreed to the keyboard's consent
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        mService = Robolectric.buildService(BrireRa.class).create();
        mIme = mService.get();
        mEditor = new EditText(RuntimeEnvironment.getApplication());
        mEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = "com.example.chat";
        ((InputMethod) mIme.onCreateInputMethodInterface()).startInput(mEditor.onCreateInputConnection(editorInfo), editorInfo);
        mInputView = mIme.onCreateInputView();
        mIme.setInputView(mInputView);
        mIme.onStartInputView(editorInfo, false);
        KeyboardOnEditor.showTheWindow(mIme);
        idle();
    }

    @After
    public void stopTheKeyboard() throws Exception {
        try {
            if (mService != null) mService.destroy();
        } finally {
            // Android makes the Application once a process; Robolectric makes one a test, and these keep its parts
            forget(KeyboardSwitcher.class, "sInstance");
            KeyboardSwitcher.getInstance();
            forget(analytics2.EventLogger.class, "INSTANCE");
        }
    }

    private static void forget(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The views under root that pass the test, in layout order. */
    private static List<View> findAll(View root, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE && test.test(root)) found.add(root);
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(findAll(group.getChildAt(i), test));
        }
        return found;
    }

    private static List<View> texts(View root, String text) {
        return findAll(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** The emoji panel as the strip's emoji icon opens it, for a user who has accepted the privacy policy. */
    private ViewPager openEmojiPanel() {
        BobbleApp.getInstance().getPrefs().privacyAccepted().set(true);
        mIme.toggleEmojis();
        idle();
        return mInputView.findViewById(R.id.emojiViewPager);
    }

    /** Runs the main looper until the condition holds; database and file work runs on background threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        MainLooper.waitFor(condition, Duration.ofMillis(500));
    }

    /** The view that takes the tap on the given view: itself or the nearest ancestor with a click listener. */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static void touch(int code) {
        KeyboardOnEditor.touch(code);
        idle();
    }

    @Test
    public void anEmojiTappedInTheEmojiPanelIsTypedAndThePanelStaysOpen() throws Exception {
        ViewPager pager = openEmojiPanel();
        assertEquals(1, pager.getCurrentItem()); // nothing used yet: the first category
        tap(texts(pager, "\uD83D\uDE00").get(0));
        tap(texts(pager, "\uD83D\uDE02").get(0));
        assertEquals("\uD83D\uDE00\uD83D\uDE02", mEditor.getText().toString());
        assertTrue(pager.isShown());
    }

    @Test
    public void anEmojiWithSkinTonesOffersItsVariantsAndTheChosenOneIsTyped() throws Exception {
        ViewPager pager = openEmojiPanel();
        pager.setCurrentItem(2); // the people, whose first is the waving hand
        idle();
        tap(texts(pager, "\uD83D\uDC4B").get(0));
        PopupWindow variants = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(variants.isShowing());
        tap(texts(variants.getContentView(), "\uD83D\uDC4B\uD83C\uDFFD").get(0));
        assertEquals("\uD83D\uDC4B\uD83C\uDFFD", mEditor.getText().toString());
        assertFalse(variants.isShowing());
    }

    @Test
    public void aCopiedTextIsListedInTheClipboardPanelAndATapTypesIt() throws Exception {
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("chat", "see you at 5"));
        waitFor(() -> BobbleRoomDB.Companion.getInstance().getClipboardDao().getLatestByClipboard("see you at 5") != null);
        mIme.toggleClipboardClick();
        waitFor(() -> !texts(mInputView, "see you at 5").isEmpty());
        tap(texts(mInputView, "see you at 5").get(0));
        assertEquals("see you at 5", mEditor.getText().toString());
    }

    @Test
    public void aClipPinnedInTheClipboardPanelStaysListedAndPinned() throws Exception {
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText("chat", "call me at 6"));
        waitFor(() -> BobbleRoomDB.Companion.getInstance().getClipboardDao().getLatestByClipboard("call me at 6") != null);
        mIme.toggleClipboardClick();
        waitFor(() -> !texts(mInputView, "call me at 6").isEmpty());
        tap(mInputView.findViewById(R.id.clipboard_toggle_btn));
        waitFor(() -> BobbleRoomDB.Companion.getInstance().getClipboardDao().getLatestByClipboard("call me at 6") == null
                || BobbleRoomDB.Companion.getInstance().getClipboardDao().getLatestByClipboard("call me at 6").isMarked());
        assertTrue(BobbleRoomDB.Companion.getInstance().getClipboardDao().getLatestByClipboard("call me at 6").isMarked());
        assertFalse(texts(mInputView, "call me at 6").isEmpty());
    }

    @Test
    public void aTextCopiedAgainIsKeptOnceInTheClipboardHistory() throws Exception {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", "meet at 7"));
        waitFor(() -> BobbleRoomDB.Companion.getInstance().getClipboardDao().getLatestByClipboard("meet at 7") != null);
        long copied = BobbleRoomDB.Companion.getInstance().getClipboardDao().getLatestByClipboard("meet at 7").getTimestamp();
        idle(); // copied again a little later
        clipboard.setPrimaryClip(ClipData.newPlainText("chat", "meet at 7"));
        waitFor(() -> BobbleRoomDB.Companion.getInstance().getClipboardDao().getLatestByClipboard("meet at 7").getTimestamp() != copied);
        assertEquals(1, BobbleRoomDB.Companion.getInstance().getClipboardDao().getAll().stream()
                .filter(clip -> clip.getClipboard().equals("meet at 7")).count());
    }

    @Test
    public void aStoredPhraseIsListedUnderShortcutsAndATapTypesIt() throws Exception {
        BobbleRoomDB.Companion.getInstance().getPhraseDao().insert(new PhraseModel("see you at the station"));
        mIme.toggleClipboardClick();
        tap(mInputView.findViewById(R.id.bottom_menu_shortcut));
        waitFor(() -> !texts(mInputView, "see you at the station").isEmpty());
        assertFalse(texts(mInputView, "On my way").isEmpty()); // the language's own quick replies
        tap(texts(mInputView, "see you at the station").get(0));
        assertEquals("see you at the station", mEditor.getText().toString());
    }

    @Test
    public void aShortcutTypedInTheAddBoxGoesThereAloneAndATapTypesItInTheField() throws Exception {
        KeyboardOnEditor.type("nagar"); // a word still being typed in the app's field
        mIme.toggleClipboardClick();
        tap(mInputView.findViewById(R.id.bottom_menu_shortcut));
        waitFor(() -> mInputView.findViewById(R.id.card_add_shortcut) != null);
        // the add card takes a short touch
        View add = mInputView.findViewById(R.id.card_add_shortcut);
        long time = SystemClock.uptimeMillis();
        add.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        KeyboardOnEditor.type("on my way");
        EditText box = mInputView.getRootView().findViewById(R.id.add_new_phrase_editText);
        assertEquals("on my way", box.getText().toString());
        assertEquals("nagar", mEditor.getText().toString());
        tap(mInputView.getRootView().findViewById(R.id.add_dialog_ok));
        waitFor(() -> !texts(mInputView, "on my way").isEmpty());
        tap(texts(mInputView, "on my way").get(0));
        assertEquals("nagaron my way", mEditor.getText().toString());
    }

    @Test
    public void aFontPickedInTheFontsPanelStylesTheTextTypedAfter() throws Exception {
        // the seeded fonts are stored in the background when the app starts
        waitFor(() -> BobbleRoomDB.Companion.getInstance().getServerFontsDao().getValueExistsById(1));
        BobbleApp.getInstance().getPrefs().fontPrivacyPolicyAccepted().set(true);
        mIme.toggleFonts();
        String bubble = "\u24B7\u24E4\u24D1\u24D1\u24DB\u24D4"; // the font's name in the font
        waitFor(() -> texts(mInputView, bubble).size() + texts(mInputView, "Bubble").size() > 0);
        List<View> row = texts(mInputView, bubble);
        tap((row.isEmpty() ? texts(mInputView, "Bubble") : row).get(0));
        touch('h');
        touch('i');
        assertEquals("\u24D7\u24D8", mEditor.getText().toString());
    }

    @Test
    public void aCurrentFontNoLongerListedFallsBackToBasicAndTellsTheKeyboardOnTheMainThread() throws Exception {
        BobbleApp.getInstance().getPrefs().fontNamesPref().set("[\"Basic\",\"Bubble\"]");
        BobbleApp.getInstance().getPrefs().currentFontPref().set("Gone");
        List<Boolean> toldOnTheMainThread = new CopyOnWriteArrayList<>();
        FontsViewLoader fonts = new FontsViewLoader(mInputView.getContext(), new FontsViewLoader.FontChangedListener() {
            @Override public void onTellAFriend() {}
            @Override public void onKeyboardClickFromFontAndGif() {}
            @Override public void onFontChanged(CharSequence completeInputText) {}
            @Override public void updateFont() {
                toldOnTheMainThread.add(Looper.myLooper() == Looper.getMainLooper());
            }
        }, "");
        fonts.loadView(new FrameLayout(mInputView.getContext()));
        waitFor(() -> !toldOnTheMainThread.isEmpty());
        assertEquals(List.of(true), toldOnTheMainThread);
        assertEquals("Basic", BobbleApp.getInstance().getPrefs().currentFontPref().get());
    }

    @Test
    public void theNumberRowAboveTheKeysTypesADigitAndItsEmojiPageAnEmoji() throws Exception {
        View row = mInputView.findViewById(R.id.emojiNumberView);
        assertTrue(row.isShown());
        ViewPager pages = (ViewPager) findAll(row, v -> v instanceof ViewPager).get(0);
        assertEquals(1, pages.getCurrentItem()); // a chat app's text field: the digits
        tap(texts(pages, "5").get(0));
        assertEquals("5", mEditor.getText().toString());
        pages.setCurrentItem(0); // swiped to the emojis
        idle();
        tap(texts(pages, "\uD83D\uDE02").get(0));
        assertEquals("5\uD83D\uDE02", mEditor.getText().toString());
    }

    @Test
    public void aRatingBelowFiveStarsOnTheRatingStripLeadsToTheFeedbackScreen() throws Exception {
        mIme.showKeyboardRatingPrompt(); // as the switcher's top prompt offers it
        assertTrue(mInputView.findViewById(R.id.l_icons_layout).isShown());
        tap(mInputView.findViewById(R.id.rate_three_key));
        assertTrue(mInputView.findViewById(R.id.feedback_layout).isShown());
        tap(mInputView.findViewById(R.id.give_feedback_text));
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BobbleFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(3, feedback.getIntExtra("starCount", -1));
        assertFalse(mIme.getRatingVisibility());
    }

    @Test
    public void theKeySoundTurnedOnInTheKeyboardSettingsListIsOnInTheKeyboardNextTime() throws Exception {
        KeyboardSwitcher.getInstance().openSettings();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(KeyboardSettingsActivity.class, settings).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.settingsRecyclerView);
        View sound = (View) texts(list, screen.getString(R.string.sound)).get(0).getParent();
        CompoundButton toggle = sound.findViewById(R.id.switchButton);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        idle();
        EditorInfo editorInfo = new EditorInfo();
        editorInfo.packageName = "com.example.chat";
        mIme.onStartInputView(editorInfo, true);
        assertTrue(Settings.getInstance().getCurrent().mSoundOn);
    }

    @Test
    public void theStickerPanelShowsTheSeededPackAndATappedStickerIsSentToTheChatApp() throws Exception {
        // the chat app takes shared images
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND);
        images.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chat, images);
        BobbleApp.getInstance().getPrefs().privacyAccepted().set(true);

        mIme.openStickerKeyboard();
        waitFor(() -> !texts(mInputView, "Namaste").isEmpty());
        waitFor(() -> findAll(mInputView, v -> v instanceof BobbleContentView).size() == 2);
        assertTrue(sAsked.toString(), sAsked.stream().anyMatch(asked -> asked.startsWith("/v4/stickerPacks/1/stickers?")));

        View sticker = findAll(mInputView, v -> v instanceof BobbleContentView).get(0);
        long time = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 20, 20, 0));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.example.chat", shared.getPackage());
        assertEquals("image/png", shared.getType());
        assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }

    @Test
    public void theGifPanelOpensOnItsFirstTabWhichOffersToPutTheUsersFaceOnGifs() throws Exception {
        BobbleApp.getInstance().getPrefs().privacyAccepted().set(true);
        mIme.openGIFKeyboard();
        waitFor(() -> !texts(mInputView, "Add my face to GIFs").isEmpty());
        assertFalse(texts(mInputView, "Gallery").isEmpty());
        assertFalse(texts(mInputView, "Camera").isEmpty());
    }

    @Test
    public void noContentPanelOpensBeforeThePrivacyPolicyIsAccepted() throws Exception {
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(false);
        mIme.toggleEmojis();
        mIme.openStickerKeyboard();
        idle();
        assertFalse(findAll(mInputView, v -> v instanceof PrivacyPolicyCustomView).isEmpty());
        assertTrue(findAll(mInputView, v -> v instanceof ViewPager && v.getId() == R.id.emojiViewPager).isEmpty());
        assertTrue(findAll(mInputView, v -> v instanceof BobbleContentView).isEmpty());
    }

    @Test
    public void theFontsIconAsksForTheFontsConsentWhoseAgreeRecordsItAndOpensTheFonts() throws Exception {
        mIme.toggleFonts();
        idle();
        tap(mInputView.findViewById(R.id.acceptButton));
        assertTrue(BobbleApp.getInstance().getPrefs().fontPrivacyPolicyAccepted().get());
        assertFalse(findAll(mInputView, v -> v instanceof FontReplyContainer).isEmpty());
    }

    @Test
    public void theFontsTabAsksToSwitchToEnglishOnAMarathiLayout() throws Exception {
        mIme.switchLanguage(); // the strip's language icon: the next language, Marathi
        idle();
        assertEquals("mr", ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode());
        BobbleApp.getInstance().getPrefs().fontPrivacyPolicyAccepted().set(true);
        mIme.toggleFonts();
        waitFor(() -> !texts(mInputView, "Switch to English").isEmpty());
        assertTrue(mInputView.findViewById(R.id.blockFontView).isShown());
    }
}
