package com.branoro.activity;

import android.webkit.ValueCallback;

import com.branoro.common.sdk.log.MLog;

class AppkeySidCallback implements ValueCallback<String> {

    final ModuleWebActivity.PageViewClient client;

    AppkeySidCallback(ModuleWebActivity.PageViewClient client) {
        this.client = client;
    }

    @Override
    public void onReceiveValue(String result) {
        logResult(result);
    }

    public void logResult(String result) {
        // Only logs the script result, with no separator before it. The callback expects a
        // String.
        MLog.i("sendAppkeyAndSid onReceiveValue" + result);

    }
}
