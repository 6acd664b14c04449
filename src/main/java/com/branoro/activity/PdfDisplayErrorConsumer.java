/*
 * Error handler for the PDF display chain. Its accept only delegates to onDisplayError, so that
 * method alone decides how a failed display is reported.
 */
package com.branoro.activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class PdfDisplayErrorConsumer implements Consumer<Throwable> {
    final PdfDisplayActivity activity;

    PdfDisplayErrorConsumer(PdfDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        onDisplayError(throwable);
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
