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
    public void accept(Boolean aBoolean) throws Exception {
        dispatchResult(aBoolean);
    }

    public void dispatchResult(Boolean aBoolean) throws Exception {
        if (callback != null) {
            callback.onResult(aBoolean);
        }
    }

}
