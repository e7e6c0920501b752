/*
 * Stand-in for Room RxJava2 support (androidx.room:room-rxjava2), which no registry serves here: the
 * members the project calls, written from its callers; queries really run on the database executors
 * and re-run when the observed tables change.
 */
package androidx.room;

/** Thrown by a Single query that found no row. */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
