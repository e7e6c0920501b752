/*
 * Sends any object passed to send to the current subscribers. PublishSubject does not replay
 * earlier items to late subscribers.
 */
package com.quadarix.bobblesdk.core.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RxBus {

    private val bus: PublishSubject<Any> = PublishSubject.create()

    fun send(o: Any) {
        bus.onNext(o)
    }

    fun toObservable(): Observable<Any> {
        return bus
    }
}
