/*
 * Saves, lists and finds templates by id through the shared session, stamping modifiedAt on each
 * save.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.Template;
import com.quadarix.bobbleapp.database.TemplateDao;

import java.util.Date;
import java.util.List;

public class TemplateRepository {

    public static void saveTemplate(Template template){
        // Stamps modifiedAt with the current time, discarding any earlier value.
        template.setModifiedAt(new Date());
        getTemplateDao().insertOrReplace(template);
    }

    public static List<Template> getAllTemplates(){
        return getTemplateDao().loadAll();
    }

    /**
     * Uses the session without a null check, so every method here needs an initialized database.
     */
    public static TemplateDao getTemplateDao(){
        return BobbleApp.getInstance().getDatabase().getTemplateDao();
    }

    public static Template findTemplate(long templateId){
        // Returns null when no template has this id.
        return getTemplateDao().load(templateId);
    }

}
