package com.branoro.mideacountlysdk;

import org.json.JSONArray;

/**
 * Hands an analytics call made from a web page on to Countly: the action names a Countly event
 * method, the arguments are its parameters in order.
 */
class PluginBridge {

    private PluginBridge() {
    }

    static void execute(String action, JSONArray args) {
        Countly countly = Countly.sharedInstance();
        if ("onClick".equals(action)) {
            countly.onClick(args.optString(0), args.optString(1));
        } else if ("onLongClick".equals(action)) {
            countly.onLongClick(args.optString(0), args.optString(1));
        } else if ("customEvent".equals(action)) {
            countly.customEvent(args.optString(0), args.optString(1));
        } else if ("slidingLeft".equals(action)) {
            countly.slidingLeft(args.optString(0), args.optString(1));
        } else if ("slidingRight".equals(action)) {
            countly.slidingRight(args.optString(0), args.optString(1));
        } else if ("h5Action".equals(action)) {
            countly.h5Action(args.optString(0));
        }
    }
}
