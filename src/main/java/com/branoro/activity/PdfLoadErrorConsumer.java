/*
 * Error handler for the PDF load chain that only hides the spinner and logs. Unlike
 * PdfDisplayErrorConsumer, it does not show the reload layout.
 */
package com.branoro.activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class PdfLoadErrorConsumer implements Consumer<Throwable> {
    final PdfDisplayActivity activity;

    PdfLoadErrorConsumer(PdfDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        onLoadError(throwable);
    }

    public void onLoadError(Throwable throwable) throws Exception{
        activity.hideLoading();
        MLog.e(throwable);
    }
}
