/*
 * Error handler for the bind request from PushBindManager.bind: any failure marks the manager
 * unbound and logs the message, where String.valueOf turns a null message into the text null.
 */
package com.drarezo.push.internal;

import io.reactivex.functions.Consumer;

class BindErrorConsumer implements Consumer<Throwable> {
    final PushBindManager manager;

    BindErrorConsumer(PushBindManager pushBindManager) {
        this.manager = pushBindManager;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        handleError(throwable);
    }

    public void handleError(Throwable error) throws Exception {
        manager.bound = false;
        Logger.error(String.valueOf(error.getMessage()));
    }
}
