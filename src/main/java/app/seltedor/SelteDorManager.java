/*
 * A lazily created, process-wide singleton that wraps the SelteDor repository of the Room
 * database. It exposes loading and saving as RxJava Singles built with fromCallable, so no
 * database work runs until a Single is subscribed. The work then runs on whatever scheduler the
 * subscriber chooses.
 */
package app.seltedor;

import com.brirera.seltedor.SelteDorModel;
import com.quadarix.bobbleapp.roomDB.BobbleRoomDB;

import io.reactivex.Single;
import java.util.List;

public class SelteDorManager {


    private static SelteDorManager instance;
    private final BobbleRoomDB database;

    private SelteDorManager() {
        database = BobbleRoomDB.Companion.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static SelteDorManager getInstance() {
        if (instance == null) {
            instance = new SelteDorManager();
        }
        return instance;
    }

    private Boolean insertSelteDor(String path, String filterName, String mode) {
        database.getSelteDorRepository().addModel(new SelteDorModel(path, filterName, mode));
        // Returns true on every normal path; a failing insert surfaces as the Single's error
        // instead.
        return true;
    }

    private List loadYouMojis() {
        return database.getSelteDorRepository().getModels();
    }


    public Single<List<SelteDorModel>> fetchYouMojis(){
        return Single.fromCallable(() -> loadYouMojis());
    }

    public Single<Boolean> saveSelteDorAsync(String path, String filterName, String mode) {
        return Single.fromCallable(() -> insertSelteDor(path, filterName, mode));
    }



}
