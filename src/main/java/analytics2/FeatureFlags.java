/*
 * Holds one mutable enabled flag, which starts out true.
 */
package analytics2;

public class FeatureFlags {
    public boolean enabled = true;
}
