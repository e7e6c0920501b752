package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.DaoSession;
import com.quadarix.bobbleapp.database.ExpressionV2Dao;
import com.quadarix.bobbleapp.database.ExpressionEntity;


/**
 * Stored head expressions (deformations) of the EXPRESSION_V2 table.
 */
public class DeformationStore {

    /**
     * Null when the database session is unavailable; the other methods check for this.
     */
    public static ExpressionV2Dao getExpressionDao() {
        DaoSession session = BobbleApp.getInstance().getDatabase();
        if (session == null)
            return null;
        return session.getExpressionV2Dao();
    }

    public static ExpressionEntity findExpression(long expressionId) {
        ExpressionV2Dao dao = getExpressionDao();
        if (dao != null)
            return dao.load(expressionId);
        return null;
    }

    public static void saveExpression(ExpressionEntity expression) {
        ExpressionV2Dao dao = getExpressionDao();
        if (dao != null)
            dao.insertOrReplace(expression);
    }
}
