/*
 * Token callback used on EMUI: when Huawei delivers a token, it binds the token given at
 * construction, with the shared PushSdk builder, as a successful bind.
 */
package com.drarezo.push.internal;

final class HuaweiTokenBinder implements HuaweiPushManager.TokenCallback {
    final String token;

    HuaweiTokenBinder(String token) {
        this.token = token;
    }

    @Override
    public void onToken(String hwtoken) {
        PushBindManager.getInstance().bind(PushSdk.builder, token, true);
    }
}
