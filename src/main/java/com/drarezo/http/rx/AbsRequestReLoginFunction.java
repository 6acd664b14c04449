package com.drarezo.http.rx;

import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * A retryWhen handler: each item it emits repeats the request (after a new login), an error ends
 * it. At most maxRetries repeats.
 */
public abstract class AbsRequestReLoginFunction<T> implements Function<Observable<? extends Throwable>, ObservableSource<Result<T>>> {
    private final int maxRetries;
    private int retries;

    public AbsRequestReLoginFunction() {
        this(1);
    }

    public AbsRequestReLoginFunction(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /** Counts a repeat; false once maxRetries are used up. */
    protected boolean nextRetry() {
        return retries++ < maxRetries;
    }
}
