package com.branoro.activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

/**
 * Error end of the load chain. It hides the spinner and logs, but shows no reload prompt.
 */
class PdfLoadErrorConsumer implements Consumer {
    final PdfDisplayActivity activity;

    PdfLoadErrorConsumer(PdfDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        onLoadError((Throwable) o);
    }

    public void onLoadError(Throwable throwable) throws Exception{
        activity.hideLoading();
        MLog.e(throwable);
    }
}
