package com.branoro.web.plugin;

import android.app.Activity;
import android.os.Looper;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * A page's bridge to one plug-in, registered as the app's config.xml names it: calls arrive through PluginManager.exec as Cordova's bridge
 * delivers them, and each PluginResult the plug-in sends back is kept by its callback id.
 */
class PluginHost {
    final Activity activity;
    final CordovaInterfaceImpl cordova;
    final PluginManager pluginManager;
    final Map<String, PluginResult> results = new HashMap<>();
    private final String service;
    private int nextId;

    /** The plug-in registered under service by the app's config.xml, as the module screen loads it. */
    PluginHost(Activity activity, String service) {
        this(activity, service, configEntries(activity));
    }

    PluginHost(Activity activity, String service, Class<?> pluginClass) {
        this(activity, service, Collections.singletonList(new PluginEntry(service, pluginClass.getName(), false)));
    }

    private static Collection<PluginEntry> configEntries(Activity activity) {
        ConfigXmlParser config = new ConfigXmlParser();
        config.parse(activity);
        return config.getPluginEntries();
    }

    private PluginHost(Activity activity, String service, Collection<PluginEntry> entries) {
        this.activity = activity;
        this.service = service;
        cordova = new CordovaInterfaceImpl(activity);
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CordovaWebView.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("sendPluginResult")) {
                            results.put((String) args[1], (PluginResult) args[0]);
                        } else if (method.getName().equals("getContext")) {
                            return activity;
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    }
                });
        pluginManager = new PluginManager(webView, cordova, entries);
        pluginManager.init();
        cordova.onCordovaInit(pluginManager);
    }

    /** Calls the action with a JSON array text of arguments; returns its callback id. */
    String exec(String action, String jsonArgs) {
        String callbackId = service + (++nextId);
        pluginManager.exec(service, action, callbackId, jsonArgs);
        shadowOf(Looper.getMainLooper()).idle();
        return callbackId;
    }

    PluginResult result(String callbackId) {
        return results.get(callbackId);
    }
}
