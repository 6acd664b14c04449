/*
 * Source for the text screen's chain: on subscription it emits one value, whether NetworkUtil
 * reports a network for the activity's context, then completes.
 */
package com.branoro.activity;

import com.branoro.config.NetworkUtil;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

class NetworkStateSubscribe  implements FlowableOnSubscribe<Boolean> {
    final TxtDisplayActivity activity;

    NetworkStateSubscribe(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
        e.onNext(NetworkUtil.isNetworkAvailable(activity.context));
        e.onComplete();
    }
}
