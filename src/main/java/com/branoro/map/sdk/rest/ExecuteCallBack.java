package com.branoro.map.sdk.rest;

import com.drarezo.http.error.AccessTokenExpiredException;

/**
 * Work that needs a valid access token; MapSDK.compact logs in again and repeats it once.
 */
public interface ExecuteCallBack {
    void doExecute() throws AccessTokenExpiredException;
}
