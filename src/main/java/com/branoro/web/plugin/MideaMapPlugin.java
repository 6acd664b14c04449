/*
 * Exposes map actions to a Cordova web page. Each execute call dispatches on the action string. It
 * either hands coordinates to an external map app through a VIEW intent built from a URI, or
 * forwards location and POI requests to the remote interface from WebAidlManager, answering
 * through the CallbackContext. A location fix with an address is saved as JSON in preferences.
 * handldFetchLocationFaild replays that saved fix when a later lookup fails or has no address, so
 * the page gets the last stored position instead of an error.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.branoro.common.sdk.log.MLog;
import com.branoro.map.R;
import com.branoro.map.sdk.util.PreferencesUtil;
import com.branoro.web.WebAidlManager;
import com.branoro.web.cb.IMapOnceCallback;
import com.branoro.web.cb.IPoiCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MideaMapPlugin extends CordovaPlugin{

    /**
     * Overwritten on every execute call, so it refers to the latest request; the asynchronous
     * location and POI callbacks use the captured callbackContext parameter instead, keeping each
     * answer tied to its own request.
     */
    CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.mCallbackContext = callbackContext;
        final Activity activity = cordova.getActivity();
        if(action.equals("navTo")){
            try {
                // Fetching the app name is a remote call, which is why the outer catch handles
                // RemoteException; the name fills the URI's sourceApplication parameter.
                String appName =  WebAidlManager.getInterface().getIApplication().getAppName();
                // optDouble yields NaN for a missing or non-numeric entry, so a short args array
                // puts "NaN" into the URI instead of throwing; arguments come as longitude then
                // latitude, while the URI lists lat before lon.
                Double dlon = args.optDouble(0);
                Double dlat = args.optDouble(1);
                String dname = args.length() > 2 ? args.getString(2) : "";
                String uri = null;
                // Example: args [116.397, 39.908, "Station"] give
                // poiname=Station&lat=39.908&lon=116.397, since %s prints each Double with its
                // toString.
                try {
                    // 注意dlon,dlat,dname的顺序
                    uri = String.format(
                            "androidamap://viewMap?sourceApplication=%s&poiname=%s&lat=%s&lon=%s&dev=0",
                            appName, Uri.encode(dname), dlat, dlon);
                    Intent intent = new Intent("android.intent.action.VIEW",
                            android.net.Uri.parse(uri));

                    intent.addCategory("android.intent.category.DEFAULT");
                    // Pinning the package makes only that app eligible; if it is absent,
                    // startActivity throws ActivityNotFoundException, which the inner catch turns
                    // into an error reply.
                    intent.setPackage("com.autonavi.minimap");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    MLog.e(e);
                    // This error is the only reply navTo can send; a successful launch sends
                    // nothing back to the page.
                    mCallbackContext.error(activity.getString(R.string.tips_baidumap_fail));
                }
            } catch (RemoteException e) {
                MLog.e(e);
            }
            return true;
        }else if(action.equals("navToWithFrom")){
            try {
                String appName =  WebAidlManager.getInterface().getIApplication().getAppName();
                // Arguments are destination lon/lat at 0 and 1, start lon/lat at 2 and 3, and an
                // optional destination name at 4 that falls back to a fixed label; the start name
                // is always a fixed label.
                Double dlon = args.optDouble(0);
                Double dlat = args.optDouble(1);
                Double slon = args.optDouble(2);
                Double slat = args.optDouble(3);

                String dname = args.length() > 4 ? args.getString(4) : "目的地";
                String sname = "我的位置";
                String uri = null;
                // 注意dlon,dlat,dname的顺序
                uri = String.format(
                        "androidamap://route?sourceApplication=%s&slat=%s&slon=%s&sname=%s&dlat=%s&dlon=%s&dname=%s&dev=0&m=0&t=1",
                        appName, slat, slon, sname, dlat, dlon, Uri.encode(dname));
                // Example: args [116.4, 39.9, 116.3, 39.8] give slat=39.8&slon=116.3 and
                // dlat=39.9&dlon=116.4, with the encoded default destination name; only dname
                // passes through Uri.encode.
                Intent intent = new Intent("android.intent.action.VIEW",
                        android.net.Uri.parse(uri));

                intent.addCategory("android.intent.category.DEFAULT");
                intent.setPackage("com.autonavi.minimap");
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A missing app is handled apart from other failures: a dialog offers a store page
                // for the package through a market: URI, cancel only closes it, and the page
                // receives no callback in this case.
                new AlertDialog.Builder(cordova.getActivity())
                        .setMessage("尚未安装高德")
                        .setPositiveButton("去安装",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Uri uri = Uri.parse("market://details?id="
                                                + "com.autonavi.minimap");
                                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                        activity.startActivity(it);
                                    }
                                }).setNegativeButton("取消", null).create().show();
            } catch (Exception e) {
                MLog.e(e);
                // Any other exception, including a RemoteException from getAppName, ends here and
                // reports the error string.
                mCallbackContext.error(activity.getString(R.string.tips_baidumap_fail));
            }
            return true;

        }else if (action.equals("location")){
            try {
                // The request is asynchronous: execute returns true at once and the page is
                // answered later from the remote callback, through the captured callbackContext.
                WebAidlManager.getInterface().getIMap().location(new IMapOnceCallback.Stub(){
                    @Override
                    public void onResult(double longitude, double latitude, String formattedAddress, String province, String city, String cityCode, String district, String street) throws RemoteException {
                        // A result with an empty address counts as a failure even if it carries
                        // coordinates, so it goes to the saved-fix fallback.
                        if(!TextUtils.isEmpty(formattedAddress)) {
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("longitude", longitude);
                                obj.put("latitude", latitude);
                                obj.put("address", formattedAddress);
                                obj.put("province", province);
                                obj.put("city", city);
                                obj.put("citycode", cityCode);
                                obj.put("district", district);
                                obj.put("street", street);
                                // Each good result is saved under this key before the reply; the
                                // saved JSON has the same fields as the live reply, so a fallback
                                // answer looks the same to the page.
                                PreferencesUtil.setValue(activity, "MideaMapPluginLocation", obj.toString());
                                if(callbackContext != null) {
                                    callbackContext.success(obj);
                                }
                            }catch (JSONException e){
                                e.printStackTrace();

                                handldFetchLocationFaild(activity, callbackContext);
                            }
                        }else{
                            handldFetchLocationFaild(activity, callbackContext);
                        }
                    }

                    @Override
                    public void onFail() throws RemoteException {
                        handldFetchLocationFaild(activity, callbackContext);
                    }
                });
            } catch (RemoteException e) {
                MLog.e(e);
            }
            return true;
        }else if("startUpdatingLocation".equals(action)){
            try {
                // With no argument the interval is 2000; optLong turns a non-numeric first
                // argument into 0. The value is passed to the remote call unchanged.
                long interval = args.length() > 0 ? args.optLong(0) : 2000;
                WebAidlManager.getInterface().getIMap().startUpdatingLocation(interval);
                // Success is sent once, right after the start request returns; a remote failure is
                // only logged and leaves the page without a reply.
                mCallbackContext.success();
            }catch (Exception e){
                MLog.e(e);
            }
            return true;
        }else if("stopUpdatingLocation".equals(action)){
            try{
                WebAidlManager.getInterface().getIMap().stopUpdatingLocation();
            }catch (Exception e){
                MLog.e(e);
            }finally {
                // The finally block sends success even when the remote stop call throws.
                mCallbackContext.success();
            }
            return true;
        }else if("getPois".equals(action)){
            try {
                // Positional arguments are keyword, start index, page size, latitude, longitude
                // and city; missing ones become "", 0 or NaN. Latitude precedes longitude here,
                // the reverse of the navigation actions.
                String keyword = args.optString(0);
                int startIndex = args.optInt(1);
                int pageSize = args.optInt(2);
                double lat = args.optDouble(3);
                double lng = args.optDouble(4);
                String city = args.optString(5);
                WebAidlManager.getInterface().getIMap().poiSearch(keyword, startIndex, pageSize, lat, lng, city, new IPoiCallback.Stub() {
                    @Override
                    public void onResult(String poiResultJson) throws RemoteException {
                        // The remote JSON string goes to the page unchanged; a null result becomes
                        // an error with an empty message.
                        if (poiResultJson == null) {
                            callbackContext.error("");
                        } else {
                            callbackContext.success(poiResultJson);
                        }
                    }
                });
            }catch (Exception e){
                MLog.e(e);
            }
            return true;
        }
        // Returning false makes Cordova report the action to the page as invalid.
        return false;
    }

    /**
     * Runs on the remote callback path. When a fix has been saved, it is parsed and sent as
     * success; when nothing is saved, the page gets the location failure message. A saved value
     * that fails to parse is printed and no reply is sent.
     */
    final void handldFetchLocationFaild(Activity activity, CallbackContext callbackContext){
        String locationInfo = PreferencesUtil.getValue(activity, "MideaMapPluginLocation", "");
        if(!TextUtils.isEmpty(locationInfo)) {
            try {
                JSONObject obj = new JSONObject(locationInfo);
                if(callbackContext != null) {
                    callbackContext.success(obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            if(callbackContext != null) {
                callbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_location_fail));
            }
        }
    }
}
