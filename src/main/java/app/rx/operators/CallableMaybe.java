/*
 * Wraps a Callable as a Maybe that runs it on every subscription, on the subscribing thread. A
 * null result completes empty, a non-null result succeeds, and a non-fatal throwable goes to
 * onError. Disposal is checked after onSubscribe and again after the call, so an observer that
 * disposes early receives no signal.
 */
package app.rx.operators;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;

import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallableMaybe<T> extends Maybe<T> implements Callable<T> {
    final Callable<? extends T> callable;

    public CallableMaybe(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {

        Disposable d = Disposables.empty();
        observer.onSubscribe(d);

        if (d.isDisposed()) {
            return;
        }

        T value;

        try {
            value = callable.call();
        } catch (Throwable e) {
            // Fatal throwables are rethrown here. An error that arrives after disposal goes to the
            // global RxJavaPlugins handler rather than to the observer.
            Exceptions.throwIfFatal(e);

            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxJavaPlugins.onError(e);
            }
            return;
        }

        if (d.isDisposed()) {
            return;
        }
        if (value == null) {
            observer.onComplete();
        } else {
            observer.onSuccess(value);
        }
    }

    /**
     * Returns the value directly, without subscribing, to code that treats this source as a
     * Callable.
     */
    @Override
    public T call() throws Exception {
        return callable.call();
    }
}
