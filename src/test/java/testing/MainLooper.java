package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while the app's background threads finish their work, until a condition holds. A wait ends as
 * soon as it holds; its bound (a minute) is one that a busy machine meets too.
 */
public final class MainLooper {

    private static final long BOUND_NANOS = Duration.ofSeconds(60).toNanos();

    private MainLooper() {
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long start = System.nanoTime(); !done.getAsBoolean() && System.nanoTime() - start < BOUND_NANOS; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** As waitFor, while the main looper's clock moves on by step each round, so that the app's delayed posts run too. */
    public static void waitFor(BooleanSupplier done, Duration step) throws InterruptedException {
        for (long start = System.nanoTime(); !done.getAsBoolean() && System.nanoTime() - start < BOUND_NANOS; ) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
