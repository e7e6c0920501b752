package credits;

/**
 * Why a referral session could not be read.
 */
public class CreditsError {
    private final String message;

    public CreditsError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
