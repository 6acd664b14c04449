/*
 * Subscription hook of the PDF chain. It shows the loading spinner, passing false to showLoading,
 * when the chain is subscribed.
 */
package com.branoro.activity;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

class PdfShowLoadingConsumer implements Consumer<Subscription> {
    final PdfDisplayActivity activity;

    PdfShowLoadingConsumer(PdfDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Subscription subscription) throws Exception {
        onSubscribe(subscription);
    }

    public void onSubscribe(Subscription subscription) throws Exception{
        activity.showLoading(false);
    }
}
