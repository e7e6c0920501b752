package app.data.dao;

import app.model.TextBubbleEntity;
import io.reactivex.Completable;

/**
 * Room DAO of the tables that TextBubbleDaoImpl reads and writes; BobbleRoomDB hands out that implementation.
 */
public interface TextBubbleDao {
  Completable insertTextBubble(final TextBubbleEntity textBubble);

  TextBubbleEntity getTextBubbleById(final long id);
}
