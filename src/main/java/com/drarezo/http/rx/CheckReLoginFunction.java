/*
 * Lets a Result through unchanged unless its code is one of the token-expiry codes that
 * ErrorHandler.parseResult recognizes (60004, 30004, 15010), in which case the stream fails with
 * that AccessTokenExpiredException.
 */
package com.drarezo.http.rx;

import android.support.annotation.NonNull;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

final class CheckReLoginFunction<T extends Result> implements Function<T, ObservableSource<T>> {

	@Override public ObservableSource<T> apply(@NonNull T result) {
		AccessTokenExpiredException throwable = ErrorHandler.parseResult(result);
		if (throwable != null) {
			return Observable.error(throwable);
		}
		return Observable.just(result);
	}

}
