package app.layouts.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.quadarix.bobbleapp.roomDB.model.LayoutsModel;

/**
 * Each setter runs one shared statement in its own transaction. It acquires the statement, binds
 * it, executes it and then releases it. A setter that ends without setTransactionSuccessful rolls
 * its write back.
 */
public final class LayoutsDaoImpl implements LayoutsDao {
    private final RoomDatabase database;

    private final EntityDeletionOrUpdateAdapter<LayoutsModel> updateAdapter;

    private final SharedSQLiteStatement updateThumbStatement;

    private final SharedSQLiteStatement updateTitleStatement;

    private final SharedSQLiteStatement updateValueStatement;

    private final SharedSQLiteStatement updatePathStatement;

    private final SharedSQLiteStatement updateOrderStatement;

    private final SharedSQLiteStatement updateIconStatement;

    private final SharedSQLiteStatement updateVersionStatement;

    private final SharedSQLiteStatement updateKeywordStatement;

    private final SharedSQLiteStatement updateNameStatement;

    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement updateLanguageStatement;

    private final SharedSQLiteStatement deleteByPageIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement resetOrderStatement;

    private final SharedSQLiteStatement updateStatusStatement;

    private final SharedSQLiteStatement updateTimestampStatement;

    private final SharedSQLiteStatement updateTypeStatement;

    private final SharedSQLiteStatement updateCategoryStatement;

    private final SharedSQLiteStatement updateSelectedStatement;

    private final SharedSQLiteStatement updateDownloadedStatement;

    private final SharedSQLiteStatement updateHashStatement;

    @Override
    public void setLayoutValue(long id, String value) {
        // Fails fast if called while a suspending transaction is open on this thread, instead of
        // blocking inside it.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateValueStatement.acquire();
        // bindString does not accept null, so a null value is stored as SQL NULL through bindNull.
        if (value == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value);
        }
        // Bind indices are 1-based and follow placeholder order: index 1 is the new value, index 2
        // the key. Swapping them writes into the wrong placeholder.
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            // The count of changed rows is discarded, so an id that matches nothing passes
            // silently.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement is released, and both happen even when the
            // update throws. A statement that is never released cannot be handed out again by
            // acquire.
            database.endTransaction();
            updateValueStatement.release(stmt);
        }
    }

    @Override
    public int update(LayoutsModel model) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int total;
        try {
            // The adapter returns how many rows it updated, which is 0 when no stored row matches
            // the model, so callers can tell a miss from a hit.
            total = updateAdapter.handle(model) + 0;
            database.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, for example when handle throws, this rolls the
            // update back and total is never returned.
            database.endTransaction();
        }
        return total;
    }

    @Override
    public void setLayoutTitleById(long id, String title) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateTitleStatement.acquire();
        if (title == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, title);
        }
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTitleStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutCategory(String category, String page_id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateCategoryStatement.acquire();
        if (category == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, category);
        }
        // Both parameters may be null, and each gets its own bindNull at its own index: 1 for the
        // category, 2 for the page id.
        if (page_id == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, page_id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateCategoryStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutLanguage(String language, String page_id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateLanguageStatement.acquire();
        if (language == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, language);
        }
        if (page_id == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, page_id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateLanguageStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutType(String type, String page_id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateTypeStatement.acquire();
        if (type == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, type);
        }
        if (page_id == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, page_id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateTypeStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutOrder(long id, int layoutOrder) {
        // Runs on the calling thread and may block on the database lock, so it must not be used
        // for a call made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateOrderStatement.acquire();
        // The int order is widened to long, since bindLong is the only integer binder. For
        // example, an order of 3 is bound as 3L.
        stmt.bindLong(1, layoutOrder);
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateOrderStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutIcon(long id, String layoutIcon) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateIconStatement.acquire();
        if (layoutIcon == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, layoutIcon);
        }
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateIconStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutName(String layoutName, String page_id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateNameStatement.acquire();
        if (layoutName == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, layoutName);
        }
        if (page_id == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, page_id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateNameStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutKeyword(String keyword, String page_id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateKeywordStatement.acquire();
        if (keyword == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, keyword);
        }
        if (page_id == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, page_id);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateKeywordStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutPath(long id, String layoutPath) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updatePathStatement.acquire();
        // A null path clears the stored value rather than leaving it unchanged.
        if (layoutPath == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, layoutPath);
        }
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updatePathStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutThumb(long id, String layoutThumb) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateThumbStatement.acquire();
        if (layoutThumb == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, layoutThumb);
        }
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateThumbStatement.release(stmt);
        }
    }

    /**
     * A null hash is written as NULL, the same as the other string setters.
     */
    @Override
    public void setLayoutHash(long id, String hash) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateHashStatement.acquire();
        if (hash == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, hash);
        }
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateHashStatement.release(stmt);
        }
    }

    @Override
    public void setLayoutVersion(long id, String version) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateVersionStatement.acquire();
        if (version == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, version);
        }
        stmt.bindLong(2, id);
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateVersionStatement.release(stmt);
        }
    }
}
