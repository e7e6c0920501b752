package app.language;

import static app.language.KeyboardOnEditor.touch;
import static app.language.KeyboardOnEditor.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.layoutswitch.LayoutSwitchAdapter;
import app.layoutswitch.LayoutSwitchPrefs;
import app.layoutswitch.LayoutSwitchView;
import app.layoutswitch.LayoutViewHolder;
import app.seeding.DefaultDataSeeder;
import com.android.inputmethod.indic.suggestions.SuggestionStripView;
import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.customisation.CustomiseState;
import com.quadarix.bobbleapp.languages.ui.LanguageBaseActivity;
import com.quadarix.bobbleapp.layoutswitch.indiclayout.view.IndicLayoutSwitchView;
import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;
import data.layouts.LayoutRepository;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Languages and layouts on the keyboard: English and Marathi's Varnmala and InScript layouts enabled. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

    private KeyboardOnEditor mKeyboard;

    @Before
    public void startKeyboardInEnglishWithMarathiEnabled() {
        DefaultDataSeeder.getSeedLanguagesObservable().blockingGet();
        // in the language screen the user keeps Marathi's Varnmala and InScript layouts, not its transliteration
        LayoutRepository.getInstance().updateLanguageSelectionAsync(List.of(106L, 107L), List.of(105L), 27).blockingGet();
        ActiveLanguages.getInstance().updateLayouts(LayoutRepository.getInstance().getSavedLayouts(), false);
        ActiveLanguages.getInstance().selectLayoutById(135);
        mKeyboard = new KeyboardOnEditor();
    }

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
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
        SuggestionStripView.Listener strip = mKeyboard.ime;
        strip.switchLanguage();
        KeyboardOnEditor.idle();
        assertEquals("mr", ActiveLanguages.getInstance().getCurrentLayout().getLanguageCode());
        touch(' ');
        touch('क');
        assertEquals("a क", mKeyboard.text());
    }

    @Test
    public void theGlobeKeySwitchesToTheNextLayoutAndLoadsItsKeys() {
        mKeyboard.reopenOn(106);
        touch(-10);
        assertEquals(107, ActiveLanguages.getInstance().getCurrentLayout().getId());
        assertEquals("ब", sortedKeyLabel(5));
        assertFalse(CustomiseState.isCustomising);
    }

    @Test
    public void theAddLanguagesActionOpensTheLanguagesScreen() {
        KeyboardSwitcher.getInstance().onAddLanguages();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0);
        assertNotNull("no screen for " + opened, screen);
        assertEquals(LanguageBaseActivity.class.getName(), screen.activityInfo.name);
    }

    @Test
    public void aLayoutPickedInTheLayoutSwitchViewLoadsAndTypes() {
        mKeyboard.reopenOn(107);
        assertEquals("ब", sortedKeyLabel(5));
        View indicSwitch = new View(mKeyboard.ime);
        indicSwitch.setTag(IndicLayoutSwitchView.LayoutType.INDIC);
        KeyboardSwitcher.getInstance().handleClick(indicSwitch, IndicLayoutSwitchView.LayoutType.INDIC);
        LayoutSwitchView switchView = find(mKeyboard.inputView, LayoutSwitchView.class);
        assertNotNull("no layout switch view", switchView);
        RecyclerView list = switchView.findViewById(R.id.layout_switch_recycler);
        List<LayoutsModel> marathi = new ArrayList<>(LayoutRepository.getInstance().getLanguageLayouts(27));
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
        assertEquals("क", mKeyboard.text());
    }

    @Test
    public void aCardShownAgainForAnotherLayoutLosesTheSelectedColour() {
        List<LayoutsModel> marathi = new ArrayList<>(LayoutRepository.getInstance().getLanguageLayouts(27));
        LayoutSwitchAdapter cards = new LayoutSwitchAdapter(mKeyboard.ime);
        cards.updateList(marathi);
        marathi.sort(new LayoutSwitchAdapter.LayoutTypeComparator());
        int selected = 0;
        while (marathi.get(selected).getId() != LayoutSwitchPrefs.getInstance().getUserSelectedLayoutId()) selected++;
        // the list shows the selected layout's card, then scrolls and shows that card again for another layout
        LayoutViewHolder card = cards.onCreateViewHolder(new FrameLayout(mKeyboard.ime), 0);
        int plain = card.getBinding().cardView.getCardBackgroundColor().getDefaultColor();
        cards.onBindViewHolder(card, selected);
        assertEquals(mKeyboard.ime.getColor(R.color.primary_color), card.getBinding().cardView.getCardBackgroundColor().getDefaultColor());
        cards.onBindViewHolder(card, (selected + 1) % marathi.size());
        assertEquals(plain, card.getBinding().cardView.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void onVarnmalaTheVowelKeysShowTheMatrasOfATypedConsonant() {
        mKeyboard.reopenOn(106);
        assertEquals("आ", sortedKeyLabel(1));
        touch('ग');
        assertEquals("गा", sortedKeyLabel(1));
        touch('ा');
        assertEquals("गा", mKeyboard.text());
        assertEquals("आ", sortedKeyLabel(1));
    }

    @Test
    public void theIndicSwitchOnTheTopBarOpensAMarathiLayoutThatIsLeft() {
        // the user taps अ on the top bar of the English keys; the transliteration picked on install is removed
        find(mKeyboard.inputView, IndicLayoutSwitchView.class).getIndicLayoutSwitch().performClick();
        waitFor(() -> ActiveLanguages.getInstance().getCurrentLayout().getId() == 106);
        assertEquals(106, ActiveLanguages.getInstance().getCurrentLayout().getId());
        touch('क');
        assertEquals("क", mKeyboard.text());
    }

    @Test
    public void afterTheGlobeKeyLeavesMarathiTheIndicSwitchBringsItBack() {
        mKeyboard.reopenOn(107);
        touch(-10);
        assertEquals(135, ActiveLanguages.getInstance().getCurrentLayout().getId());
        // on the English keys the user taps अ on the top bar
        find(mKeyboard.inputView, IndicLayoutSwitchView.class).getIndicLayoutSwitch().performClick();
        waitFor(() -> ActiveLanguages.getInstance().getCurrentLayout().getId() == 106);
        assertEquals(106, ActiveLanguages.getInstance().getCurrentLayout().getId());
        touch('क');
        assertEquals("क", mKeyboard.text());
    }
}
