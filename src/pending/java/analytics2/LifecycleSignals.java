package analytics2;

/**
 * Eager singleton holding two independent signals. Each done method completes only its own signal.
 */
public class LifecycleSignals {
    private final li.b_2<Boolean> primarySignal = li.b_2.e();
    private final li.b_2<Boolean> secondarySignal = li.b_2.e();
    private static final LifecycleSignals instance = new LifecycleSignals();

    private LifecycleSignals() {}

    public static LifecycleSignals getInstance() {
        return instance;
    }
    public void signalSecondaryDone() {
        secondarySignal.onComplete();
    }
    public void signalPrimaryDone() {
        primarySignal.onComplete();
    }
}
