package app.common;

import java.util.Objects;

/**
 * Simple checks on arguments values.
 */
public final class Preconditions {
    /**
     * Checks that the condition is true, throwing an IllegalArgumentException if not.
     */
    public static void checkArgument(boolean condition, String message) {
        // The message is passed as is and may be null.
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that the reference is not null, throwing a NullPointerException if it is.
     */
    public static <T> T checkNotNull(T ref) {
        // Returns ref so a check can wrap an assignment.
        return Objects.requireNonNull(ref);
    }

    /**
     * Checks that the reference is not null, throwing a NullPointerException if it is.
     */
    public static <T> T checkNotNull(T ref, String message) {
        // Same as checkNotNull(ref), with the message set on the thrown exception.
        return Objects.requireNonNull(ref, message);
    }

    /**
     * Checks the internal state of the currently running object.
     */
    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
