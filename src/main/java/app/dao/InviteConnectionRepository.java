/*
 * Stores and queries invite suggestions, keyed by invite id and carrying an invite status stored
 * as the ordinal of Constants.InviteStatus. saveSuggestion first looks the suggestion up through
 * findSuggestion, so a re-saved suggestion keeps its stored status while a new one starts as
 * NOT_INVITED. updateStatus later overwrites that status. getPendingSuggestions and
 * getDismissedSuggestions read rows back by status and source, and deleteSuggestions prunes rows
 * against a list of ids. Every method logs and swallows exceptions, returning null, false or an
 * empty list instead.
 */
package app.dao;

import com.quadarix.bobbleapp.BobbleApp;
import com.quadarix.bobbleapp.database.InviteConnectionSuggestion;
import com.quadarix.bobbleapp.database.InviteConnectionSuggestionDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import app.util.AppUtils2;
import app.util.ConditionUtils;
import app.util.Constants;

public class InviteConnectionRepository {
    private static final String TAG = "n";

    /**
     * Yields null when the app context or database is missing, or when reaching the session
     * throws; the exception is logged, not rethrown.
     */
    public static InviteConnectionSuggestionDao getInviteDao() {
        try {
            if (BobbleApp.getInstance().getAppContext() != null && BobbleApp.getInstance().getDatabase() != null) {
                InviteConnectionSuggestionDao inviteConnectionSuggestionDao = BobbleApp.getInstance()
                        .getDatabase()
                        .getInviteConnectionSuggestionDao();
                return inviteConnectionSuggestionDao;
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }
        return null;
    }

    public static boolean saveSuggestion(InviteConnectionSuggestion inviteConnectionSuggestion) {
        // insertId doubles as the success flag. insert returns the new row id, and the update
        // branch sets it to 1, so both paths report true. It stays 0 when the DAO is null or an
        // exception is thrown.
        long insertId = 0;
        try {
            AbstractDao inviteConnectionSuggestionDao = getInviteDao();
            if (ConditionUtils.isNotNull(inviteConnectionSuggestionDao)) {
                // The lookup goes through the inviteId column, the same one findSuggestion
                // queries, rather than the primary key.
                InviteConnectionSuggestion storedSuggestion = findSuggestion(inviteConnectionSuggestion.getInviteId());
                if(storedSuggestion == null){
                    // New rows always start as NOT_INVITED, whatever status the caller set on the
                    // entity.
                    inviteConnectionSuggestion.setInviteStatus(Constants.InviteStatus.NOT_INVITED.ordinal());
                    insertId = inviteConnectionSuggestionDao.insert(inviteConnectionSuggestion);
                } else {
                    // Copying the stored status keeps a refresh from resetting a suggestion that
                    // was already invited or dismissed.
                    inviteConnectionSuggestion.setInviteStatus(storedSuggestion.getInviteStatus());
                    inviteConnectionSuggestionDao.update(inviteConnectionSuggestion);
                    insertId =1;
                }
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }

        return insertId != 0L;
    }

    /**
     * The status is written as the enum ordinal, so reordering Constants.InviteStatus would change
     * the meaning of stored rows; insertOrReplace inserts the entity when its key is new.
     */
    public static void updateStatus(InviteConnectionSuggestion suggestion, Constants.InviteStatus status) {
        try {
            AbstractDao inviteConnectionSuggestionDao = getInviteDao();
            if (ConditionUtils.isNotNull(inviteConnectionSuggestionDao)) {
                suggestion.setInviteStatus(status.ordinal());
                inviteConnectionSuggestionDao.insertOrReplace(suggestion);
            }

        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }
    }

    /**
     * Returns the first row matching the invite id. It returns null when nothing matches, when the
     * DAO is missing or when the query throws.
     */
    public static synchronized InviteConnectionSuggestion findSuggestion(String inviteSourceId) {
        List<InviteConnectionSuggestion> suggestions = new ArrayList<>();

        try {
            AbstractDao dao = getInviteDao();
            if (dao != null) {
                suggestions = dao.queryBuilder().where(InviteConnectionSuggestionDao.Properties.inviteId.eq(inviteSourceId)).list();
            }

            if (ConditionUtils.isNotNull(suggestions) && ConditionUtils.not(suggestions.isEmpty())) {
                return suggestions.get(0);
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }

        return null;
    }


    /**
     * Result order is at most 5 phone-sourced NOT_INVITED rows, newest localCreatedAt first,
     * followed by every default-sourced NOT_INVITED row, also newest first. For example, 7 pending
     * phone rows and 3 pending default rows give a list of 8.
     */
    public static synchronized List<InviteConnectionSuggestion> getPendingSuggestions() {
        try {
            AbstractDao dao = getInviteDao();
            if (ConditionUtils.isNotNull(dao)) {
                List suggestions = new ArrayList();
                // The limit becomes part of the built query, so it keeps the 5 newest phone rows
                // after sorting, whatever order the builder calls are written in.
                List phoneSuggestions = dao.queryBuilder().
                        where(InviteConnectionSuggestionDao.Properties.
                                inviteStatus.eq(Constants.InviteStatus.NOT_INVITED.ordinal())).
                        where(InviteConnectionSuggestionDao.Properties.inviteSource.
                                eq(Constants.ContactType2.PHONE.ordinal())).
                        limit(5).
                        orderDesc(InviteConnectionSuggestionDao.Properties.localCreatedAt).
                        list();
                suggestions.addAll(phoneSuggestions);
                List defaultSuggestions = dao.queryBuilder().
                        where(InviteConnectionSuggestionDao.Properties.
                                inviteStatus.eq(Constants.InviteStatus.NOT_INVITED.ordinal())).
                        where(InviteConnectionSuggestionDao.Properties.inviteSource.
                                eq(Constants.ContactType2.DEFAULT.ordinal())).
                        orderDesc(InviteConnectionSuggestionDao.Properties.localCreatedAt).list();

                suggestions.addAll(defaultSuggestions);
                return suggestions;
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }

        // Returned when the DAO is missing or a query throws, so callers get an empty list, never
        // null.
        return new ArrayList();
    }

    /**
     * Matches phone-sourced rows whose status ordinal is DISMISSED or any later InviteStatus
     * value. Results are sorted by status first and then newest first within each status.
     */
    public static synchronized List<InviteConnectionSuggestion> getDismissedSuggestions() {
        try {
            AbstractDao dao = getInviteDao();
            if (ConditionUtils.isNotNull(dao)) {
                List suggestions = new ArrayList();
                suggestions.addAll(dao.queryBuilder().
                        where(InviteConnectionSuggestionDao.Properties.
                                        inviteStatus.
                                ge(Constants.InviteStatus.DISMISSED.ordinal())).
                        where(InviteConnectionSuggestionDao.Properties.
                                inviteSource.
                                eq(Constants.ContactType2.PHONE.ordinal())).
                        orderAsc(InviteConnectionSuggestionDao.Properties.inviteStatus).
                        orderDesc(InviteConnectionSuggestionDao.Properties.localCreatedAt).
                        list());
                return suggestions;
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }

        return new ArrayList();
    }

    public static void deleteSuggestions(List<String> suggestions) {
        try {
            AbstractDao dao = getInviteDao();
            if (ConditionUtils.isNotNull(dao)) {
                // Rows whose invite id is not in the list are fetched and then handled one entity
                // at a time; an empty match does nothing.
                List allSuggestions = dao.queryBuilder().
                        where(InviteConnectionSuggestionDao.Properties.inviteId.notIn(suggestions)).list();
                if (ConditionUtils.isNotNull(allSuggestions) &&
                        ConditionUtils.not(allSuggestions.isEmpty())) {
                    Iterator iterator = allSuggestions.iterator();

                    while (iterator.hasNext()) {
                        InviteConnectionSuggestion tempParam = (InviteConnectionSuggestion) iterator.next();
                        // Each row is deleted with its own call. A failure partway through stops
                        // the loop and leaves the earlier deletions in place.
                        dao.delete(tempParam);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils2.logError(TAG, e);
        }

    }
}
