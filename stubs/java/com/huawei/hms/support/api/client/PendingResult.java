package com.huawei.hms.support.api.client;

/**
 * Stand-in for the Huawei HMS push client (HMS 2.x): a request whose result comes later.
 */
public interface PendingResult<R> {
    void setResultCallback(ResultCallback<R> callback);
}
