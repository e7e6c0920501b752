package app.callbacks;

import com.quadarix.bobbleapp.database.BobbleAnimation;

/**
 * PackActionListener holds the callbacks to execute actions like the following :-
 * 1. requestGifs
 * 2. nextPack
 * 3. deletePack
 */
public interface PackActionListener {
    void requestGifs();
    void nextPack();
    void deletePack();
    /**
     * The query is passed apart from the animation, so the caller picks it.
     */
    void onShare(BobbleAnimation animation, String query, int position);
    void facebookShare();
}
