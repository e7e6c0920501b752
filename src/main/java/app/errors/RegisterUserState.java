package app.errors;

/**
 * Whether a user registration request is in flight. MarathiKeyboardApi.registerUser sets it
 * before sending and clears it in both request callbacks, so a second call made meanwhile is
 * skipped unless forced.
 */
public final class RegisterUserState {

    public static final RegisterUserState instance = new RegisterUserState();

    private volatile boolean registering;

    private RegisterUserState() {
    }

    public boolean isRegistering() {
        return registering;
    }

    public void setRegistering(boolean registering) {
        this.registering = registering;
    }
}
