/*
 * Shows a short toast for each emitted value; ErrorHandler uses it after moving a message onto the
 * main thread. Values must be Strings.
 */
package com.drarezo.http.error;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

final class ToastConsumer implements Consumer {

    final Context context;

    ToastConsumer(Context context) {
        this.context = context;
    }

    @Override
    public void accept(Object message) throws Exception {
        showToast((String) message);
    }

    public void showToast(String message) throws Exception {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
