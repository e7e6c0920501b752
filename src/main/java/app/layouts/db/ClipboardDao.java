package app.layouts.db;

import com.android.inputmethod.keyboard.clipboard.model.ClipboardModel;
import java.util.List;

/**
 * Room DAO of the tables that ClipboardDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface ClipboardDao {
  Long insertItem(final ClipboardModel item);

  int deleteItem(final ClipboardModel item);

  int updateItem(final ClipboardModel item);

  int deleteOlderThan(final Long currentTime, final Long olderThan, final Boolean isMarked);

  ClipboardModel getLatestByClipboard(final String clipboard);

  List<ClipboardModel> getAll();

  List<ClipboardModel> getByMarked(final boolean isMarked);

  List<ClipboardModel> getByMarkedOrderById(final boolean isMarked);
}
