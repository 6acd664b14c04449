/*
 * Logs each Throwable it receives through the shared MLog utility, so it can serve as the error
 * handler of an RxJava subscription.
 */
package com.branoro.web.impl;

import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

class PermissionErrorConsumer implements Consumer<Throwable> {
    final IPermissionsImpl permissions;

    PermissionErrorConsumer(IPermissionsImpl permissions) {
        this.permissions = permissions;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        logError(throwable);
    }

    public void logError(Throwable throwable) throws Exception {
        MLog.e(throwable);
    }

}
