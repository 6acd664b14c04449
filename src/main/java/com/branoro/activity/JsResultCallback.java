package com.branoro.activity;

import android.webkit.ValueCallback;

class JsResultCallback implements ValueCallback {

    final ModuleWebActivity activity;

    JsResultCallback(ModuleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        // The cast expects the script result as a String. Any other type throws
        // ClassCastException.
        handleResult((String) value);
    }

    public void handleResult(String value) {
        activity.handlerJsResult(value);
    }

}
