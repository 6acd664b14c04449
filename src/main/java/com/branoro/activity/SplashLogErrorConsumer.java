/*
 * Error consumer for the splash activity that only logs the throwable through MLog and leaves the
 * screen unchanged.
 */
package com.branoro.activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class SplashLogErrorConsumer implements Consumer<Throwable> {
    final SplashActivity activity;

    SplashLogErrorConsumer(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        logError(throwable);
    }

    public void logError(Throwable throwable) throws Exception{
        MLog.e(throwable);
    }
}
