/*
 * Adds the app's current language to each module server request as an HTTP header.
 */
package com.branoro.map.sdk.rest.interceptor;

import com.branoro.map.sdk.MapSDK;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the module server the app's language.
 */
public class MamLanguageInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Locale.toString joins the parts with underscores, for example zh_CN, and the header
        // takes the hyphen form zh-CN. header() replaces any Accept-Language already on the
        // request.
        return chain.proceed(chain.request().newBuilder()
                .header("Accept-Language", MapSDK.getLocale().toString().replace('_', '-'))
                .build());
    }
}
