/*
 * Failure listener for the Huawei client: it logs every error code, but only errors that the
 * library reports as user-resolvable are passed on, as a sticky IntPayload on the default
 * EventBus.
 */
package com.drarezo.push.internal;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;

import com.drarezo.push.event.IntPayload;

import org.greenrobot.eventbus.EventBus;

class HuaweiConnectionFailedListener implements HuaweiApiClient.OnConnectionFailedListener {
    final HuaweiPushManager manager;

    HuaweiConnectionFailedListener(HuaweiPushManager huaweiPushManager) {
        this.manager = huaweiPushManager;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Logger.debug("Huawei error code：" + result.getErrorCode());
        // 检查错误是否可以解决
        if (HuaweiApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
            int errorCode = result.getErrorCode();
            // Sticky, so a subscriber that registers later still receives the code;
            // HuaweiPushManager.resolveError removes it after starting the resolution.
            EventBus.getDefault().postSticky(new IntPayload(errorCode));
            //解决完成后，在resolve error回调中调用连接接口
        }
    }
}
