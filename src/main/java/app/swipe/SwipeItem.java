/*
 * Holds one swipe entry: its text, a replacement text that starts empty, a rejected flag that
 * starts false, and a trail kept as a JSON string, which toJson turns into an object for
 * SwipeSession.toJson to add to its swipes array.
 */
package app.swipe;

import org.json.JSONObject;

import app.util.AppUtils2;

public class SwipeItem {

    private final static String TAG = "d";
    private String text;
    private String replacedText = "";
    private boolean isRejected = false;
    private String trail;

    /**
     * The trail string is parsed into a nested object, so it must be JSON object text; if parsing
     * or any put throws, the error is logged and the object comes back holding only the keys put
     * before the failure.
     */
    JSONObject toJson() {

        JSONObject result = new JSONObject();
        try {
            result.put("text", getText());
            result.put("replacedText", getReplacedText());
            result.put("isRejected", isRejected());
            result.put("trail", new JSONObject(getTrail()));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils2.logError(TAG, e);
        }
        return result;
    }

    public String getReplacedText() {
        return replacedText;
    }

    public String getText() {
        return text;
    }

    public String getTrail() {
        return trail;
    }

    public boolean isRejected() {
        return isRejected;
    }

    public void setRejected(boolean rejected) {
        isRejected = rejected;
    }

    public void setReplacedText(String replacedText) {
        this.replacedText = replacedText;
    }

    protected void setText(String text) {
        this.text = text;
    }

    public void setTrail(String trail) {
        this.trail = trail;
    }
}
