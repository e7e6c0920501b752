/*
 * Emoji usage stat that adds a list of emojis, each paired with a share count, to the card fields
 * it inherits from Stat.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

import java.util.List;

public class EmojiUsage extends Stat {
    private List<Emojis> emojis;

    public List<Emojis> getEmojis() {
        return emojis;
    }

    public void setEmojis(List<Emojis> emojis) {
        this.emojis = emojis;
    }

    public static class Emojis {
        /**
         * Package-private, unlike emoji, and 0 until setNumShares is called.
         */
        int numShares;
        private String emoji;

        public String getEmoji() {
            return emoji;
        }

        public int getNumShares() {
            return this.numShares;
        }

        public void setEmoji(String emoji) {
            this.emoji = emoji;
        }

        public void setNumShares(int numShares) {
            this.numShares = numShares;
        }
    }
}
