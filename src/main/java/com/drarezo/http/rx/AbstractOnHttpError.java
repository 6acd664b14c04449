/*
 * Recovers from an upstream error by optionally reporting it and showing a toast, then emitting
 * one Result from Result.httpError that carries the throwable's message. Downstream therefore gets
 * a failed Result through onNext instead of onError. Both hooks return false unless a subclass
 * overrides them.
 */
package com.drarezo.http.rx;

import android.content.Context;

import com.drarezo.http.error.ErrorHandler;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public abstract class AbstractOnHttpError<T> implements Reportable, Function<Throwable, ObservableSource<Result<T>>> {
    private Context context;

    public AbstractOnHttpError(Context context) {
        this.context = context;
    }

    @Override public ObservableSource<Result<T>> apply(Throwable throwable) throws Exception {
        if (needToReport(throwable)) {
            report(context, throwable);
        }
        if (showToast(throwable)) {
            ErrorHandler.showError(context.getApplicationContext(), throwable);
        }
        return Observable.just(Result.<T>httpError(throwable.getMessage()));
    }

    @Override public boolean needToReport(Throwable throwable) {
        return false;
    }

    public boolean showToast(Throwable throwable){
        return false;
    }
}
