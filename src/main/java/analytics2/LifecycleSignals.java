/*
 * Process-wide singleton holding two RxJava BehaviorSubjects, which callers complete to mark
 * primary or secondary work done; completion is terminal, so a repeat call has no further effect.
 */
package analytics2;

import io.reactivex.subjects.BehaviorSubject;

public class LifecycleSignals {
    private final BehaviorSubject<Boolean> primarySignal = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> secondarySignal = BehaviorSubject.create();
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
