package com.branoro.activity;

import android.app.Activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class TxtErrorConsumer  implements Consumer<Throwable> {
    final TxtDisplayActivity activity;

    TxtErrorConsumer(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable t) throws Exception {
        handleError(t);
    }

    /**
     * Shows the reload prompt; the activity stays open and returns RESULT_CANCELED when closed.
     */
    public void handleError(Throwable t)throws Exception{
        MLog.e(t);
        activity.showReload();
        activity.setResult(Activity.RESULT_CANCELED);
    }
}
