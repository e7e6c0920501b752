package reporting;

/** An error that is reported to the crash log while the app carries on. */
public class NonFatalException extends Exception {

    public NonFatalException(String message) {
        super(message);
    }
}
