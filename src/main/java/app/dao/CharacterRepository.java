package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.CharacterDao;
import com.quadarix.bobbleapp.database.Character;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored characters (heads) of the greenDAO database.
 */
public class CharacterRepository {

    /**
     * Null when the database session is unavailable; the other methods check for this.
     */
    public static CharacterDao getCharacterDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getCharacterDao();
    }

    public static Character findCharacter(long characterId) {
        CharacterDao dao = getCharacterDao();
        if (dao != null)
            return dao.load(characterId);
        return null;
    }

    public static List<Character> getAllCharacters() {
        CharacterDao dao = getCharacterDao();
        if (dao != null)
            return dao.loadAll();
        return new ArrayList<>();
    }

    public static boolean hasCharacters() {
        CharacterDao dao = getCharacterDao();
        return dao != null && dao.count() > 0;
    }

    public static void saveCharacter(Character character) {
        CharacterDao dao = getCharacterDao();
        if (dao != null)
            dao.insertOrReplace(character);
    }

    public static void deleteCharacter(long characterId) {
        CharacterDao dao = getCharacterDao();
        if (dao != null)
            dao.deleteByKey(characterId);
    }
}
