/*
 * Callback reporting either the chosen item's position or that the choice was cancelled.
 */
package app.callbacks;

public interface CancelableListener {
    void onItemSelected(int position);
    void onCancel();
}
