package com.branoro.activity;

import android.app.Activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class TxtErrorConsumer  implements Consumer {
    final TxtDisplayActivity activity;

    TxtErrorConsumer(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        handleError((Throwable) o);
    }

    /**
     * Closes the screen: after the reload prompt, the activity returns RESULT_CANCELED and
     * finishes.
     */
    public void handleError(Throwable t)throws Exception{
        MLog.e(t);
        activity.showReload();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
