/*
 * Supplies the common header parameters for module server requests by reading the SDK's current
 * app key and access token on each call. It adds no query or body parameters of its own.
 */
package com.branoro.map.sdk.rest.interceptor;

import android.text.TextUtils;

import com.branoro.map.sdk.MapSDK;
import com.drarezo.http.interceptor.CommonParamsInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app key and, once logged in, the access token with every module server request.
 */
public class MapRestInterceptor extends CommonParamsInterceptor {

    @Override
    public Map<String, String> getQueryParams() {
        return null;
    }

    @Override
    public Map<String, String> getHeaderParams() {
        // A fresh map is built for every request, so a token set or cleared since the last call
        // takes effect at once.
        Map<String, String> headers = new HashMap<>();
        // A null or empty key or token is left out rather than sent empty, so requests made before
        // login carry no accessToken header.
        if (!TextUtils.isEmpty(MapSDK.getBaseAppKey())) {
            headers.put("appKey", MapSDK.getBaseAppKey());
        }
        if (!TextUtils.isEmpty(MapSDK.getAccessToken())) {
            headers.put("accessToken", MapSDK.getAccessToken());
        }
        return headers;
    }

    @Override
    public Map<String, String> getBodyParams() {
        return null;
    }
}
