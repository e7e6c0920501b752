/*
 * Relays head selections as a stream. emit pushes a gender and id pair plus a bare update tick,
 * and observeHeadIds filters the pairs by gender, optionally prefixed by the stored preference
 * value. The gender subject replays its latest pair to new subscribers, while the update subject
 * does not.
 */
package com.quadarix.bobblesdk.headcreation.listenable

import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * @suppress
 */
object HeadChangeNotifier {

    private val genderSubject = BehaviorSubject.create<Pair<Gender?, Long>>()
    private val updateSubject = PublishSubject.create<Any>()
    val updates: Observable<Any> get() = updateSubject

    @JvmStatic
    fun observeHeadIds(gender: Gender, emitInitialValue: Boolean = true): Observable<Long> {
        val observable = if (gender == Gender.UNISEX) {
            // UNISEX matches only pairs emitted with a null gender, so emit(headId = 5) reaches
            // it.
            genderSubject.filter { it.first == null }.map { it.second as Long }
        } else {
            genderSubject.filter { it.first == gender }.map { it.second as Long }
        }
        // Starts with the current stored value so that observers get the required data right away.
        if (emitInitialValue) {
            if (gender == Gender.UNISEX) {
                return observable.startWith(HeadCreationPreferences.getLastSelectedHead())
            } else {
                return observable.startWith(HeadCreationPreferences.getDefaultHeadCharacterId(gender))
            }
        }
        return observable
    }

    /**
     * The default null gender targets UNISEX observers.
     */
    fun emit(gender: Gender? = null, headId: Long) {
        genderSubject.onNext(Pair(gender, headId))
        updateSubject.onNext(Any())
    }

}
