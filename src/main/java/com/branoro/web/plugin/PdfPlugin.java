/*
 * Opens PDF and text documents from web-page calls: showPdf gathers URLs and starts a PDF viewer
 * activity, showTxt starts a text viewer for a result, and any other action falls through to the
 * parent plugin. Each call stores its callback in mCallbackContext, and onActivityResult uses it
 * to report when the text viewer is cancelled.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.branoro.common.sdk.log.MLog;

import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfPlugin extends MideaUserPlugin {

    /**
     * Request code that tags the text viewer launch so onActivityResult can recognise its result.
     */
    static final int QRC = 1025;
    /**
     * Overwritten by every execute call, delegated ones included, so a cancel reports to whichever
     * call came last.
     */
    CallbackContext mCallbackContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
       super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.mCallbackContext = callbackContext;
        if (action.equals("showPdf")) {
            MLog.d("showPdf >>>" + args.toString());
            ArrayList<String> pdfUrls = null;
            if (args != null) {
                try {
                    // Each argument is an object whose url is taken; a missing url adds an empty
                    // string, and an empty array still opens the viewer with an empty list.
                    pdfUrls = new ArrayList<String>(args.length());
                    for (int i = 0; i < args.length(); i++) {
                        JSONObject jsonObject = args.getJSONObject(i);
                        pdfUrls.add(jsonObject.optString("url"));
                    }
                } catch (Exception e) {
                    MLog.e(e);
                    JSONObject error = new JSONObject();
                    error.put("result", false);
                    error.put("msg", e);
                    callbackContext.error(error);
                    pdfUrls = null;
                }
            }
            if (pdfUrls != null) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(cordova.getActivity(), "com.branoro.activity.PdfDisplayActivity"));
                // Success is never reported back; the caller hears only about errors.
                intent.putExtra("pdfs", pdfUrls);
                cordova.getActivity().startActivity(intent);
            }
            return true;
        } else if (action.equals("showTxt")) {
            if (args != null) {
                try {
                    JSONObject jsonObject = args.getJSONObject(0);
                    String url = jsonObject.optString("url");
                    String title = jsonObject.optString("title");
                    String identifier = jsonObject.optString("identifier");
                    // Implicit intent whose action is the app package name plus
                    // .TxtDisplayActivity, so the viewer must declare that action.
                    Intent intent = new Intent(cordova.getActivity().getPackageName() + ".TxtDisplayActivity");
                    intent.putExtra("txt_identifier", identifier);
                    intent.putExtra("txt_title", title);
                    intent.putExtra("txt_url", url);
                    // Started for a result so the cancel check in onActivityResult can fire.
                    cordova.startActivityForResult(PdfPlugin.this, intent, QRC);
                } catch (Exception e) {
                    // An empty array makes getJSONObject(0) throw, producing the same error object
                    // as showPdf.
                    JSONObject error = new JSONObject();
                    error.put("result", false);
                    error.put("msg", e);
                    callbackContext.error(error);
                }
            }
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled text viewer is reported, as an error with a fixed message; a successful
        // return sends nothing back.
        if (Activity.RESULT_CANCELED == resultCode && requestCode == QRC) {
            if (mCallbackContext != null) {
                mCallbackContext.error("打开失败");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
