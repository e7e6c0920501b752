package listeners;

/**
 * Told by the keyboard's rating strip when the user closes it, asks to give feedback after
 * choosing a rating, or chooses to rate the app in the store.
 */
public interface RatingStripListener {
    void onCloseRequested();

    void onFeedbackRequested(int rating);

    void onRateNowRequested();
}
