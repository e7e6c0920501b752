/*
 * Typing summary stat that adds a total typing duration to the Stat fields. It is an int and is 0
 * until set.
 */
package com.quadarix.bobbleapp.stats.ModelClasses;

public class TypingSummary extends Stat {
    private int totalTypingDuration;

    public int getTotalTypingDuration() {
        return totalTypingDuration;
    }

    public void setTotalTypingDuration(int totalTypingDuration) {
        this.totalTypingDuration = totalTypingDuration;
    }
}
