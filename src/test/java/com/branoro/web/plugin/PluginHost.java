package com.branoro.web.plugin;

import android.app.Activity;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A page's bridge for one plug-in: calls arrive through PluginManager.exec as Cordova's bridge
 * delivers them, and each PluginResult the plug-in sends back is kept by its callback id.
 */
class PluginHost {
    final Activity activity;
    final CordovaInterfaceImpl cordova;
    final PluginManager pluginManager;
    final Map<String, PluginResult> results = new HashMap<>();
    private final String service;
    private int nextId;

    PluginHost(Activity activity, String service, Class<?> pluginClass) {
        this.activity = activity;
        this.service = service;
        cordova = new CordovaInterfaceImpl(activity);
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaWebView.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("sendPluginResult")) {
                            results.put((String) args[1], (PluginResult) args[0]);
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    }
                });
        pluginManager = new PluginManager(webView, cordova,
                Collections.singletonList(new PluginEntry(service, pluginClass.getName(), false)));
        pluginManager.init();
        cordova.onCordovaInit(pluginManager);
    }

    /** Calls the action with a JSON array text of arguments; returns its callback id. */
    String exec(String action, String jsonArgs) {
        String callbackId = service + (++nextId);
        pluginManager.exec(service, action, callbackId, jsonArgs);
        return callbackId;
    }

    PluginResult result(String callbackId) {
        return results.get(callbackId);
    }
}
