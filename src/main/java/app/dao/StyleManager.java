package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.TextStyleEntity;

/**
 * Stored sticker text styles of the greenDAO database.
 */
public class StyleManager {

    /**
     * Null when the database session is unavailable or no style has that id.
     */
    public static TextStyleEntity getTextStyle(Long textStyleId) {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null || textStyleId == null)
            return null;
        return session.getTextStyleDao().load(textStyleId);
    }

    /** Stores the style, replacing a stored one with the same id. */
    public static void saveTextStyle(TextStyleEntity textStyle) {
        BobbleApp.getInstance().getDatabase().getTextStyleDao().insertOrReplace(textStyle);
    }
}
