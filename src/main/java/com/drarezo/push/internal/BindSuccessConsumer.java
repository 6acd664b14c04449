/*
 * Result handler for the bind request from PushBindManager.bind, which sets the manager's bound
 * flag from the response and from whether the call was a bind or an unbind. Only the combination
 * of success true, a non-null response and code 0 gives bound true. Config is kept only for log
 * lines, where its toString masks the secrets.
 */
package com.drarezo.push.internal;

import com.drarezo.push.rest.BindResponse;

import io.reactivex.functions.Consumer;

class BindSuccessConsumer implements Consumer<BindResponse> {
    final PushBindManager manager;
    /**
     * False for unbind requests; then the response is not read and bound becomes false even when
     * the server answers with code 0.
     */
    final boolean success;
    final PushBuilder config;

    BindSuccessConsumer(PushBindManager pushBindManager, boolean success, PushBuilder config) {
        this.manager = pushBindManager;
        this.success = success;
        this.config = config;
    }

    @Override
    public void accept(BindResponse bindResponse) throws Exception {
        handleResponse(bindResponse);
    }

    public void handleResponse(final BindResponse pushBindResult) throws Exception {
        if (success) {
            if (pushBindResult != null) {
                if (pushBindResult.getCode() == 0) {
                    manager.bound = true;
                    Logger.debug("Push bind success: " + config.toString());
                } else {
                    manager.bound = false;
                    Logger.debug("Push bind failed: " + config.toString() + " pushBindResult: " + pushBindResult.getMessage());
                }
            } else {
                manager.bound = false;
                Logger.debug("Push bind failed: (pushBindResult is null) " + config.toString());
            }
        } else {
            manager.bound = false;
        }
    }
}
