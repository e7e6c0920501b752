/*
 * Adapts a Maybe's signals to an Observer. wrapObserver returns a MaybeObserver that turns success
 * into onNext followed by onComplete, empty completion into onComplete alone, and errors into
 * onError. The wrapper is itself the Disposable that the Observer receives. Disposing it therefore
 * clears its deferred-scalar state and also disposes the Maybe upstream.
 */
package app.rx.operators;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;

public final class MaybeObservableAdapter<T> extends Observable<T> {
    public static <T> MaybeObserver<T> wrapObserver(final Observer<? super T> observer) {
        return new AdapterObserver<>(observer);
    }

    @Override
    protected void subscribeActual(Observer observer) {
        throw new AbstractMethodError();
    }

    static final class AdapterObserver<T> extends DeferredScalarDisposable<T> implements MaybeObserver<T> {

        private static final long serialVersionUID = 7603343402964826922L;
        Disposable upstream;

        /**
         * Downstream receives this wrapper only in onSubscribe, after upstream is stored, so
         * upstream is set whenever downstream can call this.
         */
        @Override
        public void dispose() {
            super.dispose();
            upstream.dispose();
        }

        @Override
        public void onComplete() {
            complete();
        }

        @Override
        public void onError(Throwable e) {
            error(e);
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            // validate rejects a second upstream, so downstream.onSubscribe runs at most once.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                downstream.onSubscribe(this);
            }
        }

        AdapterObserver(Observer<? super T> observer) {
            super(observer);
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }
    }
}
