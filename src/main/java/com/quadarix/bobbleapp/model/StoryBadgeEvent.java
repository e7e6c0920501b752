package com.quadarix.bobbleapp.model;

/**
 * Asks the home screen to show or hide the badge on the stories tab, with the count to show.
 */
public class StoryBadgeEvent {
    public int count;
    public boolean visibility;
}
