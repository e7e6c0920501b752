package app.layouts.db;

import com.quadarix.bobbleapp.roomDB.model.MoodData;
import java.util.Date;
import java.util.List;

/**
 * Room DAO of the tables that MoodDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface MoodDao {
  void insert(final MoodData mood);

  List<MoodData> getBetween(final Date start, final Date end);
}
