package app.util;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.ExpressionEntity;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsLogger;
import app.dao.DeformationStore;

/**
 * Helpers for shared content: cache file names, share events, and the expression and gender
 * choices of a head.
 */
public final class ContentUtils {

    private ContentUtils() {
    }

    /** The expression data handed to the head engine; data is null when there is none. */
    public static final class ExpressionInfo {
        public final long id;
        public final String data;

        ExpressionInfo(long id, String data) {
            this.id = id;
            this.data = data;
        }
    }

    /**
     * The expression to draw: the given one, else the primary, else the secondary that is stored.
     */
    public static ExpressionInfo findExpressionInfo(Context context, Long expressionId, Long primaryId, Long secondaryId,
                                                    String gender) {
        for (Long id : new Long[]{expressionId, primaryId, secondaryId}) {
            if (id == null) {
                continue;
            }
            ExpressionEntity expression = DeformationStore.findExpression(id);
            if (expression != null && ConditionUtils.isNotBlank(expression.getInfo())) {
                return new ExpressionInfo(id, expression.getInfo());
            }
        }
        return new ExpressionInfo(0, null);
    }

    /** False when the user limited content to the other gender. */
    public static boolean isNotFiltered(Context context, String gender) {
        String chosen = BobbleApp.getInstance().getPrefs().getGenderSetting().get();
        return ConditionUtils.isBlank(chosen) || ConditionUtils.isBlank(gender)
                || chosen.equalsIgnoreCase("both") || chosen.equalsIgnoreCase(gender);
    }

    /** A cache file name: the name, then each id, joined by "_", then the extension. */
    public static String joinKey(String name, String extension, Object... ids) {
        StringBuilder key = new StringBuilder(name);
        for (Object id : ids) {
            key.append('_').append(id);
        }
        return key.append(extension).toString();
    }

    /** Logs one share (or save) of a piece of content. */
    public static void sendContentSharingEvent(String contentType, String genderTag, String contentId, String packId,
                                               String text, String action, String voiceLanguage, int position,
                                               String source) {
        JSONObject label = new JSONObject();
        try {
            label.put("content_type", contentType);
            label.put("gender", genderTag);
            label.put("content_id", contentId);
            label.put("pack_id", packId);
            label.put("text", text);
            label.put("voice_language", voiceLanguage);
            label.put("position", position);
            label.put("source", source);
        } catch (JSONException e) {
            DebugLog.logError("ContentUtils", "sendContentSharingEvent", e);
        }
        AnalyticsLogger.getInstance().logEvent(source, "Content " + action, contentType + "_" + action,
                label.toString(), System.currentTimeMillis() / 1000, Constants.StepCount.THREE);
    }

    public static void logContentShare(String contentType, String genderTag, String contentId, String packId,
                                       String text, String action, String voiceLanguage, int position, String source) {
        sendContentSharingEvent(contentType, genderTag, contentId, packId, text, action, voiceLanguage, position, source);
    }
}
