/*
 * Callback for a key press, which carries its view, and for the matching release.
 */
package app.voice;

import android.view.View;

public interface KeyListener2 {
    void onKeyDown(View v);
    void onKeyUp();
}
