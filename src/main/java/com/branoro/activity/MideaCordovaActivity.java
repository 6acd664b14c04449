/*
 * Sets up Cordova in a fixed order. onCreate loads config.xml and the intent's extras into
 * preferences before anything reads them, then makes the Cordova interface. The web view itself is
 * made only on the first loadUrl or an explicit init. Lifecycle calls, activity and permission
 * results, saved state and configuration changes are passed on to the web view, its plug-in
 * manager or the interface, and lifecycle forwarding is skipped while no web view exists. Plug-ins
 * report load errors through onMessage, which leads to an error page or dialog.
 */
package com.branoro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A Cordova host on the app's BaseActivity (action bar, EventBus, Rx lifecycle). It reads
 * res/xml/config.xml, makes the web view on Cordova's system engine and hands the activity's
 * lifecycle, results and permission answers to Cordova. Unlike Cordova's own activity, init()
 * does not make the web view the content view: the subclass places appView.getView() itself.
 */
public class MideaCordovaActivity extends BaseActivity {
    public static String TAG = "MideaCordovaActivity";

    /**
     * Null until init runs, which is why each lifecycle method checks it before forwarding.
     */
    protected CordovaWebView appView;

    // Keeps the page's timers running while another activity is in front (config "KeepRunning").
    protected boolean keepRunning = true;

    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the log level is set, because that step reads preferences.
        loadConfig();
        LOG.setLogLevel(preferences.getString("loglevel", "ERROR"));
        super.onCreate(savedInstanceState);
        cordovaInterface = new MideaCordovaInterface(this, this);
        if (savedInstanceState != null) {
            // Hands back to the interface the state it wrote in onSaveInstanceState.
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    protected void init() {
        // Each call makes a new web view on the system engine; loadUrl calls this only while
        // appView is null.
        appView = new CordovaWebViewImpl(new SystemWebViewEngine(this, preferences));
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(appView.getPluginManager());
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        // With the extras set as the preferences bundle, a key in the launching intent's extras
        // takes the place of the config.xml value.
        preferences.setPreferencesBundle(getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
    }

    public void loadUrl(String url) {
        if (appView == null) {
            init();
        }
        // Read again on each load, before the page starts.
        keepRunning = preferences.getBoolean("KeepRunning", true);
        // true asks Cordova to recreate the plug-ins for the new page.
        appView.loadUrlIntoView(url, true);
    }

    public void endActivity() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (appView != null) {
            appView.handleStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (appView != null) {
            appView.handleResume(keepRunning);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (appView != null) {
            // With keepRunning false, Cordova pauses the page's timers while the activity is away;
            // with true, they keep running.
            appView.handlePause(keepRunning);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (appView != null) {
            appView.handleStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (appView != null) {
            appView.onNewIntent(intent);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Remembered so that a plug-in's result callback is matched to its request code.
        cordovaInterface.setActivityResultRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (JSONException e) {
            LOG.d(TAG, "JSONException: Parameters fed into the method are not valid");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The interface writes its state into outState before super saves the rest.
        cordovaInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (appView != null && appView.getPluginManager() != null) {
            PluginManager pluginManager = appView.getPluginManager();
            pluginManager.onConfigurationChanged(newConfig);
        }
    }

    /**
     * A failed page load: shows the configured error page, or else an error dialog unless only
     * the host could not be found.
     */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        String errorUrl = preferences.getString("errorUrl", null);
        // The failingUrl check stops a loop: when the error page itself is the one that failed,
        // the other branch runs instead of loading it again.
        if (errorUrl != null && !failingUrl.equals(errorUrl) && appView != null) {
            runOnUiThread(new LoadWebPageRunnable(this, errorUrl));
        } else if (errorCode != WebViewClient.ERROR_HOST_LOOKUP) {
            appView.getView().setVisibility(View.GONE);
            runOnUiThread(new ShowErrorRunnable(this, description, failingUrl));
        }
    }

    public void displayError(String title, String message, String button, boolean exit) {
        runOnUiThread(new ShowAlertRunnable(this, message, title, button, exit));
    }

    /**
     * Messages the plug-ins post to the activity.
     */
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id)) {
            // Expects a JSONObject with errorCode, description and url; a missing key is logged
            // and the error is otherwise ignored.
            JSONObject error = (JSONObject) data;
            try {
                onReceivedError(error.getInt("errorCode"), error.getString("description"), error.getString("url"));
            } catch (JSONException e) {
                LOG.e(TAG, "onReceivedError", e);
            }
        } else if ("exit".equals(id)) {
            finish();
        }
        // Returns null whatever the id.
        return null;
    }
}
