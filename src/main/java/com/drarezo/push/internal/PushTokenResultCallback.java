/*
 * Result callback that requestToken attaches to the Huawei token request; it keeps a manager
 * reference but reads nothing from the result.
 */
package com.drarezo.push.internal;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.TokenResult;

class PushTokenResultCallback implements ResultCallback<TokenResult> {
    @Override
    public void onResult(TokenResult result) {
        // token 通过 BelongEvent 事件返回
    }

    final HuaweiPushManager manager;

    PushTokenResultCallback(HuaweiPushManager huaweiPushManager) {
        this.manager = huaweiPushManager;
    }

}
