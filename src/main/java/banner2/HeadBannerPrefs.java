/*
 * Singleton store for the head banner settings JSON in the "bobble_banners" preferences.
 * setSettingsJson stages the raw JSON on a shared editor that is saved only when apply() is
 * called. getBannerImage later parses that JSON with the SDK's Gson and picks an image for a
 * language.
 */
package banner2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.quadarix.bobbleapp.model.HeadBannerContentPackSettings;
import com.quadarix.bobblesdk.core.BobbleCoreSDK;
import com.quadarix.bobblesdk.core.utils.BLog;

public class HeadBannerPrefs {


    private static HeadBannerPrefs instance;


    private static SharedPreferences prefs;

    private static SharedPreferences.Editor editor;


    @SuppressLint("CommitPrefEdits")

    private HeadBannerPrefs() {

        prefs = BobbleCoreSDK.getDefaultSharedPreferences("bobble_banners", Context.MODE_PRIVATE);

        editor = prefs.edit();

    }

    public static synchronized HeadBannerPrefs getInstance() {

        if (instance == null) {

            instance = new HeadBannerPrefs();

        }


        return instance;

    }


    public void apply() {

        if (editor != null) {

            editor.apply();

        }
    }

    private String getSettingsJson() {

        return prefs.getString("sticker_banner_pref", null);

    }

    public void setSettingsJson(String strValue) {

        editor.putString("sticker_banner_pref", strValue);

    }


    public String getBannerImage( String language) {

        try {

            String settings = getSettingsJson();

            if (settings == null) {

                return null;

            }

            HeadBannerContentPackSettings headBannerSettings = BobbleCoreSDK.INSTANCE.getGson().fromJson(settings, HeadBannerContentPackSettings.class);

            // A banner is returned only when parsing gives settings with an image map and enable
            // set to true; otherwise, including on any parse error, the result is null.
            if (headBannerSettings != null && headBannerSettings.getImage() != null && headBannerSettings.getEnable()) {

                // Falls back to the "en" entry when the language is missing; that lookup also
                // gives null if "en" is absent too.
                if (headBannerSettings.getImage().containsKey(language)) {

                    return headBannerSettings.getImage().get(language);

                } else {

                    return headBannerSettings.getImage().get("en");

                }

            }

            return null;

        } catch (Exception e) {

            BLog.printStackTrace(e);

            return null;

        }

    }
}
