/*
 * Holds one list's loading flag, item count, position and index, of which only count, position and
 * index can be read back; defaultValue and nextId are static and shared by every instance.
 */
package com.quadarix.bobblesdk.content.ui.model;

public class ContentListState {

    public static int defaultValue;
    public static int nextId = 1;
    private int count;
    private int position;
    private int index;
    private boolean enabled = false;
    private boolean loading;

    public ContentListState(boolean loading, int count, int position, int index) {
        this.loading = loading;
        this.count = count;
        this.position = position;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

}
