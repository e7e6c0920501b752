package app.callbacks;

/**
 * ListActionListener can be used to listen for refresh and dismiss requests.
 */
public interface ListActionListener {
    /**
     * Neither call takes arguments, so the listener holds any needed state itself.
     */
    void onRefresh();
    void onDismiss();
}
