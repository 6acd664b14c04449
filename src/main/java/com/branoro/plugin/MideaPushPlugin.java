/*
 * Exposes push registration to Cordova web pages. execute matches the action name, reads the uid
 * from the first argument, and then either initialises the push SDK for that uid or unbinds it,
 * answering through the callback. For "getPush" it only hands the callback to ModuleWebActivity so
 * later push data can be delivered on it. Unknown actions return false, which Cordova treats as an
 * invalid action.
 */
package com.branoro.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.push.internal.PushSdk;
import com.branoro.activity.ModuleWebActivity;
import com.branoro.common.sdk.util.URL;
import com.branoro.config2.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MideaPushPlugin extends CordovaPlugin {

    private final String JSON_CODE = "code";
    private final String JSON_DATA = "data";

    public MideaPushPlugin() {
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Context context = cordova.getActivity().getBaseContext();
        if ("registerPushService".equals(action)) {
            String uid = args.optString(0);
            // An absent first argument makes optString return the empty string, so it is rejected
            // here with an error.
            if (TextUtils.isEmpty(uid)) {
                callbackContext.error("请输入要绑定的uid值");
            } else {
                // The push server is the module server, at the saved base URL.
                PushSdk.init(context)
                        .setRootUrl(URL.ROOT_URL)
                        .setMiCredentials(context.getString(R.string.mi_push_app_id), context.getString(R.string.mi_push_app_key))
                        .setMasterSecret("")
                        .setMessage(uid)
                        .send();
                // Only getPush's callback is handed over for push data; this one is finished here.
                callbackContext.success();
            }
        } else if ("untiePushService".equals(action)) {
            String uid = args.optString(0);
            if (TextUtils.isEmpty(uid)) {
                callbackContext.error("请输入要解绑的uid值");
            } else {
                PushSdk.unbind(uid);
                callbackContext.success();
            }
        } else if ("getPush".equals(action)) {
            // No result is sent here; the stored callback stays pending until ModuleWebActivity
            // uses it.
            ModuleWebActivity.setCordovaContext(callbackContext);
        } else {
            return false;
        }
        return true;
    }
}
