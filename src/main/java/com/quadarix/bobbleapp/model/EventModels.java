package com.quadarix.bobbleapp.model;

/**
 * Events posted on the event bus between the app's screens.
 */
public class EventModels {

    /**
     * A custom theme the user deleted: its theme id and its position in the "My themes" list.
     */
    public static class DeleteCustomThemeEvent {
        private final int themeId;
        private final int position;

        public DeleteCustomThemeEvent(int themeId, int position) {
            this.themeId = themeId;
            this.position = position;
        }

        public int getThemeId() {
            return themeId;
        }

        public int getPosition() {
            return position;
        }
    }
}
