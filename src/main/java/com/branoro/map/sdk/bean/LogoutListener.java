/*
 * Receives the outcome of ModuleCore.logout: the server's result, or the error.
 */
package com.branoro.map.sdk.bean;

import com.drarezo.http.result.Result;

public interface LogoutListener {
    void afterLogout(Result result);

    void onFailed(Throwable e);
}
