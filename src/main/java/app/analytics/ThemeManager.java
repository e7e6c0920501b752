/*
 * Holds the keyboard's active theme, plus the key icons and background drawables derived from it,
 * in one lazily created instance. loadTheme resolves an id and persists it, then searches the
 * user's saved themes in preferences and, failing that, a seeded JSON array from a raw resource,
 * falling back to id 801. Each path in loadTheme that sets a theme then calls loadKeyDrawables,
 * which picks light or dark icons. updateTheme is the usual entry point: it reloads when the
 * stored id, the system night mode or the loaded icons no longer match, and it switches to a fixed
 * secure theme when secure mode is on. Getters fall back to a built-in dark or white theme when
 * nothing is loaded.
 */
package app.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Theme;
import com.quadarix.bobblesdk.core.utils.ContextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.Constants;
import app.util.AppConstants;
import app.prefs.KeyboardPref;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.DebugLog;
import app.util.ViewUtils;

public class ThemeManager {

    private static volatile ThemeManager instance;
    /**
     * Indexed directly by key code in getKeyDrawable; loadKeyDrawables fills slots 1 to 24, never
     * sets slot 0 and sets slot 4 to null, so those two return null.
     */
    private final Drawable[] keyDrawables = new Drawable[25];
    /**
     * Several getters replace a null value with getDefaultTheme; id 10000 marks the secure theme.
     */
    private Theme currentTheme;
    private Drawable darkBackground, lightBackground;
    /**
     * Set by getBackgroundDrawable, and true only when it returned a user background image.
     */
    private boolean customBackgroundLoaded = false;
    /**
     * Starts as UNDEFINED, which isNightMode never returns, so the first non-secure updateTheme
     * call always reloads.
     */
    private NightMode nightMode = NightMode.NIGHT_MODE_UNDEFINED;

    /**
     * Icon ids in a fixed order shared with lightKeyIconIds; loadKeyDrawables reads both arrays by
     * position, so both must keep 22 entries in matching order.
     */
    private final int[] darkKeyIconIds = {
            R.drawable.ic_shift_dark,
            R.drawable.sym_keyboard_delete_lxx_dark,
            R.drawable.sym_keyboard_settings_lxx_dark,
            R.drawable.sym_keyboard_return_lxx_dark,
            R.drawable.sym_keyboard_go_lxx_dark,
            R.drawable.sym_keyboard_search_lxx_dark,
            R.drawable.sym_keyboard_send_lxx_dark,
            R.drawable.sym_keyboard_next_lxx_dark,
            R.drawable.sym_keyboard_done_lxx_dark,
            R.drawable.sym_keyboard_previous_lxx_dark,
            R.drawable.sym_keyboard_tab_lxx_dark,
            R.drawable.sym_keyboard_voice_lxx_dark,
            R.drawable.sym_keyboard_space_lxx_dark,
            R.drawable.ic_shift_locked_dark,
            R.drawable.sym_keyboard_voice_off_lxx_dark,
            R.drawable.sym_keyboard_language_switch_lxx_dark,
            R.drawable.sym_keyboard_smiley_lxx_dark,
            R.drawable.icon_bobble_branding_dark,
            R.drawable.ic_200c_light,
            R.drawable.ic_200d_light,
            R.drawable.ic_t_9_switch_light_key,
            R.drawable.spacebar_mic
    };
    private final int[] lightKeyIconIds = {
            R.drawable.ic_shift_light,
            R.drawable.sym_keyboard_delete_lxx_light,
            R.drawable.sym_keyboard_settings_lxx_light,
            R.drawable.sym_keyboard_return_lxx_light,
            R.drawable.sym_keyboard_go_lxx_light,
            R.drawable.sym_keyboard_search_lxx_light,
            R.drawable.sym_keyboard_send_lxx_light,
            R.drawable.sym_keyboard_next_lxx_light,
            R.drawable.sym_keyboard_done_lxx_light,
            R.drawable.sym_keyboard_previous_lxx_light,
            R.drawable.sym_keyboard_tab_lxx_light,
            R.drawable.sym_keyboard_voice_lxx_light,
            R.drawable.sym_keyboard_space_lxx_light,
            R.drawable.ic_shift_locked_light,
            R.drawable.sym_keyboard_voice_off_lxx_light,
            R.drawable.sym_keyboard_language_switch_lxx_light,
            R.drawable.sym_keyboard_smiley_lxx_light,
            R.drawable.icon_bobble_branding_light,
            R.drawable.ic_200c_dark,
            R.drawable.ic_200d_dark,
            R.drawable.ic_t_9_switch_dark_key,
            R.drawable.spacebar_mic
    };

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads the seeded theme JSON from res/raw/seededtheme.
     *
     * @param context The context that is used to access the raw resource.
     * @return The contents of the json file as a string.
     */
    public static String readSeededTheme(Context context) {
        // Reads the whole resource into a string in 1024-char UTF-8 chunks; on an IOException the
        // error is printed and whatever was read so far is returned.
        InputStream inputStream = context.getResources().openRawResource(R.raw
                .seededtheme);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }
        return writer.toString();
    }

    /**
     * Reads the JSON array of seeded themes from res/raw/seededtheme_2.
     *
     * @param context The context that is used to access the raw resource.
     * @return The contents of the json file as a string.
     */
    public static String readSeededThemes(Context context) {
        // Uses the same reading loop; loadTheme expects this resource to hold a JSON array of
        // theme objects, each with an integer "themeId".
        InputStream inputStream = context.getResources().openRawResource(R.raw
                .seededtheme_2);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }
        }
        return writer.toString();
    }

    /**
     * It takes the theme ID as an argument and checks if the theme is saved in the
     * preferences
     *
     * @param themeId The ID of the theme you want to load.
     * @param context The context of the activity/fragment where the method is being called.
     * @return A boolean value.
     */
    private boolean isThemeSaved(int themeId, Context context) {
        try {
            if (context != null) {
                // The custom-theme preference holds a JSON list of Theme objects.
                String savedThemeList = BobbleApp.getInstance().getPrefs().customThemes().get();
                Gson gson = BobbleApp.getInstance().getGson();
                Type REVIEW_TYPE = new TypeToken<List<Theme>>() {
                }.getType();
                List<Theme> featureList = gson.fromJson(savedThemeList, REVIEW_TYPE);
                // Any exception here, such as a null list coming back from the parse, is caught
                // below and reported as not saved.
                for (Theme theme : featureList)
                    if (theme != null)
                        if (theme.getThemeId() == themeId) {
                            return true;
                        }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @description: Load keyboard key icons based on dark and light theme.
     */
    private void loadKeyDrawables(Theme loadTheme, Context context) {
        int[] keyImageIds;
        // A null theme falls back to the system-mode default, so the icon set always follows a
        // real light flag.
        if (loadTheme == null) loadTheme = getDefaultTheme();
        boolean isLightTheme = loadTheme.isLightTheme();
        if (isLightTheme) {
            keyImageIds = lightKeyIconIds;
        } else {
            keyImageIds = darkKeyIconIds;
        }

        // Slots 1 to 3 take icons 0 to 2 and slots 5 to 17 take icons 3 to 15; for example, slot 5
        // gets the return icon at index 3, and slot 4 stays empty.
        this.keyDrawables[1] = ContextCompat.getDrawable(context, keyImageIds[0]);
        this.keyDrawables[2] = ContextCompat.getDrawable(context, keyImageIds[1]);
        this.keyDrawables[3] = ContextCompat.getDrawable(context, keyImageIds[2]);
        this.keyDrawables[4] = null;
        this.keyDrawables[5] = ContextCompat.getDrawable(context, keyImageIds[3]);
        this.keyDrawables[6] = ContextCompat.getDrawable(context, keyImageIds[4]);
        this.keyDrawables[7] = ContextCompat.getDrawable(context, keyImageIds[5]);
        this.keyDrawables[8] = ContextCompat.getDrawable(context, keyImageIds[6]);
        this.keyDrawables[9] = ContextCompat.getDrawable(context, keyImageIds[7]);
        this.keyDrawables[10] = ContextCompat.getDrawable(context, keyImageIds[8]);
        this.keyDrawables[11] = ContextCompat.getDrawable(context, keyImageIds[9]);
        this.keyDrawables[12] = ContextCompat.getDrawable(context, keyImageIds[10]);
        this.keyDrawables[13] = ContextCompat.getDrawable(context, keyImageIds[11]);
        this.keyDrawables[14] = ContextCompat.getDrawable(context, keyImageIds[12]);
        this.keyDrawables[15] = ContextCompat.getDrawable(context, keyImageIds[13]);
        this.keyDrawables[16] = ContextCompat.getDrawable(context, keyImageIds[14]);
        this.keyDrawables[17] = ContextCompat.getDrawable(context, keyImageIds[15]);
        // From here the mapping is not sequential: slots 18 and 19 take icons 18 and 19, slots 20
        // and 21 both take the smiley at 16, slot 22 the branding icon at 17, and slots 23 and 24
        // the last two entries.
        this.keyDrawables[18] = ContextCompat.getDrawable(context, keyImageIds[18]);
        this.keyDrawables[19] = ContextCompat.getDrawable(context, keyImageIds[19]);
        this.keyDrawables[20] = ContextCompat.getDrawable(context, keyImageIds[16]);
        this.keyDrawables[21] = ContextCompat.getDrawable(context, keyImageIds[16]);
        this.keyDrawables[22] = ContextCompat.getDrawable(context, keyImageIds[17]);
        this.keyDrawables[23] = ContextCompat.getDrawable(context, keyImageIds[20]);
        this.keyDrawables[24] = ContextCompat.getDrawable(context, keyImageIds[21]);
    }

    /**
     * @description: Load Secure Conversations Theme.
     */
    private void loadSecureTheme() {

        // The event is logged before the theme is built, with the timestamp in seconds.
        AnalyticsLogger.getInstance().logEvent("keyboard view", "Secure Theme Loaded", "secure_theme_loaded", "", System.currentTimeMillis() / 1000, Constants.StepCount.THREE);

        // The theme starts from JSON stored in preferences, and the fields set below are
        // overwritten on every call, so id, name, type, colors and background are always the same.
        final String jsonTheme = BobbleApp.getInstance().getPrefs().secureTheme().get();
        Gson gson = BobbleApp.getInstance().getGson();
        final Theme theme = gson.fromJson(jsonTheme, Theme.class);


        // 10000 is the id that updateTheme checks to tell whether the secure theme is already
        // active.
        theme.setThemeId(10000);
        theme.setThemeName("secureTheme");
        theme.setThemeType("image");
        theme.setSuggestionsBarBackgroundColor("#212121");
        theme.setKeyboardBackgroundOpacity(0.0f);
        theme.setBackgroundImageDrawable(R.drawable.background_secure_theme);
        theme.setBobbleBar("#212121");
        // Only the theme is set here; updateTheme calls loadKeyDrawables right after this method.
        currentTheme = theme;


    }

    /**
     * Returns the id unchanged once the user has chosen a theme. Otherwise only ids 801 and 67
     * are remapped to the system mode. For example, 67 in dark mode becomes 801 and 801 in light
     * mode becomes 67. Every other id passes through.
     */
    public static int resolveThemeId(Context context, int themeId) {
        boolean isUserCreatedTheme = KeyboardPref.getInstance().getUserChoseDefaultTheme();

        if (isUserCreatedTheme){
            return themeId;
        } else {
            // The default dark (801) and white (67) themes follow the system dark mode
            if (themeId == 801 || themeId == 67) {
                if (AppUtils2.isDarkMode(context)) {
                    themeId = 801;
                } else {
                    themeId = 67;
                }
            }
        }
        return themeId;
    }

    /**
     * Builds the built-in dark theme with id 801, the id that loadTheme and validateBackground use
     * as a fallback; the light flag is false, so loadKeyDrawables picks the dark icons.
     */
    public Theme createDarkTheme(){
        Theme theme = new Theme();
        theme.setThemeId(801);
        theme.setThemeName("Dark");
        theme.setThemeType("color");
        theme.setThemePreviewImageHDPIURL("android.resource://marathi.keyboard.marathi.stickers.app" + "/drawable/default_black_theme");
        theme.setThemePreviewImageXHDPIURL("android.resource://marathi.keyboard.marathi.stickers.app" + "/drawable/default_black_theme");
        theme.setThemePreviewImageXXHDPIURL("android.resource://marathi.keyboard.marathi.stickers.app" + "/drawable/default_black_theme");
        theme.setBobbleBar("#364147");
        theme.setEmojiRowBackgroundColor("#243137");
        theme.setEnterKeyBorderRadius(-1);
        theme.setEnterKeyCircleBackgroundColor("#4db6ac");
        theme.setFeedbackBarPopupBackgroundColor("#DBDBDB");
        theme.setFunctionalTextColor("#FFFFFF");
        theme.setGestureFloatingPreviewColor("#BDBDBD");
        theme.setGestureFloatingPreviewTextColor("#FFFFFF");
        theme.setHintLabelColor("#FFFFFF");
        theme.setHintLetterColor("#FFFFFF");
        theme.setLightTheme(false);
        theme.setKeyBackgroundColor("#364147");
        theme.setKeyBorderRadius(5);
        theme.setKeyTextColor("#FFFFFF");
        theme.setKeyVerticalGap(2.127);
        theme.setKeyboardBackgroundColor("#243137");
        theme.setKeyboardBackgroundOpacity(1);
        theme.setMoreSuggestionsButtonBackgroundColor("#009997");
        theme.setMoreSuggestionsPanelBackgroundColor("#364147");
        theme.setShowNonAlphaKeyBorder(false);
        theme.setSuggestionsBarBackgroundColor("#20282b");
        theme.setSuggestionsBarIconSelectedColor("#FFFFFF");
        theme.setSuggestionsBarPageIndicatorColor("#000000");
        theme.setSuggestionsColorAutoCorrect("#4db6ac");
        theme.setSuggestionsColorSuggested("#B3FFFFFF");
        theme.setSuggestionsColorTypedWord("#FFFFFF");
        theme.setSuggestionsColorValidTypedWord("#FFFFFF");
        theme.setSwipeGestureTrailColor("#4db6ac");

        return theme;
    }

    public Theme getDefaultTheme() {
        // Checks the system dark mode through the application context, so the result does not
        // depend on the caller's context; a new Theme object is built on each call.
        boolean darkMode = ContextUtils.isDarkMode(BobbleApp.getInstance().getApplicationContext());
        Theme theme;
        if(darkMode)
            theme = createDarkTheme();
        else
            theme = createWhiteTheme();
        return theme;
    }

    public Theme createWhiteTheme(){
        Theme theme = new Theme();

        // Takes its id from AppConstants.secondaryCode rather than a literal; the light flag is
        // true, so the light icons are used.
        theme.setThemeId(AppConstants.secondaryCode);
        theme.setThemeName("White");
        theme.setThemeType("color");
        theme.setThemePreviewImageHDPIURL("android.resource://com.quadarix.bobbleapp" + "/drawable/default_white_theme");
        theme.setThemePreviewImageXHDPIURL("android.resource://com.quadarix.bobbleapp" + "/drawable/default_white_theme");
        theme.setThemePreviewImageXXHDPIURL("android.resource://com.quadarix.bobbleapp" + "/drawable/default_white_theme");
        theme.setBobbleBar("#DEE1E9");
        theme.setEmojiRowBackgroundColor("#F0F3F6");
        theme.setEnterKeyBorderRadius(-1);
        theme.setEnterKeyCircleBackgroundColor("#00b9b7");
        theme.setFeedbackBarPopupBackgroundColor("#DEE1E9");
        theme.setFunctionalTextColor("#212121");
        theme.setGestureFloatingPreviewColor("#00b9b7");
        theme.setGestureFloatingPreviewTextColor("#212121");
        theme.setHintLabelColor("#B4B8BA");
        theme.setHintLetterColor("#00b9b7");
        theme.setLightTheme(true);
        theme.setKeyBackgroundColor("#FBFBFB");
        theme.setKeyBorderRadius(5);
        theme.setKeyTextColor("#212121");
        theme.setKeyVerticalGap(4.127);
        theme.setKeyboardBackgroundColor("#F0F3F6");
        theme.setKeyboardBackgroundOpacity(1);
        theme.setMoreSuggestionsButtonBackgroundColor("#00b9b7");
        theme.setMoreSuggestionsPanelBackgroundColor("#DEE1E9");
        theme.setShowNonAlphaKeyBorder(false);
        theme.setSuggestionsBarBackgroundColor("#E5E8EB");
        theme.setSuggestionsBarIconSelectedColor("#00b9b7");
        theme.setSuggestionsBarPageIndicatorColor("#00b9b7");
        theme.setSuggestionsColorAutoCorrect("#00b9b7");
        theme.setSuggestionsColorSuggested("#616161");
        theme.setSuggestionsColorTypedWord("#424242");
        theme.setSuggestionsColorValidTypedWord("#424242");
        theme.setSwipeGestureTrailColor("#00b9b7");

        return theme;
    }

    public Drawable getBackgroundDrawable(Resources resources) {
        if (currentTheme == null) {
            currentTheme = getDefaultTheme();
        }
        // A non-blank space-key logo URI on the current theme takes priority: the drawable is
        // built from that file, and customBackgroundLoaded is left unchanged.
        if (ConditionUtils.isNotBlank(getInstance().getCurrentTheme().getSpaceKeyLogoImageURI())) {
            return ViewUtils.createDrawableFromFile(getInstance().getCurrentTheme().getSpaceKeyLogoImageURI());
        }
        // Light themes use the cached lightBackground or decode it once from the stored path; the
        // dark branch does the same with darkBackground.
        if (currentTheme.isLightTheme()) {
            if (lightBackground != null) {
                customBackgroundLoaded = true;
                return lightBackground;
            } else {
                String path = BobbleApp.getInstance().getPrefs().lightBackgroundPath().get();
                if (!path.isEmpty()) {
                    File imgFile = new File(path);
                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        this.lightBackground = new BitmapDrawable(resources,myBitmap);
                        customBackgroundLoaded = true;
                        return lightBackground;
                    } else {
                        // A stored path whose file is gone clears both the dark and light paths,
                        // so later calls skip the file check and go straight to the fallback.
                        BobbleApp.getInstance().getPrefs().darkBackgroundPath().put("");
                        BobbleApp.getInstance().getPrefs().lightBackgroundPath().put("");
                        customBackgroundLoaded = false;
                        // The fallback is slot 22, the branding icon set by loadKeyDrawables,
                        // which is null until key drawables have been loaded.
                        return keyDrawables[22];
                    }
                } else {
                    customBackgroundLoaded = false;
                    return keyDrawables[22];
                }
            }
        } else {
            if (!isCurrentThemeLight()) {
                if (darkBackground != null) {
                    customBackgroundLoaded = true;
                    return darkBackground;
                } else {
                    String path = BobbleApp.getInstance().getPrefs().darkBackgroundPath().get();
                    if (!path.isEmpty()) {
                        File imgFile = new File(path);
                        if (imgFile.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            this.darkBackground = new BitmapDrawable(resources, myBitmap);
                            customBackgroundLoaded = true;
                            return darkBackground;
                        } else {
                            BobbleApp.getInstance().getPrefs().darkBackgroundPath().put("");
                            BobbleApp.getInstance().getPrefs().lightBackgroundPath().put("");
                            customBackgroundLoaded = false;
                            return keyDrawables[22];
                        }
                    } else {
                        customBackgroundLoaded = false;
                        return keyDrawables[22];
                    }
                }
            } else {
                customBackgroundLoaded = false;
                return keyDrawables[22];
            }
        }
    }

    public Theme getCurrentTheme() {
        if (currentTheme == null) {
            currentTheme = getDefaultTheme();
        }
        return currentTheme;
    }

    /**
     * Returns false if the current custom theme points to a stored background image
     * (not an android.resource) that no longer exists; in that case the dark theme is loaded.
     */
    public boolean validateBackground(Context context) {
        // Ensures a theme exists, so currentTheme is non-null for the checks below.
        if (currentTheme == null) {
            currentTheme = getDefaultTheme();
        }
        String themeType = "";
        if (currentTheme != null) {
            themeType = currentTheme.getThemeType();
        }
        // Only custom themes with a stored background image are checked; every other theme returns
        // true.
        if (themeType != null && themeType.equals("customTheme")) {
            if (ConditionUtils.isNotBlank(currentTheme.getStoredThemeBackgroundImage())) {
                String fileName = currentTheme.getStoredThemeBackgroundImage();
                // android.resource URIs name packaged drawables and are accepted without a file
                // check.
                if (ConditionUtils.isNotBlank(fileName) && fileName.startsWith("android.resource")) {
                    return true;
                } else {
                    File file = new File(fileName);
                    if (file.exists()) {
                        return true;
                    } else {
                        // With a null context, a missing file is left as it is and the method
                        // falls through to return true.
                        if (context != null) {
                            loadTheme(context, 801);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public void loadThemeById(Context context, int id) {
        // Returns early when the requested theme is already current and its icons are loaded, so
        // repeated calls cost nothing.
        if (currentTheme != null && currentTheme.getThemeId() == id
                && keyDrawables.length > 1 && keyDrawables[1] != null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            String savedThemeList = BobbleApp.getInstance().getPrefs().customThemes().get();
            Gson gson = BobbleApp.getInstance().getGson();
            final Type REVIEW_TYPE = new TypeToken<List<Theme>>() {
            }.getType();
            List<Theme> featureList = gson.fromJson(savedThemeList, REVIEW_TYPE);
            // Only the user's saved themes are searched; if none has the id, the current theme and
            // icons stay unchanged, and errors are only printed.
            for (Theme theme : featureList)
                if (theme != null)
                    if (theme.getThemeId() == id) {
                        currentTheme = theme;
                        loadKeyDrawables(currentTheme, context);
                        return;
                    }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * It sets the current theme
     *
     * @param theme The theme object that you want to set as the current theme.
     */
    public void setCurrentTheme(Context context, Theme theme) {
        // When the id differs or the icons are missing, the theme is reloaded by id from the saved
        // list rather than taken from the argument; the passed object is stored directly only for
        // a same-id update with icons already loaded.
        if (currentTheme == null || currentTheme.getThemeId() != theme.getThemeId()
                || keyDrawables.length <= 1 || keyDrawables[1] == null) {
            loadThemeById(context, theme.getThemeId());
            return;
        }
        currentTheme = theme;
    }

    /**
     * Load theme into currentTheme, as per theme id provided.
     *
     * @param context context used to read the saved and seeded themes
     * @param id theme id provided
     */
    public void loadTheme(Context context, int id) {
        // The resolved id is persisted, and updateTheme compares against it later; for example,
        // when the user has not chosen a theme, a request for 67 in dark mode stores 801.
        id = resolveThemeId(context, id);
        BobbleApp.getInstance().getPrefs().currentThemeId().put(id);
        // Saved custom themes take precedence over seeded themes with the same id.
        if (isThemeSaved(id, context)) {
            loadThemeById(context, id);
            return;
        }
        Gson gson = BobbleApp.getInstance().getGson();
        JSONArray jsonArray = null;
        JSONObject jsonTheme = null;
        try {
            String jsonStringThemes = readSeededThemes(context);
            jsonArray = new JSONArray(jsonStringThemes);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObject = jsonArray.getJSONObject(i);
                if (jObject.getInt("themeId") == id) {
                    jsonTheme = jObject;
                    break;
                }
            }
            // An id missing from the seeded list falls back to 801; if 801 is also missing,
            // jsonTheme stays null and the toString call below throws into the catch.
            if (jsonTheme == null) {
                jsonTheme = findSeededTheme(jsonArray, 801);
            }
            currentTheme = gson.fromJson(jsonTheme.toString(), Theme.class);
            loadKeyDrawables(currentTheme, context);
        } catch (Exception ex) {
            DebugLog.logDebug("CurrentKeyboardTheme", "error loading seeded theme" + ex.getMessage());
            // The 801 retry runs only when the array was parsed; a failure to read or parse the
            // resource leaves the current theme untouched.
            if (jsonArray != null) {
                try {
                    jsonTheme = findSeededTheme(jsonArray, 801);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (jsonTheme != null) {
                try {
                    currentTheme = gson.fromJson(jsonTheme.toString(), Theme.class);
                    loadKeyDrawables(currentTheme, context);
                } catch (Exception e) {
                    AppUtils2.logError(ThemeManager.class.getSimpleName(), e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reloads the theme stored in the preferences if it is not the loaded one or the
     * night mode changed, or loads the secure theme when secure conversation is on.
     *
     * @param service The service that is calling the function.
     * @param isOtpModeOn True if Secure conversation is on
     * @return true if a theme was loaded
     */
    public boolean updateTheme(Context service, boolean isOtpModeOn) {
        if (!isOtpModeOn) {
            // This is the id that loadTheme last persisted.
            int themeId = BobbleApp.getInstance().getPrefs().currentThemeId().get();
            NightMode nightMode = isNightMode(service);
            if (currentTheme == null || currentTheme.getThemeId() != themeId
                    || (keyDrawables.length > 1 && keyDrawables[1] == null) || this.nightMode != nightMode) {
                // The mode is recorded before loading, so even if loading fails, the same mode
                // change does not trigger the next call.
                this.nightMode = nightMode;
                loadTheme(service, themeId);
                return true;
            }
        } else {
            // Secure mode loads its theme once; while id 10000 is current, later calls return
            // false.
            if (currentTheme == null || currentTheme.getThemeId() != 10000) {
                loadSecureTheme();
                loadKeyDrawables(currentTheme, service);
                return true;
            }
        }
        return false;
    }

    /**
     * Scans linearly and returns the first object whose "themeId" matches, or null; an entry
     * without "themeId" throws JSONException.
     */
    private static JSONObject findSeededTheme(JSONArray array, int themeId) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jObject = array.getJSONObject(i);
            if (jObject.getInt("themeId") == themeId) {
                return jObject;
            }
        }
        return null;
    }

    /**
     * Maps the system dark-mode flag to YES or NO; UNDEFINED is only the field's initial value.
     */
    private NightMode isNightMode(Context context) {
        return ContextUtils.isDarkMode(context) ? NightMode.NIGHT_MODE_YES : NightMode.NIGHT_MODE_NO;
    }

    /**
     * Drops the singleton, so the next getInstance builds a fresh one with no theme, icons or
     * cached backgrounds.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Reflects the most recent getBackgroundDrawable call.
     */
    public Boolean isCustomBackgroundLoaded() {
        return customBackgroundLoaded;
    }

    /**
     * @return keyDrawable associated with the given keyCode
     */
    public Drawable getKeyDrawable(int keyCode) {
        // The key code is the array index itself, so codes outside 0 to 24 throw
        // ArrayIndexOutOfBoundsException.
        return keyDrawables[keyCode];
    }

    /**
     * Falls back to the system-mode default theme when none is loaded.
     */
    public boolean isCurrentThemeLight() {
        return getCurrentTheme().isLightTheme();
    }

    /**
     * Replaces the cached image that getBackgroundDrawable returns for dark themes; null makes it
     * read the stored path again.
     */
    public void setDarkBackground(Drawable darkBackground) {
        this.darkBackground = darkBackground;
    }

    /**
     * Replaces the cached light-theme image; null makes getBackgroundDrawable read the stored
     * light path again.
     */
    public void setLightBackground(Drawable lightBackground) {
        this.lightBackground = lightBackground;
    }

    /**
     * Records the system mode seen at the last reload in updateTheme.
     */
    private enum NightMode {
        NIGHT_MODE_YES,
        NIGHT_MODE_NO,
        NIGHT_MODE_UNDEFINED
    }
}
