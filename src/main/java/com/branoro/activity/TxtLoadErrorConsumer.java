package com.branoro.activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class TxtLoadErrorConsumer  implements Consumer<Throwable>{
    final TxtDisplayActivity activity;
    TxtLoadErrorConsumer(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        onLoadError(throwable);
    }

    /**
     * Shows the reload prompt and logs; the activity stays open, as with TxtErrorConsumer.
     */
    public void onLoadError(Throwable throwable) throws Exception{
        activity.showReload();
        MLog.e(throwable);
    }
}
