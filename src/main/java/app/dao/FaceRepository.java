package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.FaceDao;
import com.quadarix.bobbleapp.database.Face;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored faces of the greenDAO database.
 */
public class FaceRepository {

    /**
     * Null when the database session is unavailable; the other methods check for this.
     */
    public static FaceDao getFaceDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getFaceDao();
    }

    public static Face findFace(long faceId) {
        FaceDao dao = getFaceDao();
        if (dao != null)
            return dao.load(faceId);
        return null;
    }

    public static List<Face> getAllFaces() {
        FaceDao dao = getFaceDao();
        if (dao != null)
            return dao.loadAll();
        return new ArrayList<>();
    }

    public static void saveFace(Face face) {
        FaceDao dao = getFaceDao();
        if (dao != null)
            dao.insertOrReplace(face);
    }

    /**
     * Writes the face back, keeping its row; used after its image list was pruned.
     */
    public static void removeFace(Face face) {
        FaceDao dao = getFaceDao();
        if (dao != null)
            dao.update(face);
    }

    public static void deleteFace(long faceId) {
        FaceDao dao = getFaceDao();
        if (dao != null)
            dao.deleteByKey(faceId);
    }
}
