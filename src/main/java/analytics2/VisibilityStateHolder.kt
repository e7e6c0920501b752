package analytics2

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Holds a visibility state subject.
 */
class VisibilityStateHolder {

    /**
     * Subject holding the visibility state.
     */
    private val visibilitySubject: Subject<Boolean> = BehaviorSubject.create()
}
