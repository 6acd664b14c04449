package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Context;

import com.branoro.map.sdk.plugin.MideaCommonListener;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base of the common page plug-ins: init binds each call to the hosting module screen, its
 * context and its MideaCommonListener (null when the host is not a module screen). Its actions,
 * named after the listener's methods, call them on the screen.
 */
public class MideaCommonPlugin extends CordovaPlugin {

    protected Activity activity;
    protected MideaCommonListener listener;
    protected Context context;

    protected void init(CallbackContext callbackContext, String action) {
        activity = cordova.getActivity();
        context = activity;
        listener = activity instanceof MideaCommonListener ? (MideaCommonListener) activity : null;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("showFloat".equals(action)) {
            listener.showFloat();
        } else if ("hideFloat".equals(action)) {
            listener.hideFloat();
        } else if ("goBack".equals(action)) {
            listener.goBack();
        } else if ("showTitle".equals(action)) {
            listener.showTitle();
        } else if ("hideTitle".equals(action)) {
            listener.hideTitle();
        } else {
            return false;
        }
        return true;
    }
}
