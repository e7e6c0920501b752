/*
 * Mood index stat that adds a list of mood categories to the Stat fields. Each category carries an
 * emoji, a name, a percentage and one background image URL for each gender.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

import java.util.List;

public class MoodIndex extends Stat {
    List<MoodCategories> moodCategories;

    public List<MoodCategories> getMoodCategories() {
        return moodCategories;
    }

    public void setMoodCategories(List<MoodCategories> moodCategories) {
        this.moodCategories = moodCategories;
    }

    /**
     * One mood category. Each String is null and the percentage is 0 until its setter runs.
     */
    public static class MoodCategories {
        String emoji;
        /**
         * The two URLs follow the same per-gender pattern as HeadUsage's sticker ids, but nothing
         * in this class chooses between them.
         */
        String femaleBackgroundImageURL;
        String maleBackgroundImageURL;
        String name;
        /**
         * Stored as given with no range check, so values outside 0 to 100 are kept.
         */
        int percentage;

        public String getEmoji() {
            return emoji;
        }

        public String getFemaleBackgroundImageURL() {
            return femaleBackgroundImageURL;
        }

        public String getMaleBackgroundImageURL() {
            return maleBackgroundImageURL;
        }

        public String getName() {
            return name;
        }

        public int getPercentage() {
            return percentage;
        }

        public void setEmoji(String emoji) {
            this.emoji = emoji;
        }

        public void setFemaleBackgroundImageURL(String femaleBackgroundImageURL) {
            this.femaleBackgroundImageURL = femaleBackgroundImageURL;
        }

        public void setMaleBackgroundImageURL(String maleBackgroundImageURL) {
            this.maleBackgroundImageURL = maleBackgroundImageURL;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

    }
}
