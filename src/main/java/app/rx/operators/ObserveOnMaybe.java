/*
 * Moves a Maybe's terminal signal onto a Scheduler. The source is subscribed on the caller's
 * thread. When a signal arrives, the observer stores any value or error in a field and schedules
 * itself, so run() delivers the signal on the scheduler's worker. A single AtomicReference slot
 * holds the upstream Disposable until the signal arrives and the scheduled task after that, so
 * dispose cancels whichever one is current.
 */
package app.rx.operators;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ObserveOnMaybe<T> extends MaybeUpstreamOperator<T, T> {
    final Scheduler scheduler;

    public ObserveOnMaybe(MaybeSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new ObserveOnObserver<>(observer, scheduler));
    }

    static final class ObserveOnObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable, Runnable {

        private static final long serialVersionUID = 8571289934935992137L;
        final MaybeObserver<? super T> downstream;
        final Scheduler scheduler;
        T value;
        Throwable error;

        ObserveOnObserver(MaybeObserver<? super T> downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onError(Throwable e) {
            // Written before scheduling so that run() on the worker reads it.
            this.error = e;
            // replace swaps in the task without disposing the finished upstream. If this observer
            // was already disposed, replace disposes the new task instead, and nothing is
            // delivered.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps only the first upstream, so downstream sees onSubscribe once.
            if (DisposableHelper.setOnce(this, d)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            this.value = value;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void run() {
            // The error is checked first, then the value, and if neither is set the result is an
            // empty completion. Each field is cleared before delivery so it stops referencing the
            // signal.
            Throwable e = error;
            if (e != null) {
                error = null;
                downstream.onError(e);
            } else {
                T v = this.value;
                if (v != null) {
                    this.value = null;
                    downstream.onSuccess(v);
                } else {
                    downstream.onComplete();
                }
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }
    }
}
