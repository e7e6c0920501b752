/*
 * Pairs a story view with the int StoryLayout uses as its seconds.
 */
package app.stories;

import android.view.View;

public class StoryItem {
    View view;
    int index;

    public StoryItem(View view, int index) {
        this.view = view;
        this.index = index;
    }
}
