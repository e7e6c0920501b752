package app.data.dao;

import io.reactivex.Completable;
import app.model.AccessoryEntity;

/**
 * Room DAO of the tables that AccessoryDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface AccessoryDao {
  Completable insertAccessory(final AccessoryEntity entity);

  AccessoryEntity findById(final long id);
}
