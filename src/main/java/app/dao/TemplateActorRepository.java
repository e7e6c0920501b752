/*
 * Writes and lists template actors through the shared session. Each save overwrites any row with
 * the same key, and no method checks for a missing database.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.TemplateActor;
import com.quadarix.bobbleapp.database.TemplateActorDao;

import java.util.Date;
import java.util.List;

public class TemplateActorRepository {

    public static void saveTemplateActor(TemplateActor templateActor){
        // The current time replaces any caller-set modifiedAt before the write.
        templateActor.setModifiedAt(new Date());
        getTemplateActorDao().insertOrReplace(templateActor);
    }

    public static List<TemplateActor> getAllTemplateActors(){
        // loadAll reads every row with no filter or order.
        return getTemplateActorDao().loadAll();
    }

    public static TemplateActorDao getTemplateActorDao(){
        return BobbleApp.getInstance().getDatabase().getTemplateActorDao();
    }
}
