/*
 * Flat-maps the incoming throwables through ErrorPassthroughFunction, so the returned source fails
 * with the first throwable it receives and never emits an item.
 */
package com.drarezo.http.rx;

import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Passes every Throwable on as an error without requesting a re-login.
 */
public final class NeverRequestReLoginFunction<T> extends AbsRequestReLoginFunction<T> {

	public NeverRequestReLoginFunction() {
		super();
	}

	private NeverRequestReLoginFunction(int maxRetries) {
		super(maxRetries);
	}

	@Override public ObservableSource<Result<T>> apply(Observable<? extends Throwable> observable) {
		return observable.flatMap(new ErrorPassthroughFunction(this));
	}

}
