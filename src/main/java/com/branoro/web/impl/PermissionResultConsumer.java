/*
 * Forwards each Boolean permission result it receives as an RxJava consumer to the given
 * callback's onResult; with a null callback every result is dropped silently.
 */
package com.branoro.web.impl;

import com.branoro.web.cb.IPermissionCallback;

import io.reactivex.functions.Consumer;

class PermissionResultConsumer implements Consumer<Boolean> {
    final IPermissionsImpl permissions;
    final IPermissionCallback callback;

    PermissionResultConsumer(IPermissionsImpl permissions, IPermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void accept(Boolean granted) throws Exception {
        dispatchResult(granted);
    }

    public void dispatchResult(Boolean granted) throws Exception {
        if (callback != null) {
            callback.onResult(granted);
        }
    }

}
