package com.quadarix.bobbleapp.stats.ModelClasses;

import java.util.List;

/**
 * Sticker stat card: the stickers the user shared, on top of the common Stat fields. The list is
 * null until set.
 */
public class StickerUsage extends Stat {
    private List<Sticker> stickers;

    public List<Sticker> getStickers() {
        return stickers;
    }

    public static class Sticker {
        private int id;

        public int getId() {
            return id;
        }
    }
}
