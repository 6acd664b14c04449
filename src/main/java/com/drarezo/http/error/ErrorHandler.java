/*
 * Turns a throwable from an HTTP call into a short toast, and recognizes the result codes that
 * mean an expired access token. showError chooses the text by exception type and passes it to
 * showMessage. showMessage toasts directly on the main thread, or otherwise posts the text there
 * through an Observable and ToastConsumer.
 */
package com.drarezo.http.error;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.drarezo.http.R;
import com.drarezo.http.message.PropertyMessages;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorHandler {

    private static final String logTag = ErrorHandler.class.getSimpleName();

    public static void showError(Context context, Throwable e) {
        if (e instanceof McHttpException) {
            // With no server message, the error code's decimal string becomes the lookup key in
            // the current locale's table and is also passed as the second argument; for example,
            // code 70008 looks up "70008".
            if (TextUtils.isEmpty(e.getMessage())) {
                PropertyMessages msg = LocalizedMessages.getInstance(context).getMessages();
                String key = String.valueOf(((McHttpException) e).getErrorCode());
                showMessage(context, msg.getMessage(key, key));
            } else {
                showMessage(context, e.getMessage());
            }
        } else if (e instanceof SocketTimeoutException) {
            showMessage(context, context.getString(R.string.http_connect_timeout));
        } else if (e instanceof UnknownHostException) {
            showMessage(context, context.getString(R.string.http_connect_failed));
        } else if (e instanceof HttpException) {
            showMessage(context, e.getMessage());
        } else {
            Log.e(logTag, "McObserver error", e);
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void showMessage(Context context, String message) {
        if (isMainThread()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            Observable.just(message).observeOn(AndroidSchedulers.mainThread()).subscribe(new ToastConsumer(context));
        }
    }

    public static AccessTokenExpiredException parseResult(Result result) {
        // Only 60004, 30004 and 15010 yield an exception; any other code, success codes included,
        // yields null.
        if (result.getCode() == Result.STATE_TOKEN_EXPIRE || result.getCode() == Result.STATE_TOKEN_30004_EXPIRE || result.getCode() == Result.STATE_TOKEN_15010_EXPIRE) {
            return new AccessTokenExpiredException(result.getCode(), result.getMsg());
        }
        return null;
    }
}
