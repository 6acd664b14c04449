/*
 * Runnable that loads url into the activity's Cordova appView in-app, clearing the web history,
 * through showWebPage.
 */
package com.branoro.activity;

class LoadWebPageRunnable implements Runnable {
    final MideaCordovaActivity activity;
    final String url;
    LoadWebPageRunnable(MideaCordovaActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.appView.showWebPage(url, false, true, null);
    }
}
