/*
 * Moves subscription to a Maybe source onto a Scheduler. subscribeActual first hands the
 * downstream a parent observer on the calling thread, then schedules a task that subscribes the
 * source from the scheduler's worker. Signals from the source pass straight through on whatever
 * thread emits them. The parent holds two handles, the upstream Disposable in its own
 * AtomicReference and the scheduled task in a SequentialDisposable, and dispose cancels both.
 */
package app.rx.operators;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Scheduler;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

public final class SubscribeOnMaybe<T> extends MaybeUpstreamOperator<T, T> {
    final Scheduler scheduler;

    public SubscribeOnMaybe(MaybeSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(MaybeObserver<? super T> observer) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        // Downstream gets the parent before anything is scheduled, so it can dispose before the
        // source is even subscribed.
        observer.onSubscribe(parent);
        // If the parent was already disposed at this point, replace disposes the newly scheduled
        // task at once.
        parent.task.replace(scheduler.scheduleDirect(new SubscribeTask<>(parent, source)));
    }

    static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements MaybeObserver<T>, Disposable {
        private static final long serialVersionUID = 8571289934935992137L;
        final MaybeObserver<? super T> downstream;
        final SequentialDisposable task;

        SubscribeOnObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
            this.task = new SequentialDisposable();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            task.dispose();
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        /**
         * Nothing is forwarded, because the downstream already holds the parent. If the parent was
         * disposed first, setOnce disposes the incoming upstream.
         */
        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }

    static final class SubscribeTask<T> implements Runnable {
        final MaybeObserver<? super T> observer;
        final MaybeSource<T> source;

        SubscribeTask(MaybeObserver<? super T> observer, MaybeSource<T> source) {
            this.observer = observer;
            this.source = source;
        }

        @Override
        public void run() {
            source.subscribe(observer);
        }
    }
}
