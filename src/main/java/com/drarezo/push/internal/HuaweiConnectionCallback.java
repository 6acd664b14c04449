/*
 * Connection callbacks for the Huawei Mobile Services client built in HuaweiPushManager.connect: a
 * successful connection starts the push token request, and a suspended connection is reconnected
 * at once through the manager's current client.
 */
package com.drarezo.push.internal;

import com.huawei.hms.api.HuaweiApiClient;

class HuaweiConnectionCallback implements HuaweiApiClient.ConnectionCallbacks {
    final HuaweiPushManager manager;

    HuaweiConnectionCallback(HuaweiPushManager huaweiPushManager) {
        this.manager = huaweiPushManager;
    }

    @Override
    public void onConnected() {
        Logger.debug("HuaWei onConnected");
        manager.requestToken();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Logger.debug("HuaWei onConnectionSuspended");
        manager.client.connect();
    }
}
