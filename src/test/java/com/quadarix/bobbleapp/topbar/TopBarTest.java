package com.quadarix.bobbleapp.topbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.prefs.CustomisationPrefs;
import app.seeding.DefaultDataSeeder;
import app.topbar.StripPosition;
import app.util.AppUtils2;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.gifAndSticker.GifAndStickerContainer;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.customisation.DropRecycler;
import com.quadarix.bobbleapp.customisation.DropView;
import com.quadarix.bobbleapp.stats.StoryActivity;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import offers.OffersView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testing.MainLooper;

/** The keyboard's top bar: customising which icons it shows. */
@RunWith(RobolectricTestRunner.class)
public class TopBarTest {

    private KeyboardOnEditor mKeyboard;

    @Before
    public void startKeyboardInEnglish() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        ActiveLanguages.getInstance().selectLayoutById(135);
        // the user agreed to the keyboard's consent
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        mKeyboard = new KeyboardOnEditor();
        showWindow(mKeyboard);
    }

    /** The system shows the keyboard's window on the screen (here in an activity's window manager). */
    public static void showWindow(KeyboardOnEditor keyboard) {
        View window = keyboard.ime.getWindow().getWindow().getDecorView();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getWindowManager().addView(window, new WindowManager.LayoutParams());
        ((View) keyboard.inputView.getParent()).setVisibility(View.VISIBLE);
        KeyboardOnEditor.idle();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    public static <T> List<T> findAll(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        KeyboardOnEditor.idle();
    }

    /** Visible up to the input view, with a size. */
    private static boolean onScreen(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        return v.getWidth() > 0 && v.getHeight() > 0;
    }

    static StripIconView icon(View root, IconType type) {
        for (StripIconView v : findAll(root, StripIconView.class, new ArrayList<>())) if (v.getmIconType() == type) return v;
        return null;
    }

    /** What the system hands each view under a drag, with the local state that the dragged icon gave it. */
    private static DragEvent drag(int action, float x, Object localState, boolean result) throws Exception {
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (!m.getName().equals("obtain") || !List.of(m.getParameterTypes()).contains(Object.class)) continue;
            Object[] args = new Object[m.getParameterCount()];
            int ints = 0, floats = 0;
            for (int i = 0; i < args.length; i++) {
                Class<?> t = m.getParameterTypes()[i];
                if (t == int.class) args[i] = ints++ == 0 ? action : 0;
                else if (t == float.class) args[i] = floats++ == 0 ? x : 12f;
                else if (t == boolean.class) args[i] = result;
                else if (t == Object.class) args[i] = localState;
            }
            m.setAccessible(true);
            return (DragEvent) m.invoke(null, args);
        }
        throw new AssertionError("no DragEvent.obtain");
    }

    @Test
    public void theCustomisationPanelHoldsThePanelsThatTheBarLacksAndTheOffersIconThereOpensThem() {
        View clipboard = (View) icon(mKeyboard.inputView, IconType.CLIPBOARD).getParent();
        assertTrue(clipboard.performLongClick());
        KeyboardOnEditor.idle();
        DropView dropView = findAll(mKeyboard.inputView, DropView.class, new ArrayList<>()).get(0);
        // the panel shows seven icons and "See N more", which shows the others
        ((View) dropView.findViewById(R.id.more).getParent()).performClick();
        KeyboardOnEditor.idle();
        List<IconType> reachable = new ArrayList<>(((DropRecycler) dropView.findViewById(R.id.iconRecyclerView)).getIconList());
        reachable.addAll(CustomisationPrefs.getInstance().getRightStripOrder());
        assertTrue(reachable.toString(), reachable.containsAll(List.of(IconType.STICKERS, IconType.GIFS, IconType.THEME,
                IconType.EMOJIS, IconType.BRAND, IconType.LANGUAGE_SWITCH, IconType.QUOTES, IconType.JOKES, IconType.FONT)));
        // the offers icon in the panel opens the offers
        ((View) icon(dropView, IconType.BRAND).getParent()).performClick();
        KeyboardOnEditor.idle();
        assertTrue(onScreen(findAll(mKeyboard.inputView, OffersView.class, new ArrayList<>()).get(0)));
    }

    @Test
    public void aTapOnATopBarIconReachesTheIconAboveTheNumberRow() {
        // a key typed and deleted again: the closed sticker-suggestion drawer came with it, its handle at the right end
        KeyboardOnEditor.touch('h');
        KeyboardOnEditor.waitFor(() -> mKeyboard.inputView.findViewById(R.id.dragHandle) != null);
        KeyboardOnEditor.touch(Key.CODE_DELETE);
        View clipboard = (View) icon(mKeyboard.inputView, IconType.CLIPBOARD).getParent();
        int[] at = new int[2];
        clipboard.getLocationInWindow(at);
        KeyboardOnEditor.tapInWindow(mKeyboard.ime, at[0] + clipboard.getWidth() / 2f, at[1] + clipboard.getHeight() / 2f);
        assertEquals("", mKeyboard.text());
        assertTrue(onScreen(mKeyboard.inputView.findViewById(R.id.bottom_menu_shortcut)));
    }

    @Test
    public void aLongPressedIconOpensCustomisationAndAnIconDraggedOntoTheBarStaysThere() throws Exception {
        layout(mKeyboard.inputView);
        View clipboard = (View) icon(mKeyboard.inputView, IconType.CLIPBOARD).getParent();
        assertTrue(clipboard.performLongClick());
        layout(mKeyboard.inputView);
        DropView dropView = findAll(mKeyboard.inputView, DropView.class, new ArrayList<>()).get(0);

        // the user drags the voice icon from the panel onto the free slot of the bar
        DropRecycler panel = (DropRecycler) icon(dropView, IconType.VOICE).getParent().getParent();
        DropRecycler bar = mKeyboard.inputView.findViewById(R.id.rightStripRecycler);
        View voice = (View) icon(dropView, IconType.VOICE).getParent();
        assertTrue(voice.performLongClick());
        CustomiseState.ItemConfig dragged = new CustomiseState.ItemConfig();
        dragged.iconType = IconType.VOICE;
        dragged.type = StripPosition.DRAG_VIEW;
        dragged.adapter = panel.getDropAdapter();
        dragged.originalIndex = panel.getDropAdapter().indexOfIcon(IconType.VOICE);
        View free = (View) icon(bar, IconType.DUMMY).getParent();
        float x = free.getLeft() + free.getWidth() / 2f;
        panel.onDrag(panel, drag(DragEvent.ACTION_DRAG_STARTED, 0, dragged, false));
        bar.onDrag(bar, drag(DragEvent.ACTION_DRAG_STARTED, 0, dragged, false));
        bar.onDrag(bar, drag(DragEvent.ACTION_DRAG_ENTERED, x, dragged, false));
        bar.onDrag(bar, drag(DragEvent.ACTION_DRAG_LOCATION, x, dragged, false));
        bar.onDrag(bar, drag(DragEvent.ACTION_DROP, x, dragged, false));
        bar.onDrag(bar, drag(DragEvent.ACTION_DRAG_ENDED, x, dragged, true));
        panel.onDrag(panel, drag(DragEvent.ACTION_DRAG_ENDED, x, dragged, true));
        KeyboardOnEditor.idle();
        assertEquals("[\"FONT\",\"CLIPBOARD\",\"SETTINGS\",\"VOICE\"]", CustomisationPrefs.getInstance().getRightStripJson(false));
        assertFalse(CustomisationPrefs.getInstance().getDragNDropOrder().contains(IconType.VOICE));

        // customisation ends: the bar shows the voice icon from now on
        mKeyboard.ime.toggleCustomise();
        layout(mKeyboard.inputView);
        for (DropView left : findAll(mKeyboard.inputView, DropView.class, new ArrayList<>())) assertFalse(onScreen(left));
        StripIconView shown = icon(bar, IconType.VOICE);
        assertTrue(onScreen(shown));
    }

    @Test
    public void leftWithNothingMovedTheStickerIconOpensTheStickers() throws Exception {
        CustomiseState.isCustomised = false; // a new process: no icon moved yet (another case here moves one)
        AppUtils2.recordPrivacyAccepted("test", true);
        // a chat field that takes pictures: the bar shows its sticker icon
        mKeyboard.editorInfo.contentMimeTypes = new String[] {"image/png"};
        mKeyboard.reopen();
        KeyboardOnEditor.idle();
        assertTrue(((View) icon(mKeyboard.inputView, IconType.CLIPBOARD).getParent()).performLongClick());
        KeyboardOnEditor.idle();
        // the bar's cross (the sticker icon while customising) ends customisation, then a tap on the sticker icon
        View sticker = mKeyboard.inputView.findViewById(R.id.stickerIcon), window = mKeyboard.ime.getWindow().getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            int[] at = new int[2];
            sticker.getLocationInWindow(at);
            KeyboardOnEditor.tapInWindow(mKeyboard.ime, at[0] + sticker.getWidth() / 2f, at[1] + sticker.getHeight() / 2f);
        }
        MainLooper.waitFor(() -> findAll(window, GifAndStickerContainer.class, new ArrayList<>()).stream().anyMatch(View::isShown), Duration.ofMillis(200));
    }

    @Test
    public void theMoodCardInTheCustomisationPanelOpensTheMoodStory() throws Exception {
        View clipboard = (View) icon(mKeyboard.inputView, IconType.CLIPBOARD).getParent();
        assertTrue(clipboard.performLongClick());
        ArrayList<View> cards = new ArrayList<>();
        MainLooper.waitFor(() -> {
            mKeyboard.inputView.findViewsWithText(cards, "What's My Mood Today?", View.FIND_VIEWS_WITH_TEXT);
            return !cards.isEmpty();
        });
        View card = cards.get(0);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("Whats_my_mood", false));
    }
}
