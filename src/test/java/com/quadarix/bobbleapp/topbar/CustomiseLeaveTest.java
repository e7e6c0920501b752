package com.quadarix.bobbleapp.topbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;
import app.language.ActiveLanguages;
import app.language.KeyboardOnEditor;
import app.seeding.DefaultDataSeeder;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.activities.KeyboardSettingsActivity;
import com.quadarix.bobbleapp.customisation.DropView;
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;
import data.layouts.LayoutRepository;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customisation left other than by its own toggle: the keys come back with the layout mark and the अ/A switch. */
@RunWith(RobolectricTestRunner.class)
public class CustomiseLeaveTest {

    private KeyboardOnEditor mKeyboard;

    @Before
    public void startKeyboardInEnglishWithMarathiEnabled() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        LayoutRepository.getInstance().updateLanguageSelectionAsync(List.of(106L, 107L), List.of(105L), 27).blockingGet();
        ActiveLanguages.getInstance().updateLayouts(LayoutRepository.getInstance().getSavedLayouts(), false);
        ActiveLanguages.getInstance().selectLayoutById(135);
        BobbleApp.getInstance().getPrefs().privacyAccepted().put(true);
        mKeyboard = new KeyboardOnEditor();
        TopBarTest.showWindow(mKeyboard);
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    /** A finger on the view's drawn centre, lifted after the given time. */
    private void press(View view, long millis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = mKeyboard.ime.getWindow().getWindow().getDecorView();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        KeyboardOnEditor.idle();
    }

    private IndicLayoutSwitchView mark() {
        return TopBarTest.findAll(mKeyboard.inputView, IndicLayoutSwitchView.class, new ArrayList<>()).get(0);
    }

    /** The user long-presses the clipboard icon of the top bar: the customisation panel shows. */
    private void customise() {
        for (StripIconView v : TopBarTest.findAll(mKeyboard.inputView, StripIconView.class, new ArrayList<>())) {
            if (v.getmIconType() == IconType.CLIPBOARD) press((View) v.getParent(), 1000);
        }
        assertTrue(TopBarTest.findAll(mKeyboard.inputView, DropView.class, new ArrayList<>()).get(0).isShown());
    }

    /** A shows as the current layout, and a tap on अ gives the Marathi keys. */
    private void theMarkShowsEnglishAndIndicTypesMarathi() {
        assertNotEquals(Color.TRANSPARENT, ((ColorDrawable) mark().getLatinLayoutSwitch().getBackground()).getColor());
        press(mark().getIndicLayoutSwitch(), 40);
        KeyboardOnEditor.waitFor(() -> ActiveLanguages.getInstance().getCurrentLayout().getId() == 106);
        KeyboardOnEditor.touch('क');
        assertEquals("क", mKeyboard.text());
    }

    @Test
    public void afterTheKeyboardHidesAndShowsAgainTheLayoutSwitchWorks() {
        customise();
        // "See more" opens the settings screen: the system hides the keyboard, and shows it again back on the field
        mKeyboard.ime.onFinishInputView(true);
        mKeyboard.ime.onWindowHidden();
        mKeyboard.ime.onStartInputView(mKeyboard.editorInfo, false);
        mKeyboard.ime.onWindowShown();
        KeyboardOnEditor.idle();
        theMarkShowsEnglishAndIndicTypesMarathi();
    }

    @Test
    public void aTapOnTheMarkWhileCustomisingGivesTheKeysWithTheLayoutSwitch() {
        customise();
        press(mark().getIndicLayoutSwitch(), 40);
        theMarkShowsEnglishAndIndicTypesMarathi();
    }

    @Test
    public void afterSeeMoreTheCustomisePanelScrollsToCustomiseTopBar() {
        customise();
        DropView panel = TopBarTest.findAll(mKeyboard.inputView, DropView.class, new ArrayList<>()).get(0);
        View window = mKeyboard.ime.getWindow().getWindow().getDecorView();
        TopBarTest.layout(window);
        press((View) panel.findViewById(R.id.see).getParent(), 40);
        TopBarTest.layout(window);
        press(dragToTheMiddle(panel, R.id.cust_container), 40);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KeyboardSettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    /** A finger drawn up over the panel till the view is at its middle, held before it is lifted. */
    private View dragToTheMiddle(DropView panel, int id) {
        View window = mKeyboard.ime.getWindow().getWindow().getDecorView(), target = panel.findViewById(id);
        int[] at = new int[2], bar = new int[2];
        panel.getLocationInWindow(at);
        target.getLocationInWindow(bar);
        float x = at[0] + panel.getWidth() / 2f, y = at[1] + panel.getHeight() * 3 / 4f;
        float up = bar[1] + target.getHeight() / 2f - at[1] - panel.getHeight() / 2f + ViewConfiguration.get(panel.getContext()).getScaledTouchSlop();
        long time = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) window.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, x, y - up * i / 10, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_MOVE, x, y - up, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(time, time + 700, MotionEvent.ACTION_UP, x, y - up, 0));
        KeyboardOnEditor.idle();
        return target;
    }

    @Test
    public void aLongPressOnThePanelsStickersIconShowsCanNotMoveForFourSeconds() {
        customise();
        DropView panel = TopBarTest.findAll(mKeyboard.inputView, DropView.class, new ArrayList<>()).get(0);
        View stickers = (View) TopBarTest.icon(panel, IconType.STICKERS).getParent();
        // the finger stays on the icon past the long-press time
        int[] at = new int[2];
        stickers.getLocationInWindow(at);
        long time = SystemClock.uptimeMillis();
        mKeyboard.ime.getWindow().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN,
                at[0] + stickers.getWidth() / 2f, at[1] + stickers.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        TextView alert = panel.findViewById(R.id.alert_text);
        assertTrue(alert.isShown());
        assertEquals("Can not move", alert.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(alert.isShown());
    }

    @Test
    public void dropItHereSendsTheInviteWithTheAppsShareAddress() {
        customise();
        press(dragToTheMiddle(TopBarTest.findAll(mKeyboard.inputView, DropView.class, new ArrayList<>()).get(0), R.id.frd_container), 40);
        assertTrue(mKeyboard.text(), mKeyboard.text().endsWith("Try this keyboard: https://share.example/app"));
    }
}
