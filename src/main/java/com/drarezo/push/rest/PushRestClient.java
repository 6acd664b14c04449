package com.drarezo.push.rest;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The push server. One call binds (account id set) and unbinds (account id empty).
 */
public interface PushRestClient {

    @POST("push/bind")
    Observable<BindResponse> bind(@Body BindRequest request);
}
