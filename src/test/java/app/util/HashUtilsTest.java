package app.util;

import static org.junit.Assert.assertNotEquals;

import app.language.KeyboardOnEditor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The digests the app keeps of what the server sent, to see whether it changed. */
@RunWith(RobolectricTestRunner.class)
public class HashUtilsTest {

    @After
    public void forgetTheEventLogger() throws Exception {
        KeyboardOnEditor.forgetTheEventLogger();
    }

    @Test
    public void theSameWordInHindiAndPunjabiScriptHashesApart() {
        // "kamal" in Devanagari and in Gurmukhi, whose letters sit at the same places of their blocks
        assertNotEquals(HashUtils.md5("कमल"), HashUtils.md5("ਕਮਲ"));
    }
}
