package errors;

/**
 * An unexpected state that is logged as an error report, not thrown.
 */
public class ReportedException extends Exception {

    public ReportedException(String message) {
        super(message);
    }
}
