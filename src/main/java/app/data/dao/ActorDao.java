package app.data.dao;

import io.reactivex.Completable;
import app.model.ActorEntity;

/**
 * Room DAO of the tables that ActorDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface ActorDao {
  Completable insertActor(final ActorEntity actor);

  ActorEntity findById(final long id);
}
