/*
 * Declares the module server's calls as Retrofit methods, each returning an RxJava Observable of
 * the drarezo Result wrapper. The calls cover login and automatic login, logout, the module list,
 * favorites and the update check. Results come back typed by the classes in rest.result.
 */
package com.branoro.map.sdk.rest;

import com.branoro.map.sdk.rest.result.CheckUpdate;
import com.branoro.map.sdk.rest.result.GetWidgets;
import com.branoro.map.sdk.rest.result.PwdLogin;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The module server's REST API, relative to the base URL. The access token and app key travel in
 * headers (MapRestInterceptor).
 */
public interface MapRestClient {

    /**
     * Login fields go form-encoded as a map, so the caller chooses the field names. The same holds
     * for autoLogin below.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Result<PwdLogin>> pwdLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/autoLogin")
    Observable<Result<PwdLogin>> autoLogin(@FieldMap Map<String, String> params);

    @POST("user/logout")
    Observable<Result> logout();

    @GET("widgets")
    Observable<Result<GetWidgets>> getWidgets();

    /**
     * This overload asks for the public module list by platform, app key and version given as
     * query parameters, not by the logged-in user.
     */
    @GET("widgets/public")
    Observable<Result<GetWidgets>> getWidgets(@Query("platform") int platform, @Query("appKey") String appKey,
                                              @Query("appVersion") String appVersion);

    @FormUrlEncoded
    @POST("favorite/add")
    Observable<Result> addFavorite(@Field("identifiers") String[] identifiers);

    @FormUrlEncoded
    @POST("favorite/remove")
    Observable<Result> removeFavorite(@Field("identifiers") String[] identifiers);

    @FormUrlEncoded
    @POST("favorite/sort")
    Observable<Result> sort(@Field("identifiers") String[] identifiers);

    @GET("app/checkUpdate")
    Observable<Result<CheckUpdate>> checkUpdate(@Query("platform") int platform, @Query("appKey") String appKey,
                                                @Query("appVersion") String appVersion);
}
