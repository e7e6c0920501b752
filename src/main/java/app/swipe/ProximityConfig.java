package app.swipe;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.ProximityInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The key geometry of one keyboard configuration (size, orientation, language) that swipes were
 * typed on, as uploaded with the swipe logs.
 */
public class ProximityConfig {

    private String proximityId;
    private String inputField;
    private String packageName;
    private String languageCode;
    private ProximityInfo proximityInfo;
    private int orientation;
    private int keyboardHeight;
    private int keyboardWidth;

    /**
     * The configuration and, when proximity info is set, each key's code, label and bounds.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("proximityId", proximityId);
        result.put("field", inputField);
        result.put("package", packageName);
        result.put("languageCode", languageCode);
        result.put("orientation", orientation);
        result.put("keyboardHeight", keyboardHeight);
        result.put("keyboardWidth", keyboardWidth);
        if (proximityInfo != null) {
            result.put("mostCommonKeyWidth", proximityInfo.getMostCommonKeyWidth());
            result.put("mostCommonKeyHeight", proximityInfo.getMostCommonKeyHeight());
            JSONArray keys = new JSONArray();
            if (proximityInfo.getSortedKeys() != null) {
                for (Key key : proximityInfo.getSortedKeys()) {
                    JSONObject keyJson = new JSONObject();
                    keyJson.put("code", key.getCode());
                    keyJson.put("label", key.getLabel());
                    keyJson.put("x", key.getX());
                    keyJson.put("y", key.getY());
                    keyJson.put("width", key.getWidth());
                    keyJson.put("height", key.getHeight());
                    keys.put(keyJson);
                }
            }
            result.put("keys", keys);
        }
        return result;
    }

    public void setProximityId(String proximityId) {
        this.proximityId = proximityId;
    }

    public void setInputField(String inputField) {
        this.inputField = inputField;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public ProximityInfo getProximityInfo() {
        return proximityInfo;
    }

    public void setProximityInfo(ProximityInfo proximityInfo) {
        this.proximityInfo = proximityInfo;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void setKeyboardHeight(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
    }

    public int getKeyboardWidth() {
        return keyboardWidth;
    }

    public void setKeyboardWidth(int keyboardWidth) {
        this.keyboardWidth = keyboardWidth;
    }
}
