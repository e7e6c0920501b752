/*
 * Loads and saves template themes through the shared session. Unlike the other repositories' save
 * methods, saving here sets no timestamp; insertOrReplace overwrites a row with the same key.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.TemplateThemeDao;
import com.quadarix.bobbleapp.database.TemplateThemeEntity;

public class TemplateThemeRepository {

    public static TemplateThemeDao getTemplateThemeDao(){
        return BobbleApp.getInstance().getDatabase().getTemplateThemeDao();
    }

    public static TemplateThemeEntity findTemplateTheme(long themeId){
        // Returns null when no theme has this id.
        return getTemplateThemeDao().load(themeId);
    }

    public static void saveTemplateTheme(TemplateThemeEntity themeEntity){
        getTemplateThemeDao().insertOrReplace(themeEntity);
    }
}
