package app.data.dao;

import app.model.StoryEntity;
import io.reactivex.Completable;
import java.util.List;

/**
 * Room DAO of the tables that StoryOfTheDayDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface StoryOfTheDayDao {
  Completable insertStories(final StoryEntity... storyEntity);

  Completable updateStories(final StoryEntity... storyEntity);

  void deleteAll();

  void replaceStoryLocalPath(String oldValue, String newValue);

  void replaceThumbnailPath(String oldValue, String newValue);

  List<StoryEntity> getAll();
}
