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
     * Only hides the spinner and logs. The rest of the view state is left as it was.
     */
    public void onDisplayError(Throwable throwable) throws Exception{
        activity.hideLoading();
        MLog.e(throwable);
    }
}
