/*
 * Builds an OkHttp builder with 30-second connect and read timeouts. Its TLS layer accepts any
 * server certificate chain and any host name. The caller adds anything else and calls build.
 */
package com.drarezo.http;

import android.annotation.SuppressLint;
import android.content.Context;

import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * An OkHttp client that trusts every certificate and host name (servers with their own
 * certificates).
 */
public class UnsafeOkHttpClient {
    private static final int TIMEOUT_SECONDS = 30;

    @SuppressLint({"TrustAllX509TrustManager", "BadHostnameVerifier"})
    public static OkHttpClient.Builder getUnsafeOkHttpClientBuilder(Context context) {
        // Both check methods return without throwing, so every chain passes, and no issuers are
        // listed.
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and null randomness make init fall back to its defaults.
            sslContext.init(null, new TrustManager[]{trustAll}, null);
            // OkHttp takes the trust manager alongside the socket factory.
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustAll);
        } catch (Exception e) {
            // Checked exceptions from the TLS setup are rethrown unchecked.
            throw new RuntimeException(e);
        }
        return builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Accepts every host name, whatever the certificate names.
                return true;
            }
        });
    }
}
