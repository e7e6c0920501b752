package app.dao;

import android.content.Context;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplate;
import com.quadarix.bobbleapp.database.CloudBubbleForTemplateDao;

/**
 * The text bubbles placed on templates (CLOUD_BUBBLE_FOR_TEMPLATE). No null checks: a missing
 * database makes every method throw NullPointerException.
 */
public class CloudBubbleRepository {

    public static void saveBubble(CloudBubbleForTemplate bubble) {
        getDao().insertOrReplace(bubble);
    }

    public static void deleteBubble(Context context, Long id) {
        getDao().deleteByKey(id);
    }

    public static CloudBubbleForTemplateDao getDao() {
        return BobbleApp.getInstance().getDatabase().getCloudBubbleForTemplateDao();
    }
}
