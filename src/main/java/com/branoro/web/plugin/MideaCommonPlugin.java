package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Context;

import com.branoro.map.sdk.plugin.MideaCommonListener;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;

/**
 * Base of the common page plug-ins: init binds each call to the hosting module screen, its
 * context and its MideaCommonListener (null when the host is not a module screen). It answers no
 * action of its own.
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
}
