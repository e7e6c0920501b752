/*
 * A public label paired with a timestamp that starts at zero; both fields are freely writable.
 */
package analytics2;

public class TimedLabel {
    public String label;
    public long timestamp = 0;
}
