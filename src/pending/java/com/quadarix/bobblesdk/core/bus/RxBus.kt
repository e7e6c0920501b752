package com.quadarix.bobblesdk.core.bus

import io.reactivex.Observable
import li.b_2

class RxBus {

    /**
     * Each RxBus has its own bus, so events reach only subscribers of that same instance.
     */
    private val bus: b_2<Any> = b_2.e()

    fun send(o: Any) {
        bus.onNext(o)
    }

    fun toObservable(): Observable<Any> {
        return bus
    }
}
