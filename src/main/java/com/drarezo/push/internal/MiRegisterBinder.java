/*
 * Registration callback used on MIUI and other ROMs: once MiPush registration succeeds, it binds
 * the token given at construction with the shared PushSdk builder.
 */
package com.drarezo.push.internal;

final class MiRegisterBinder implements MiPushManager.RegisterCallback {
    final String token;

    MiRegisterBinder(String token) {
        this.token = token;
    }

    @Override
    public void onRegistered() {
        PushBindManager.getInstance().bind(PushSdk.builder, token, true);
    }
}
