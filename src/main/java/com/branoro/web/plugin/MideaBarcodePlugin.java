/*
 * Opens a camera scanner for a web page and returns the decoded text and format. A scan request
 * asks for the camera permission, then starts the capture screen for a result. flag marks the
 * screen as open, so another scan returns false until onActivityResult clears it. A second action
 * hands back the scan extras held by the remote plugin interface and clears them.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.widget.Toast;

import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.rxpermissions.RxPermissionsUtils;
import com.branoro.utils.AppUtil;
import com.branoro.web.IPlugin;
import com.branoro.web.WebAidlManager;
import com.branoro.wrapmam.R;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class MideaBarcodePlugin extends CordovaPlugin {

    CallbackContext mCallbackContext;
    /*扫码界面是否已打开*/
    public AtomicBoolean flag = new AtomicBoolean();
    private static final int FLAG_SCAN = 1;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        boolean ret = true;
        final Context baseContext = cordova.getActivity().getBaseContext();
        // While flag is set, a scan action falls to the final else and returns false.
        if (action.equals("scan") && !flag.get()) {
            mCallbackContext = callbackContext;
            //扫码
            RxPermissionsUtils.request(baseContext, Manifest.permission.CAMERA)
                    .doOnTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (!AppUtil.hasCameraPermission(baseContext)) {
                                Toast.makeText(baseContext, R.string.permission_camera_failed, Toast.LENGTH_SHORT).show();
                            }
                            // The capture screen is reached through an implicit intent whose
                            // action is the app's package name plus .CaptureActivity.
                            Intent mpaasIntent = new Intent(baseContext.getPackageName() + ".CaptureActivity");
                            mpaasIntent.putExtra("from", "1");
                            cordova.startActivityForResult(MideaBarcodePlugin.this, mpaasIntent, FLAG_SCAN);
                            flag.set(true);
                        }
                    }).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (!granted) {
                        // 未授权
                        Toast.makeText(baseContext, R.string.permission_camera_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (action.equals("getScanExtra")) {
            try {
                IPlugin iPlugin = WebAidlManager.getInterface().getIPlugin();
                // Extras are read and then cleared, so each value is delivered once; a failed
                // remote call is only logged and the page gets no answer.
                callbackContext.success(iPlugin.getScanExtras());
                iPlugin.setScanExtras(null);
            } catch (RemoteException error) {
                MLog.e(error);
            }
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than an OK scan sends the failure text, and flag is reset in every case
        // so scanning can start again.
        if (requestCode == FLAG_SCAN && resultCode == Activity.RESULT_OK) {
            String text = intent.getStringExtra("SCAN_RESULT");
            String result_type = intent.getStringExtra("SCAN_RESULT_TYPE");
            try {
                JSONObject object = new JSONObject();
                object.put("text", text);
                object.put("format", result_type);
                if (mCallbackContext != null) {
                    mCallbackContext.success(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mCallbackContext != null) {
                mCallbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_barcode_fail));
            }
        }
        flag.set(false);
    }
}
