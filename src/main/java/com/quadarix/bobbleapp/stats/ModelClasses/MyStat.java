/*
 * Groups one object per stat type in public fields that any of them may be null. The overall field
 * uses the base Stat type.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

public class MyStat {
    public EmojiUsage emojiUsage;
    public HeadUsage headUsage;
    public Introduction introduction;
    public MoodIndex moodIndex;
    public Stat overall;
    public StickerUsage stickerUsage;
    public TypingSummary typingSummary;
}
