/*
 * Handles WebView download starts with an empty body, so every download request that reaches it is
 * dropped and nothing is fetched.
 */
package com.branoro.activity;

import android.webkit.DownloadListener;

class EmptyDownloadListener implements DownloadListener {

    final ModuleWebActivity activity;

    EmptyDownloadListener(ModuleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }
}
