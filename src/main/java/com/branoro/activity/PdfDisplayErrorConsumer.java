package com.branoro.activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class PdfDisplayErrorConsumer implements Consumer {
    final PdfDisplayActivity activity;

    PdfDisplayErrorConsumer(PdfDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Object o) throws Exception {
        onDisplayError((Throwable) o);
    }

    /**
     * Hides the spinner, logs and shows the reload layout.
     */
    public void onDisplayError(Throwable throwable) throws Exception{
        activity.hideLoading();
        MLog.e(throwable);
        activity.showReload();
    }
}
