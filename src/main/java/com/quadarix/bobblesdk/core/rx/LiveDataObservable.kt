/*
 * Wraps a LiveData as an RxJava Observable that re-emits each value and completes after the first
 * value for which completionEvent returns true. Subscribing must happen on the main thread and
 * registers an observeForever observer. Disposing, completing or failing removes that observer
 * again.
 */
package com.quadarix.bobblesdk.core.rx

import android.os.Looper
import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class LiveDataObservable<T>(
    private val liveData: LiveData<T>,
    private val completionEvent: (T) -> Boolean
) : Observable<T>() {

    private inner class RemoveObserverInMainThread(private val observer: Observer<in T>) : MainThreadDisposable(), androidx.lifecycle.Observer<T> {
        override fun onChanged(t: T) {
            if (!isDisposed) {
                // Rx streams cannot carry null, so a null value detaches from the LiveData and
                // ends the stream with an error.
                if (t == null) {
                    onDispose()
                    observer.onError(Exception("convert liveData value t to RxJava onNext(t), t cannot be null"))
                } else {
                    observer.onNext(t)
                    try {
                        if (!completionEvent(t)) {
                            return
                        }
                    } catch (e: Exception) {
                        observer.onError(e)
                        onDispose()
                        return
                    }
                    observer.onComplete()
                    onDispose()
                }
            }
        }

        override fun onDispose() {
            if (liveData.hasObservers()) {
                liveData.removeObserver(this)
            }
        }

    }

    override fun subscribeActual(observer: Observer<in T>) {
        ensureMainThread()
        val removeObserver = RemoveObserverInMainThread(observer)
        observer.onSubscribe(removeObserver)
        liveData.observeForever(removeObserver)
    }

    private fun ensureMainThread() {
        // observeForever requires the main thread, so subscribing from any other thread throws
        // here instead.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw Exception("Should be called on main thread")
        }
    }
}
