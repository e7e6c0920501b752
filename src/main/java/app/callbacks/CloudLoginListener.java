package app.callbacks;

/**
 * Receives the taps of the cloud login prompt shown above the keyboard.
 */
public interface CloudLoginListener {
    void loginClick();

    void cancelLogin();
}
