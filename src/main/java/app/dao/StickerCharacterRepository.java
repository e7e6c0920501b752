/*
 * Saves and loads sticker character rows by id. Each save stamps removedAt with the current time
 * and uses insertOrReplace, so a row with the same key is overwritten.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.StickerCharacterDao;
import com.quadarix.bobbleapp.database.StickerCharacter;

import java.util.Date;

public class StickerCharacterRepository {

    public static void saveCharacter(StickerCharacter templateActor) {
        templateActor.setRemovedAt(new Date());
        getCharacterDao().insertOrReplace(templateActor);
    }

    /**
     * Uses the session without a null check, so callers need an initialized database.
     */
    public static StickerCharacterDao getCharacterDao(){
        return BobbleApp.getInstance().getDatabase().getStickerCharacterDao();
    }

    public static StickerCharacter findCharacter(long characterId) {
        return getCharacterDao().load(characterId);
    }

}
