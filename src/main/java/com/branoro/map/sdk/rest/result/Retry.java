/*
 * Wraps an observable so that any item which is a Result carrying an expired-token error becomes
 * an error. That error triggers an automatic login through ModuleBean, after which the original
 * request is subscribed again.
 */
package com.branoro.map.sdk.rest.result;

import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.bean.ModuleBean;
import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.AbsRequestReLoginFunction;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * A request that the server refuses for an expired access token logs in again with the saved
 * secret key and is sent once more.
 */
public class Retry<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // A Result is a normal item even when the server refused the token. The flatMap turns such
        // items into errors so retryWhen can see them.
        return upstream
                .flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(T t) {
                        // parseResult gives an exception only for an expired token and null
                        // otherwise. Items that are not a Result pass through unchanged.
                        AccessTokenExpiredException expired = t instanceof Result ? ErrorHandler.parseResult((Result) t) : null;
                        return expired != null ? Observable.<T>error(expired) : Observable.just(t);
                    }
                })
                .retryWhen(new AutoLoginFunction());
    }

    /**
     * Used by retryWhen: every upstream error flows through apply. An item from the returned
     * observable resubscribes upstream, while an error ends the whole chain with that error.
     */
    static final class AutoLoginFunction extends AbsRequestReLoginFunction<PwdLogin> {

        @Override
        public ObservableSource<Result<PwdLogin>> apply(Observable<? extends Throwable> errors) {
            return errors.flatMap(new Function<Throwable, ObservableSource<Result<PwdLogin>>>() {
                @Override
                public ObservableSource<Result<PwdLogin>> apply(Throwable e) throws Exception {
                    // Only expired-token errors are retried, and only while nextRetry() still
                    // allows it. Any other error ends the request as it is.
                    if (!(e instanceof AccessTokenExpiredException) || !nextRetry()) {
                        return Observable.error(e);
                    }
                    return ModuleBean.getInstance(MapSDK.getContext()).getAutoLoginObservable()
                            .flatMap(new Function<Result<PwdLogin>, ObservableSource<Result<PwdLogin>>>() {
                                @Override
                                public ObservableSource<Result<PwdLogin>> apply(Result<PwdLogin> result) throws Exception {
                                    // An exception thrown by check ends the chain with that error.
                                    // Otherwise the emitted login result makes retryWhen send the
                                    // original request again.
                                    result.check(true);
                                    return Observable.just(result);
                                }
                            });
                }
            });
        }
    }
}
