/*
 * Cordova interface bound to the activity that forwards every plugin message to the activity's
 * onMessage and returns its result, leaving all other behaviour to CordovaInterfaceImpl.
 */
package com.branoro.activity;

import android.app.Activity;

import org.apache.cordova.CordovaInterfaceImpl;

class MideaCordovaInterface extends CordovaInterfaceImpl {
    final MideaCordovaActivity activity;
    MideaCordovaInterface(MideaCordovaActivity activity, Activity cordovaActivity) {
        super(cordovaActivity);
        this.activity = activity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        return activity.onMessage(id, data);
    }
}
