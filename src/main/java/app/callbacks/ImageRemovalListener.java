/*
 * Callback asking the receiver to remove the image at a list position.
 */
package app.callbacks;

public interface ImageRemovalListener {
    void removeImage(int position);
}
