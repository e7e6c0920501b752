package app.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import app.layoutswitch.LayoutSwitchAdapter;
import app.layoutswitch.LayoutSwitchView;
import app.layoutswitch.LayoutViewHolder;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.keyboard.MainKeyboardView;
import data.layouts.LayoutRepository;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import com.quadarix.bobbleapp.services.BrireRa;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Languages and layouts on the keyboard: English and Marathi enabled, switched from the top bar. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

    private BrireRa mIme;
    private View mInputView;
    private EditText mEditor;
    private EditorInfo mEditorInfo;

    @Before
    public void startKeyboardWithEnglishAndMarathiInscript() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        // in the language screen the user keeps Marathi's Varnmala and InScript layouts, not its transliteration
        LayoutRepository.getInstance().updateLanguageSelectionAsync(List.of(106L, 107L), List.of(105L), 27).blockingGet();
        ActiveLanguages.getInstance().updateLayouts(LayoutRepository.getInstance().getSavedLayouts(), false);
        ActiveLanguages.getInstance().selectLayoutById(135);
        mIme = Robolectric.buildService(BrireRa.class).create().get();
        mEditor = new EditText(RuntimeEnvironment.getApplication());
        mEditor.setInputType(InputType.TYPE_CLASS_TEXT);
        EditorInfo editorInfo = mEditorInfo = new EditorInfo();
        editorInfo.packageName = "com.example.chat";
        ((InputMethod) mIme.onCreateInputMethodInterface())
                .startInput(mEditor.onCreateInputConnection(editorInfo), editorInfo);
        mInputView = mIme.onCreateInputView();
        mIme.setInputView(mInputView);
        mIme.onStartInputView(editorInfo, false);
        idle();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        java.lang.reflect.Field logger = analytics2.EventLogger.class.getDeclaredField("INSTANCE");
        logger.setAccessible(true);
        logger.set(null, null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void touch(int code) {
        MainKeyboardView view = KeyboardSwitcher.getInstance().getMainKeyboardView();
        Key key = view.getKeyboard().getKey(code);
        assertNotNull("no key " + (char) code, key);
        float x = view.getPaddingLeft() + key.getX() + key.getWidth() / 2f;
        float y = view.getPaddingTop() + key.getY() + key.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The user picked this layout in the app's language screen, then comes back to the field. */
    private void reopenKeyboardOn(long layoutId) {
        ActiveLanguages.getInstance().selectLayoutById(layoutId);
        mIme.onStartInputView(mEditorInfo, true);
        idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    private static String sortedKeyLabel(int index) {
        return KeyboardSwitcher.getInstance().getKeyboard().getLayoutDimenInfo().getSortedKeys().get(index).getLabel();
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theLanguageIconSwitchesToMarathiAndItsKeysTypeDevanagari() {
        touch('a');
        // the top bar's language icon tells the keyboard service, its strip listener
        SuggestionStripView.Listener strip = mIme;
        strip.switchLanguage();
        idle();
        assertEquals("mr", ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode());
        touch(' ');
        touch('क');
        assertEquals("a क", mEditor.getText().toString());
    }

    @Test
    public void aLayoutPickedInTheLayoutSwitchViewLoadsAndTypes() {
        reopenKeyboardOn(107);
        assertEquals("ब", sortedKeyLabel(5));
        View indicSwitch = new View(mIme);
        indicSwitch.setTag(IndicLayoutSwitchView.LayoutType.INDIC);
        KeyboardSwitcher.getInstance().handleClick(indicSwitch, IndicLayoutSwitchView.LayoutType.INDIC);
        LayoutSwitchView switchView = find(mInputView, LayoutSwitchView.class);
        assertNotNull("no layout switch view", switchView);
        RecyclerView list = switchView.findViewById(R.id.layout_switch_recycler);
        List<LayoutsModel> marathi = new ArrayList<>(LayoutRepository.getInstance().getLayoutsWithFlag(27));
        // the layouts are read on a background thread
        waitFor(() -> list.getAdapter().getItemCount() == marathi.size());
        assertEquals(marathi.size(), list.getAdapter().getItemCount());
        // the user taps the Varnmala card
        marathi.sort(new LayoutSwitchAdapter.LayoutTypeComparator());
        int varnmala = 0;
        while (marathi.get(varnmala).getId() != 106) varnmala++;
        // (the list shows its cards as the window lays it out; here the card is made as the list makes it)
        LayoutSwitchAdapter cards = switchView.getAdapter();
        LayoutViewHolder card = cards.onCreateViewHolder(list, 0);
        cards.onBindViewHolder(card, varnmala);
        card.itemView.performClick();
        // a pick first marks a layout not yet downloaded on a background thread, then loads it
        waitFor(() -> ActiveLanguages.getInstance().getCurrentLayout().getId() == 106);
        assertEquals(106, ActiveLanguages.getInstance().getCurrentLayout().getId());
        assertEquals("अ", sortedKeyLabel(0));
        touch('क');
        assertEquals("क", mEditor.getText().toString());
    }

    @Test
    public void onVarnmalaTheVowelKeysShowTheMatrasOfATypedConsonant() {
        reopenKeyboardOn(106);
        assertEquals("आ", sortedKeyLabel(1));
        touch('ग');
        assertEquals("गा", sortedKeyLabel(1));
        touch('ा');
        assertEquals("गा", mEditor.getText().toString());
        assertEquals("आ", sortedKeyLabel(1));
    }
}
