/*
 * Shows the download screen's loading view whenever it is handed a Subscription; the subscription
 * itself is left as it is.
 */
package com.branoro.course.ui;

import org.reactivestreams.Subscription;

import io.reactivex.functions.Consumer;

class ShowLoadingOnSubscribe implements Consumer<Subscription> {
    final DownloadActivity activity;

    ShowLoadingOnSubscribe(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Subscription subscription) throws Exception {
        activity.showLoading();
    }
}
