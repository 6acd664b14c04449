/*
 * Error end of the Rx chains in DownloadActivity: it logs the failure and shows the empty state.
 */
package com.branoro.course.ui;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class CourseListErrorConsumer implements Consumer<Throwable> {
    final DownloadActivity activity;

    CourseListErrorConsumer(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        onError(throwable);
    }

    public void onError(Throwable throwable) throws Exception {
        MLog.e(throwable);
        // A null list makes refreshUI show the empty layout and hide the list.
        activity.refreshUI(null, false);
    }
}
