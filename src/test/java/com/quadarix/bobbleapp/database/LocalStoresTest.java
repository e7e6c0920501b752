package com.quadarix.bobbleapp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import app.analytics.ThemeManager;
import app.content.IntegrityChecker;
import app.dao.AnimationPackRepository;
import app.dao.CharacterRepository;
import app.dao.FaceRepository;
import app.dao.FontRepository;
import app.language.KeyboardOnEditor;
import app.prefs.ContentSuggestionPrefs;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.model.Theme;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stores the keyboard and the screens read: the seeded themes, and the fonts and heads checked after the storage move. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    private static Theme keyboardTheme() {
        Context app = RuntimeEnvironment.getApplication();
        // as the keyboard does when it makes its view
        ThemeManager.getInstance().updateTheme(app, false);
        return ThemeManager.getInstance().getCurrentTheme();
    }

    @Test
    public void onAFreshInstallTheKeyboardWearsTheSeededWhiteThemeByDay() {
        Theme theme = keyboardTheme();
        assertEquals(67, theme.getThemeId());
        assertEquals("White", theme.getThemeName());
    }

    @Test
    @Config(qualifiers = "night")
    public void atNightTheDefaultThemeIsTheSeededDarkOne() {
        Theme theme = keyboardTheme();
        assertEquals(801, theme.getThemeId());
        assertEquals("Dark", theme.getThemeName());
    }

    @Test
    public void aStoredThemeThatIsNeitherSavedNorSeededFallsBackToTheSeededDarkOne() {
        assertEquals(67, keyboardTheme().getThemeId());
        // the stored theme becomes a server theme that is not among the saved ones
        BobbleApp.getInstance().getPrefs().currentThemeId().put(9004);
        Theme theme = keyboardTheme();
        assertEquals(801, theme.getThemeId());
        assertEquals("Dark", theme.getThemeName());
    }

    @Test
    public void afterTheStorageMoveAFontWhoseFileIsGoneIsFetchedAgainAndAHeadWhoseImageIsGoneIsDropped() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File kept = new File(dir, "kept.ttf");
        Files.write(kept.toPath(), new byte[]{1, 2, 3});
        Font2 present = new Font2();
        present.setId(11L);
        present.setLocalPath(kept.getPath());
        Font2 lost = new Font2();
        lost.setId(12L);
        lost.setLocalPath(new File(dir, "lost.ttf").getPath());
        FontRepository.saveFont(present);
        FontRepository.saveFont(lost);
        Face face = new Face();
        face.setLocalImage(new File(dir, "gone.png").getPath());
        FaceRepository.saveFace(face);
        Character head = new Character();
        head.setName("Me");
        head.setGender("female");
        head.setFaceId(face.getId());
        CharacterRepository.saveCharacter(head);

        IntegrityChecker.INSTANCE.run();

        assertEquals(kept.getPath(), FontRepository.findFont(11L).getLocalPath());
        assertNull(FontRepository.findFont(12L).getLocalPath());
        assertTrue(FontRepository.findFont(12L).isDownloadRequired());
        assertNull(CharacterRepository.findCharacter(head.getId()));
        assertNull(FaceRepository.findFace(face.getId()));
    }

    @Test
    public void aGifPackSavedWhileMascotHeadsAreOnForAllGifsKeepsItsOwnFlag() {
        // mascot heads for all GIFs is on, as it is by default
        assertTrue(ContentSuggestionPrefs.getInstance().isMascotHeadForGifs());
        AnimationPackRepository.savePack(new BobbleAnimationPack(31L, "", "", "", "Cricket", 0, 1, new Date(), false, "normal", false, "Cricket", "priority", false));
        ContentSuggestionPrefs.getInstance().setMascotHeadForGifs(false);
        ContentSuggestionPrefs.getInstance().applyEdits();
        BobbleApp.getInstance().getDatabase().clearIdentityScopes();
        assertFalse(AnimationPackRepository.findPack(31L).isUseMascotHead());
    }
}
