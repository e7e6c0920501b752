package app.layouts.db;

import com.quadarix.bobbleapp.model.ThemePrompts;
import io.reactivex.Completable;
import java.util.List;

/**
 * Room DAO of the tables that ThemePromptsDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface ThemePromptsDao {
  Completable insertCompletable(final ThemePrompts themePromptsEntities);

  Completable deleteCompletable(final ThemePrompts themePromptsEntities);

  void insertAll(final List<ThemePrompts> themePromptsEntities);

  void deleteExhausted();

  List<ThemePrompts> getAll();
}
