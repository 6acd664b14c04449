/*
 * Runs on every request of the client it is added to. It reads the authorization from the
 * manager's config on each call, so a change applies to the next request, and it adds the header
 * only when that value is not null.
 */
package com.drarezo.push.internal;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every push server request with the builder's authorization (baseAppkey:masterSecret), as
 * HTTP Basic.
 */
class AuthInterceptor implements Interceptor {
    final PushBindManager manager;

    AuthInterceptor(PushBindManager pushBindManager) {
        this.manager = pushBindManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String authorization = manager.config.getAuthorization();
        if (authorization != null) {
            byte[] bytes = authorization.getBytes(Charset.forName("UTF-8"));
            // header replaces any Authorization already on the request; for example "key:secret"
            // is sent as "Basic a2V5OnNlY3JldA==".
            request = request.newBuilder()
                    .header("Authorization", "Basic " + Base64.encodeToString(bytes, Base64.NO_WRAP))
                    .build();
        }
        // Without an authorization the request goes on unchanged.
        return chain.proceed(request);
    }
}
