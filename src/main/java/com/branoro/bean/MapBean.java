/*
 * Wraps the AMap location and POI search SDKs in a process-wide singleton built on the application
 * context. Each public entry point first requests the coarse and fine location permissions through
 * RxPermissionsUtils and does its work in the subscriber. location() runs a short-lived client
 * that answers one fix through LocationOnceCallBack, and poiSearch() returns nearby places as a
 * JSON string through POICallBack. startUpdatingLocation() keeps a client in a field that posts
 * every update as an UpdatingMapLocationEvent on EventBus until stopUpdatingLocation() ends it.
 * The locationOption field is overwritten by whichever request ran last.
 */
package com.branoro.bean;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.map.sdk.event.UpdatingMapLocationEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public class MapBean {
    AMapLocationClient locationClient;
    AMapLocationClientOption locationOption;
    Context context;
    /**
     * The last successful one-shot fix; only location() writes it.
     */
    AMapLocation lastLocation;
    private static MapBean instance;

    private MapBean(Context context) {
        this.context = context;
    }

    /**
     * The first caller decides the stored context, and its application context is what is kept;
     * later calls ignore their context argument.
     */
    public static MapBean getInstance(Context context) {
        if (instance == null) {
            instance = new MapBean(context.getApplicationContext());
        }
        return instance;
    }

    public void location(LocationOnceCallBack callBack) {
        RxPermissionsUtils.request(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Each request keeps its own client and callback, so overlapping requests are each
                // answered and torn down; the client field is startUpdatingLocation's alone.
                final AMapLocationClient locationClient = new AMapLocationClient(context);
                // The option repeats every 2000 ms, but the listener tears the client down on its
                // first callback, so only one result reaches the callback.
                locationOption = buildOption(2000);
                AMapLocationListener locationListener = new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        try {
                            // An error code of 0 marks a usable fix; any other code, or a null
                            // location, ends in onFail, and the code is logged when a location
                            // object exists.
                            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                                //定位一次就 移除
                                lastLocation = aMapLocation;
                                if (lastLocation != null) {
                                    if (callBack != null) {
                                        callBack.onResult(lastLocation);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onFail();
                                    }
                                }
                            } else {
                                //定位失败
                                if (aMapLocation != null)
                                    Log.e("AMapLocation", "onError errorCode:" + aMapLocation.getErrorCode());
                                if (callBack != null) {
                                    callBack.onFail();
                                }
                            }
                        } catch (Exception e) {
                            MLog.e(e);
                        } finally {
                            // Teardown runs after success, failure or exception alike.
                            locationClient.getLastKnownLocation();
                            locationClient.stopLocation();
                            locationClient.unRegisterLocationListener(this);//取消监听
                            locationClient.onDestroy();
                        }
                    }
                };
                // The listener and option are set before startLocation so the first fix already
                // reaches this listener.
                locationClient.setLocationListener(locationListener);
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
            }
        });
    }

    //统一设置定位参数
    final AMapLocationClientOption buildOption(long interval) {
        // Shared settings for both location modes: high-accuracy mode, address lookup, active
        // Wi-Fi scanning, mock locations refused, and repeating updates at the given interval in
        // milliseconds.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Repeating mode is kept even for location(), which ends its client itself after the first
        // callback.
        option.setOnceLocation(false);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(interval);
        return option;
    }

    /**
     * Searches around the given latitude and longitude within the given city, paged by pageSize
     * and pageIndex; an exception inside the listener is only logged.
     */
    public void poiSearch(final String keyword, final int pageSize, final int pageIndex, final double latitude, final double longitude, final String city, POICallBack callback) {
        RxPermissionsUtils.request(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The second argument limits results to a fixed '|'-separated list of place
                // categories, and the keyword and city narrow them further.
                PoiSearch.Query query = new PoiSearch.Query(keyword, "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|公共设施", city);
                query.setPageSize(pageSize);
                query.setPageNum(pageIndex);

                PoiSearch poiSearch = new PoiSearch(context, query);
                // This point becomes the centre of a circular bound of radius 5000 metres, so only
                // places near the given coordinates are returned.
                LatLonPoint lp = new LatLonPoint(latitude, longitude);
                //设置搜索的中心点
                poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000));

                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int errorCode) {
                        try {
                            // A null result (a failed search) is answered with null; the error code
                            // is not read.
                            if (callback != null && null != poiResult) {
                                ArrayList<PoiItem> poiItems = poiResult.getPois();
                                // When the result has no item list, neither branch calls the
                                // callback.
                                if (null != poiItems) {
                                    JSONArray places = new JSONArray();
                                    for (PoiItem poiItem : poiItems) {
                                        JSONObject place = new JSONObject();
                                        place.put("poiId", poiItem.getPoiId());
                                        LatLonPoint point = poiItem.getLatLonPoint();
                                        place.put("longitude", point.getLongitude());
                                        place.put("latitude", point.getLatitude());

                                        // The address is a plain concatenation of the province,
                                        // city, area name and snippet, with no separator between
                                        // them.
                                        place.put("address", poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
                                        place.put("province", poiItem.getProvinceName());
                                        place.put("city", poiItem.getCityName());
                                        place.put("citycode", poiItem.getCityCode());
                                        place.put("title", poiItem.getTitle());

                                        places.put(place);
                                    }
                                    // One JSON object per item in the requested page, serialized
                                    // as a single string.
                                    callback.onResult(places.toString());
                                }
                            } else if (callback != null) {
                                callback.onResult(null);
                            }
                        } catch (Exception e) {
                            MLog.e(e);
                        }
                    }

                    @Override
                    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int errorCode) {

                    }
                });
                // Returns at once; onPoiSearched runs later, when the search completes.
                poiSearch.searchPOIAsyn();//异步搜索
            }
        });
    }

    public void startUpdatingLocation(long interval) {
        RxPermissionsUtils.request(context, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // A client started before is stopped, so stopUpdatingLocation reaches every update.
                stopUpdatingLocation();
                locationClient = new AMapLocationClient(context);
                // The interval comes from the caller in milliseconds; for example, 5000 asks for a
                // fix about every five seconds.
                locationOption = buildOption(interval);
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // A null location only sets errorInfo and posts no event, while every
                            // non-null location posts exactly one event.
                            if (null == aMapLocation) {
                                jsonObject.put("errorInfo", "OnError location is null");
                            } else {
                                // Success puts the coordinates and address parts, with the road
                                // under "street"; error code 4 and any other non-zero code both
                                // post only errorInfo, and those other codes are logged first.
                                if (aMapLocation.getErrorCode() == 0) {
                                    // 定位成功
                                    jsonObject.put("longitude", aMapLocation.getLongitude());
                                    jsonObject.put("latitude", aMapLocation.getLatitude());
                                    jsonObject.put("address", aMapLocation.getAddress());
                                    jsonObject.put("province", aMapLocation.getProvince());
                                    jsonObject.put("city", aMapLocation.getCity());
                                    jsonObject.put("citycode", aMapLocation.getCityCode());
                                    jsonObject.put("district", aMapLocation.getDistrict());
                                    jsonObject.put("street", aMapLocation.getRoad());

                                    EventBus.getDefault().post(new UpdatingMapLocationEvent(jsonObject.toString()));
                                } else if (aMapLocation.getErrorCode() == 4) {
                                    jsonObject.put("errorInfo", aMapLocation.getErrorInfo());
                                    EventBus.getDefault().post(new UpdatingMapLocationEvent(jsonObject.toString()));
                                } else {
                                    Log.e("AMapLocation", "onError errorCode:" + aMapLocation.getErrorCode());
                                    jsonObject.put("errorInfo", aMapLocation.getErrorInfo());

                                    EventBus.getDefault().post(new UpdatingMapLocationEvent(jsonObject.toString()));
                                }
                            }
                        } catch (JSONException e) {
                            // Only JSON errors are caught here, and the event for that update is
                            // then not posted.
                            e.printStackTrace();
                        }
                    }
                });
                locationClient.setLocationOption(locationOption);
                locationClient.startLocation();
            }
        });
    }

    /**
     * The null checks cover calls made before any startUpdatingLocation(). Exceptions are logged, not
     * thrown.
     */
    public void stopUpdatingLocation() {
        // Afterwards the field still points at the destroyed client until the next
        // startUpdatingLocation replaces it.
        try {
            if (locationClient != null)
                locationClient.stopLocation();
            if (locationClient != null)
                locationClient.onDestroy();
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * location() calls at most one of these per request: onResult with a fix whose error code was
     * 0, or onFail otherwise.
     */
    public interface LocationOnceCallBack {
        void onResult(AMapLocation aMapLocation);

        void onFail();
    }

    /**
     * results is a JSON array of objects with poiId, longitude, latitude, address, province, city,
     * citycode and title, or null when the search failed.
     */
    public interface POICallBack {
        void onResult(String results);
    }
}
