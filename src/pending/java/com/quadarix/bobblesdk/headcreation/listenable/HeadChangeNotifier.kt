package com.quadarix.bobblesdk.headcreation.listenable

import com.quadarix.bobblesdk.core.enums.Gender
import com.quadarix.bobblesdk.headcreation.prefrences.HeadCreationPreferences
import io.reactivex.n_2
import li.a_2
import li.b_2
import ni.p_2
import ni.v_2

/**
 * @suppress
 */
object HeadChangeNotifier {

    private val genderSubject = a_2.e<p_2<Gender?, Long>>()
    private val updateSubject = b_2.e<Any>()
    val updates: n_2<Any> get() = updateSubject

    @JvmStatic
    fun observeHeadIds(gender: Gender, emitInitialValue: Boolean = true): n_2<Long> {
        // UNISEX observers get only entries emitted with a null gender, not the entries of every
        // gender.
        val observable = if (gender == Gender.UNISEX) {
            // The value is cast to Long, so any other value type would throw here.
            genderSubject.filter { it.c() == null }.map { it.d() as Long }
        } else {
            genderSubject.filter { it.c() == gender }.map { it.d() as Long }
        }
        // Pushes the current stored value so that observers get the required data right away.
        if (emitInitialValue) {
            if (gender == Gender.UNISEX) {
                genderSubject.onNext(v_2.a(null, HeadCreationPreferences.getLastSelectedHead()))
            } else {
                genderSubject.onNext(v_2.a(gender, HeadCreationPreferences.getDefaultHeadCharacterId(gender)))
            }
        }
        return observable
    }

    /**
     * A null gender reaches UNISEX observers. updates fires on every emit, whatever the gender.
     */
    fun emit(gender: Gender? = null, headId: Long) {
        genderSubject.onNext(v_2.a(gender, headId))
        updateSubject.onNext(Any())
    }

}
