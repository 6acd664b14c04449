package com.branoro.activity;

import android.webkit.ValueCallback;

class JsResultCallback implements ValueCallback<String> {

    final ModuleWebActivity activity;

    JsResultCallback(ModuleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        // The callback expects the script result as a String. Any other type throws
        // ClassCastException.
        handleResult(value);
    }

    public void handleResult(String value) {
        activity.handlerJsResult(value);
    }

}
