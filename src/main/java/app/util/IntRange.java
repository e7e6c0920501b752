/*
 * Half-open interval: contains accepts min but rejects max, so (1, 5) holds 1 to 4.
 */
package app.util;

public class IntRange {
    private int min;
    private int max;
    public IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
    public boolean contains(int value) {
        return value >= min && value < max;
    }
}
