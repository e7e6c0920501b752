/*
 * Holds the display settings of four invite prompts, for themes, fonts, languages and content, in
 * the protected "invite_prompt_prefs" preferences. Each prompt has a prompt text, text color and
 * background color, an action button text, text color and background color, a share text, and a
 * count with a maximum. Getters read committed values and fall back to built-in defaults. Setters
 * only stage a put on one shared editor and hand that editor back. The class has no apply of its
 * own, so a caller must apply or commit the returned editor, or the one from getEditor(), before
 * anything persists.
 */
package app.prefs;

import android.content.SharedPreferences;

import com.quadarix.bobbleapp.BobbleApp;

public class InvitePromptPrefs {

    private static InvitePromptPrefs instance;

    /**
     * Assigns the static prefs and editor fields, so every getter and setter depends on
     * getInstance() having built this object first.
     */
    private InvitePromptPrefs() {
        prefs = BobbleApp.getInstance().getProtectedPrefs(BobbleApp.getInstance(), "invite_prompt_prefs", 0);
        editor = prefs.edit();
    }

    /**
     * Synchronized, so concurrent first calls build only one instance and therefore one shared
     * editor.
     */
    public static synchronized InvitePromptPrefs getInstance() {
        if (instance == null) {
            instance = new InvitePromptPrefs();
        }
        return instance;
    }

    /**
     * Shared by every method. All setters put onto this one editor, so values staged by different
     * setters are committed together by a single apply or commit.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    public String getLangPromptText() {
        // Text values are JSON objects keyed by language code, and each text default carries only
        // an "en" entry.
        return prefs.getString("langPromptText", "{\"en\":\"Loved Typing in \"}");
    }

    public String getLangPromptTextColor() {
        // Colors are hex strings. Prompt text colors default to "#ffffff", and action button text
        // colors default to "#00a0ff".
        return prefs.getString("langPromptTextColor", "#ffffff");
    }

    public String getLangShareText() {
        return prefs.getString("langShareText", "{\"en\":\"Let's Chat in \"}");
    }

    public String getThemeActionButtonBackgroundColor() {
        return prefs.getString("themeActionButtonBackgroundColor", "#ffffff");
    }

    public String getThemeActionButtonText() {
        // The theme, font and lang action buttons share the same text default. Only the content
        // button has a different one.
        return prefs.getString("themeActionButtonText", "{\"en\":\"Tell Friends 🎁 \"}");
    }

    public String getThemeActionButtonTextColor() {
        return prefs.getString("themeActionButtonTextColor", "#00a0ff");
    }

    public int getThemeCount() {
        // Every count defaults to 0 and every maximum to 3. No method here compares or increments
        // them, so a caller that shows a prompt must read both, store the new count with a setter,
        // and then apply the editor.
        return prefs.getInt("themeCount", 0);
    }

    public int getThemeMaxCount() {
        return prefs.getInt("themeMaxCount", 3);
    }

    public String getThemePromptBackgroundColor() {
        // Prompt backgrounds default to "#00a0ff", the reverse of the white action button
        // background.
        return prefs.getString("themePromptBackgroundColor", "#00a0ff");
    }

    public String getThemePromptText() {
        return prefs.getString("themePromptText", " {\"en\":\"Loved keyboard themes? 😍 \"}");
    }

    public String getThemePromptTextColor() {
        return prefs.getString("themePromptTextColor", "#ffffff");
    }

    public String getThemeShareText() {
        return prefs.getString("themeShareText", "{\"en\":\"Stylish Keyboard Themes that suits you! Try out Lumo Keys!\"}");
    }

    /**
     * Each setter returns the editor from putString or putInt, so a call can be chained and ended
     * with apply(), for example setContentCount(1).apply().
     */
    public SharedPreferences.Editor setContentActionButtonBackgroundColor(String contentActionButtonBackgroundColor) {
        // The stored key equals the property name. Renaming it would leave values saved under the
        // old key unread, and the getter would silently return its default.
        return editor.putString("contentActionButtonBackgroundColor", contentActionButtonBackgroundColor);
    }

    public SharedPreferences.Editor setContentActionButtonText(String contentActionButtonText) {
        return editor.putString("contentActionButtonText", contentActionButtonText);
    }

    public SharedPreferences.Editor setContentActionButtonTextColor(String contentActionButtonTextColor) {
        return editor.putString("contentActionButtonTextColor", contentActionButtonTextColor);
    }

    public SharedPreferences.Editor setContentCount(int contentCount) {
        // Stores the raw int without a range check, so a negative value or one above the maximum
        // is kept as given.
        return editor.putInt("contentCount", contentCount);
    }

    public SharedPreferences.Editor setContentMaxCount(int contentMaxCount) {
        return editor.putInt("contentMaxCount", contentMaxCount);
    }

    public SharedPreferences.Editor setContentPromptBackgroundColor(String contentPromptBackgroundColor) {
        return editor.putString("contentPromptBackgroundColor", contentPromptBackgroundColor);
    }

    public SharedPreferences.Editor setContentPromptText(String contentPromptText) {
        return editor.putString("contentPromptText", contentPromptText);
    }

    public SharedPreferences.Editor setContentPromptTextColor(String contentPromptTextColor) {
        return editor.putString("contentPromptTextColor", contentPromptTextColor);
    }

    public SharedPreferences.Editor setContentShareText(String contentShareText) {
        return editor.putString("contentShareText", contentShareText);
    }

    public SharedPreferences.Editor setFontActionButtonBackgroundColor(String fontActionButtonBackgroundColor) {
        return editor.putString("fontActionButtonBackgroundColor", fontActionButtonBackgroundColor);
    }

    public SharedPreferences.Editor setFontActionButtonText(String fontActionButtonText) {
        return editor.putString("fontActionButtonText", fontActionButtonText);
    }

    public SharedPreferences.Editor setFontActionButtonTextColor(String fontActionButtonTextColor) {
        return editor.putString("fontActionButtonTextColor", fontActionButtonTextColor);
    }

    public SharedPreferences.Editor setFontCount(int fontCount) {
        return editor.putInt("fontCount", fontCount);
    }

    public SharedPreferences.Editor setFontMaxCount(int fontMaxCount) {
        return editor.putInt("fontMaxCount", fontMaxCount);
    }

    /**
     * Getters and setters for the four kinds are interleaved rather than grouped. Each getter
     * pairs with the setter of the same key name, and its defaults match the other kinds' except
     * for text.
     */
    public String getContentActionButtonBackgroundColor() {
        return prefs.getString("contentActionButtonBackgroundColor", "#ffffff");
    }

    public SharedPreferences.Editor setFontPromptBackgroundColor(String fontPromptBackgroundColor) {
        return editor.putString("fontPromptBackgroundColor", fontPromptBackgroundColor);
    }

    public String getContentActionButtonText() {
        // Unlike the other three action buttons, the content button has its own text default.
        return prefs.getString("contentActionButtonText", "{\"en\":\"ADD 🎁 \"}");
    }

    public SharedPreferences.Editor setFontPromptText(String fontPromptText) {
        return editor.putString("fontPromptText", fontPromptText);
    }

    public String getContentActionButtonTextColor() {
        return prefs.getString("contentActionButtonTextColor", "#00a0ff");
    }

    public SharedPreferences.Editor setFontPromptTextColor(String fontPromptTextColor) {
        return editor.putString("fontPromptTextColor", fontPromptTextColor);
    }

    public int getContentCount() {
        // Returns 0 until a count is applied. A count that setContentCount staged but nobody
        // applied is not seen here.
        return prefs.getInt("contentCount", 0);
    }

    public SharedPreferences.Editor setFontShareText(String fontShareText) {
        return editor.putString("fontShareText", fontShareText);
    }

    public int getContentMaxCount() {
        return prefs.getInt("contentMaxCount", 3);
    }

    public SharedPreferences.Editor setLangActionButtonBackgroundColor(String langActionButtonBackgroundColor) {
        return editor.putString("langActionButtonBackgroundColor", langActionButtonBackgroundColor);
    }

    public String getContentPromptBackgroundColor() {
        return prefs.getString("contentPromptBackgroundColor", "#00a0ff");
    }

    public SharedPreferences.Editor setLangActionButtonText(String langActionButtonText) {
        return editor.putString("langActionButtonText", langActionButtonText);
    }

    public String getContentPromptText() {
        // Default prompt and share texts differ per kind, while the color defaults are identical
        // across all four.
        return prefs.getString("contentPromptText", "{\"en\":\"Add friends to get stickers with them!\"}");
    }

    public SharedPreferences.Editor setLangActionButtonTextColor(String langActionButtonTextColor) {
        return editor.putString("langActionButtonTextColor", langActionButtonTextColor);
    }

    public String getContentPromptTextColor() {
        return prefs.getString("contentPromptTextColor", "#ffffff");
    }

    public SharedPreferences.Editor setLangCount(int langCount) {
        return editor.putInt("langCount", langCount);
    }

    public String getContentShareText() {
        return prefs.getString("contentShareText", "{\"en\":\"Try out Lumo Keys and get amazing stickers, GIF & Stories!\"}");
    }

    public SharedPreferences.Editor setLangMaxCount(int langMaxCount) {
        return editor.putInt("langMaxCount", langMaxCount);
    }

    /**
     * Exposes the shared editor so a caller can commit staged puts. Applying it commits every
     * pending put from any setter, not only the caller's own.
     */
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public SharedPreferences.Editor setLangPromptBackgroundColor(String langPromptBackgroundColor) {
        return editor.putString("langPromptBackgroundColor", langPromptBackgroundColor);
    }

    public String getFontActionButtonBackgroundColor() {
        return prefs.getString("fontActionButtonBackgroundColor", "#ffffff");
    }

    public SharedPreferences.Editor setLangPromptText(String langPromptText) {
        return editor.putString("langPromptText", langPromptText);
    }

    public String getFontActionButtonText() {
        // Same action button text default as the theme and lang buttons.
        return prefs.getString("fontActionButtonText", "{\"en\":\"Tell Friends 🎁 \"}");
    }

    public SharedPreferences.Editor setLangPromptTextColor(String langPromptTextColor) {
        return editor.putString("langPromptTextColor", langPromptTextColor);
    }

    public String getFontActionButtonTextColor() {
        return prefs.getString("fontActionButtonTextColor", "#00a0ff");
    }

    public SharedPreferences.Editor setLangShareText(String langShareText) {
        return editor.putString("langShareText", langShareText);
    }

    public int getFontCount() {
        return prefs.getInt("fontCount", 0);
    }

    public SharedPreferences.Editor setThemeActionButtonBackgroundColor(String themeActionButtonBackgroundColor) {
        return editor.putString("themeActionButtonBackgroundColor", themeActionButtonBackgroundColor);
    }

    public int getFontMaxCount() {
        // Defaults to 3, like the theme, lang and content maximums.
        return prefs.getInt("fontMaxCount", 3);
    }

    public SharedPreferences.Editor setThemeActionButtonText(String themeActionButtonText) {
        return editor.putString("themeActionButtonText", themeActionButtonText);
    }

    public SharedPreferences.Editor setThemeActionButtonTextColor(String themeActionButtonTextColor) {
        return editor.putString("themeActionButtonTextColor", themeActionButtonTextColor);
    }

    public String getFontPromptBackgroundColor() {
        return prefs.getString("fontPromptBackgroundColor", "#00a0ff");
    }

    public String getFontPromptText() {
        return prefs.getString("fontPromptText", "{\"en\":\"Loved typing in Fonts? 😍 \"}");
    }

    public String getFontPromptTextColor() {
        return prefs.getString("fontPromptTextColor", "#ffffff");
    }

    public SharedPreferences.Editor setThemeCount(int themeCount) {
        return editor.putInt("themeCount", themeCount);
    }

    public String getFontShareText() {
        // The font share text default uses a typographic apostrophe rather than an ASCII one. Code
        // that compares texts must match it exactly.
        return prefs.getString("fontShareText", "{\"en\":\"Let’s chat in Stylish Fonts! Try out Lumo Keys!\"}");
    }

    public SharedPreferences.Editor setThemeMaxCount(int themeMaxCount) {
        return editor.putInt("themeMaxCount", themeMaxCount);
    }

    public SharedPreferences.Editor setThemePromptBackgroundColor(String themePromptBackgroundColor) {
        return editor.putString("themePromptBackgroundColor", themePromptBackgroundColor);
    }

    public SharedPreferences.Editor setThemePromptText(String themePromptText) {
        return editor.putString("themePromptText", themePromptText);
    }

    public String getLangActionButtonBackgroundColor() {
        return prefs.getString("langActionButtonBackgroundColor", "#ffffff");
    }

    public SharedPreferences.Editor setThemePromptTextColor(String themePromptTextColor) {
        return editor.putString("themePromptTextColor", themePromptTextColor);
    }

    public String getLangActionButtonText() {
        // Same action button text default as the theme and font buttons.
        return prefs.getString("langActionButtonText", "{\"en\":\"Tell Friends 🎁 \"}");
    }

    public SharedPreferences.Editor setThemeShareText(String themeShareText) {
        return editor.putString("themeShareText", themeShareText);
    }

    public String getLangActionButtonTextColor() {
        return prefs.getString("langActionButtonTextColor", "#00a0ff");
    }

    public int getLangCount() {
        return prefs.getInt("langCount", 0);
    }

    public int getLangMaxCount() {
        // Defaults to 3 when nothing was stored, as the other three maximums do.
        return prefs.getInt("langMaxCount", 3);
    }

    public String getLangPromptBackgroundColor() {
        // Defaults to "#00a0ff", the same prompt background as the other three kinds.
        return prefs.getString("langPromptBackgroundColor", "#00a0ff");
    }


}
