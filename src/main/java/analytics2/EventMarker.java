/*
 * Empty class with no fields or methods, so it holds no state.
 */
package analytics2;

public class EventMarker {
}
