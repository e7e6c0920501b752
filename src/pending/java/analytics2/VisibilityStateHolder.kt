package analytics2

import li.BehaviorSubject
import li.Subject

/**
 * Holds a visibility state subject.
 */
class VisibilityStateHolder {

    /**
     * Subject holding the visibility state.
     */
    private val visibilitySubject: Subject<Boolean> = BehaviorSubject.create()
}
