/*
 * Subscription hook of the text chain. It shows the loading spinner, passing false to showLoading,
 * when the chain is subscribed.
 */
package com.branoro.activity;

import io.reactivex.functions.Consumer;

import org.reactivestreams.Subscription;

class TxtShowLoadingConsumer  implements Consumer<Subscription> {
    final TxtDisplayActivity activity;

    TxtShowLoadingConsumer(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Subscription subscription) throws Exception {
        onSubscribe(subscription);
    }

    public void onSubscribe(Subscription subscription)throws Exception{
        activity.showLoading(false);
    }
}
