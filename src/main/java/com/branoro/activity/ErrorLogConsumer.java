/*
 * Logs each error an Rx stream delivers through MLog.e; accept only forwards to logError, which
 * gives the same result when called directly.
 */
package com.branoro.activity;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class ErrorLogConsumer implements Consumer<Throwable> {

    final ModuleWebActivity activity;

    ErrorLogConsumer(ModuleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) throws Exception {
        logError(error);
    }

    public void logError(Throwable throwable) throws Exception {
        MLog.e(throwable);
    }
}
