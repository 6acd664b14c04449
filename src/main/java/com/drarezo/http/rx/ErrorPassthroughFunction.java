/*
 * Maps each throwable it receives to an Observable that signals just that throwable as an error.
 * Because the Function type is raw, the argument must be a Throwable or the cast fails.
 */
package com.drarezo.http.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class ErrorPassthroughFunction implements Function {

	final NeverRequestReLoginFunction reloginFunction;

	ErrorPassthroughFunction(NeverRequestReLoginFunction reloginFunction) {
		this.reloginFunction = reloginFunction;
	}

	@Override public Object apply(Object throwable) throws Exception {
		return toError((Throwable) throwable);
	}

	public ObservableSource toError(Throwable throwable) throws Exception {
		return Observable.error(throwable);
	}

}
