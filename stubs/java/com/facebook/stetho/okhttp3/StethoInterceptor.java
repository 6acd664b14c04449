package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stands in for Stetho's OkHttp interceptor (com.facebook.stetho:stetho-okhttp3), which shows the
 * traffic in Chrome's developer tools; no such tools here, so requests pass unchanged.
 */
public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
