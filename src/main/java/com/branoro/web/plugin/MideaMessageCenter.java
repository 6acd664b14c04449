/*
 * Handles the showMessageCenter action by starting the message center activity, named by class, in
 * a new task. It sends no callback, and execute returns true for every action, including unknown
 * ones.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MideaMessageCenter extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext context) throws JSONException {
        Activity activity = cordova.getActivity();
        switch (action) {
            case "showMessageCenter":
                // This ComponentName constructor uses the activity's own package name with the
                // given class name.
                ComponentName comp = new ComponentName(activity, "com.branoro.activity.MsgCenterActivity");
                Intent intent = new Intent();
                intent.setComponent(comp);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                break;
        }
        return true;
    }

}
