/*
 * Base for Maybe operators that keep one upstream source for subclasses to subscribe to.
 */
package app.rx.operators;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

abstract class MaybeUpstreamOperator<T, R> extends Maybe<R> {
    protected final MaybeSource<T> source;

    MaybeUpstreamOperator(MaybeSource<T> source) {
        this.source = source;
    }
}
