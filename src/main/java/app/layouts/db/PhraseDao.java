package app.layouts.db;

import com.android.inputmethod.keyboard.clipboard.model.PhraseModel;
import java.util.List;

/**
 * Room DAO of the tables that PhraseDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface PhraseDao {
  Long insert(final PhraseModel phraseModel);

  int delete(final PhraseModel phraseModel);

  PhraseModel getByPhrase(final String query);

  PhraseModel getById(final long id);

  List<PhraseModel> getAll();

  int update(final PhraseModel phraseModel);
}
