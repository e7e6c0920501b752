package com.android.inputmethod.keyboard.fonts;

import static org.junit.Assert.assertEquals;

import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Typed text restyled in a stored font, and back to plain text. */
@RunWith(RobolectricTestRunner.class)
public class FontsMapperTest {

    @Test
    public void storedFontStylesTypedTextAndBasicOrUnknownCharactersStayPlain() {
        BobbleRoomDB.Companion.getInstance().getServerFontsDao().insertFont(
                new ServerFontsModel(7, "Circled", "mr", "{\"a\":\"\u24d0\",\"b\":\"\u24d1\",\"\u2764\":\"*\"}"));
        FontsMapper fonts = FontsMapper.getInstance();
        fonts.setFontNameIdMapping();
        assertEquals("Circled", fonts.getNameFromFontId(7));

        assertEquals("\u24d0\u24d1c *", fonts.getNameWithFont("abc \u2764", "Circled"));
        assertEquals("\u24d0\u24d1c \u2764", fonts.getNameWithFontExcludeEmoji("abc \u2764", "Circled"));
        assertEquals("abc", fonts.getBasicFont("\u24d0\u24d1c", "Circled"));
        assertEquals("abc", fonts.getNameWithFont("abc", FontsMapper.BASIC));

        fonts.setCurrentFont("Circled");
        assertEquals("\u24d0\u24d1", fonts.getNameWithFont("ab", "mr"));
    }
}
