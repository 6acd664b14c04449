/*
 * Sends bind and unbind requests for the device's push identity and tracks whether the last one
 * succeeded. bind fills a BindRequest from the ROM and the given token and sends it through a
 * PushRestClient built lazily over a cached Retrofit and OkHttp client; the result handlers then
 * set the shared bound flag on the main thread. The Retrofit build reads config, so bind has to
 * set config before the client is first created. PushSdk.push reads isBound to skip registration
 * once bound.
 */
package com.drarezo.push.internal;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.drarezo.push.rest.BindRequest;
import com.drarezo.push.rest.PushRestClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PushBindManager {

    /**
     * Replaced on every bind call. Its root URL is read only when Retrofit is first built, so a
     * later rootUrl change has no effect.
     */
    PushBuilder config;
    /**
     * 绑定状态
     */
    boolean bound;

    private static PushBindManager INSTANCE = new PushBindManager();

    public static PushBindManager getInstance() {
        return INSTANCE;
    }

    private PushBindManager() {
    }

    /**
     * 绑定或解绑
     */
    public void bind(final PushBuilder config, final String appName, boolean success) {

        this.config = config;

        // appName is the token string that callers pass to push or unbind. Example: bind(cfg,
        // "abc", true) on MIUI sends app name "abc", account id "abc" and account token "MIUI";
        // the matching unbind sends account id "" with the same app name and token.
        final BindRequest request = new BindRequest();
        final BindRequest.Account account = new BindRequest.Account();

        //绑定token of rom, 如未绑定成功，删除绑定，token为空
        if (success) {
            switch (config.getRom()) {
                case EMUI:
                    // On EMUI the id is the token HuaweiPushManager stored when its BelongEvent
                    // arrived, not appName.
                    account.setId(HuaweiPushManager.getInstance().getToken());
                    break;
                case MIUI:
                default:
                    account.setId(appName);
                    break;
            }
        } else {
            account.setId("");
        }
        account.setToken(config.getRom().name());
        request.setAppName(appName);
        request.setAccount(account);
        // The request runs on the computation scheduler, and bound is updated on the main thread.
        // bind returns before the outcome is known.
        getRestClient().bind(request)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BindSuccessConsumer(this, success, config), new BindErrorConsumer(this));
    }

    private PushRestClient restClient;

    public PushRestClient getRestClient() {
        if (restClient == null) {
            restClient = createRetrofit().create(PushRestClient.class);
        }
        return restClient;
    }

    private Retrofit retrofit;

    private Retrofit createRetrofit() {
        SSLSocketFactory sslSocketFactory = null;
        if (retrofit == null) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Request and status lines only: the headers carry the authorization, the body the token.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

            X509TrustManager trustManager = null;
            try {
                TrustManagerFactory trustManagerFactory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with a null KeyStore uses the platform's default trusted
                // certificates; the first X509TrustManager found is kept.
                trustManagerFactory.init((KeyStore) null);
                for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        trustManager = (X509TrustManager) tm;
                        break;
                    }
                }
                if (trustManager != null) {
                    TrustManager[] trustManagers = {trustManager};
                    SSLContext sslContext = SSLContext.getInstance("SSL");
                    sslContext.init(null, trustManagers, new SecureRandom());
                    sslSocketFactory = sslContext.getSocketFactory();
                }
            } catch (Exception e) {
            }
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
            // The logging interceptor sits at network level and sees what goes on the wire;
            // AuthInterceptor, built with this manager, is an application interceptor.
            builder.readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(loggingInterceptor)
                    .addInterceptor(new AuthInterceptor(this));
            // The custom factory, HTTP/1.1 only and PushHostnameVerifier are used only when a
            // trust manager was found. If none is found or any step throws, sslSocketFactory stays
            // null and OkHttp keeps its own defaults.
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory, trustManager)
                        .protocols(Collections.<Protocol>singletonList(Protocol.HTTP_1_1))
                        .hostnameVerifier(new PushHostnameVerifier(this));
            }
            OkHttpClient okHttpClient = builder.build();

            // The RxJava2 adapter lets PushRestClient return the reactive type that bind
            // subscribes to; Gson converts the request and response bodies.
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(config.getRootUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * 获取绑定状态
     *
     * @return
     */
    public boolean isBound() {
        // False until a bind succeeds; set back to false by any failed or unbind result, by the
        // error handler and by PushSdk.unbind.
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
}
