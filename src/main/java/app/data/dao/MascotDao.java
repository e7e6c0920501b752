package app.data.dao;

import io.reactivex.Completable;
import app.model.MascotEntity;

/**
 * Room DAO of the tables that MascotDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface MascotDao {
  Completable insertMascot(final MascotEntity mascot);

  MascotEntity findById(final long id);
}
