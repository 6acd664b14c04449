/*
 * Bridges user-related web actions: execute remembers the callback context for every action,
 * answers a few actions directly, and delegates the rest to the parent plugin. The password action
 * reads the caller's open identifier and the stored password over remote interfaces. Depending on
 * the identifier, it returns the decrypted text, a DES-encrypted form of it, or an empty string.
 * onActivityResult turns a successful person or department selection into a JSON object sent
 * through the remembered context.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.IApplication;
import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.AlgorithmUtil;
import com.branoro.web.IPlugin;
import com.branoro.web.WebAidlManager;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectUserPlugin extends MideaUserPlugin {

    /**
     * Set before the switch on every execute call, delegated actions included, so onActivityResult
     * answers the newest caller.
     */
    private CallbackContext mCallbackContext;
    /*人员选择的请求码*/
    private static final int FLAG_GET_USER_LIST = 0;
    /*部门选择的请求码*/
    private static final int FLAG_GET_DEPT_LIST = 1;


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        boolean result = true;
        mCallbackContext = callbackContext;
        // Switching on a String throws NullPointerException when action is null.
        switch (action) {
            case "orgChoose":
                // The three chooser actions are not offered here and answer with a fixed
                // unsupported message.
                callbackContext.error("非美信app不支持该接口");
                break;
            case "orgMuChoose":
                callbackContext.error("非美信app不支持该接口");
                break;
            case "orgMuChooseNotDel":
                callbackContext.error("非美信app不支持该接口");
                break;
            case "getUserMap":
                callbackContext.success("");
                break;
            // These two actions return true without calling success or error.
            case "departmentChoose":
                break;
            case "vcard":
                break;
            case "getUserPassword":
                try {
                    IPlugin iPlugin = WebAidlManager.getInterface().getIPlugin();
                    String openIdentifier = iPlugin.getOpenIdentifier();
                    IApplication iApplication = WebAidlManager.getInterface().getIApplication();
                    String userPassword = iApplication.getUserPassword();
                    // First group of open identifiers: a non-empty stored password is decrypted
                    // and returned as it is, and an empty one gives an empty error.
                    if (TextUtils.equals(openIdentifier,"com.branoro.global.mail")
                            ||TextUtils.equals(openIdentifier,"com.branoro.mlearning.in")
                            ||TextUtils.equals(openIdentifier,"M-Learning-in-test")
                            ||TextUtils.equals(openIdentifier,"com.branoro.financeNewAppDependence")
                            ||TextUtils.equals(openIdentifier,"com.branoro.financeNewAppWholesaleMallSit")) {
                        //返回解密后的密码明文
                        if(!TextUtils.isEmpty(userPassword)){
                            String mdDecryptString = AlgorithmUtil.MdCipher.decryptString(userPassword);
                            callbackContext.success(mdDecryptString);
                        }else {
                            callbackContext.error("");
                        }
                    }else if(TextUtils.equals(openIdentifier,"com.branoro.msd.meixinCourse")
                            ||TextUtils.equals(openIdentifier,"com.branoro.msd.shoppingExam")
                            ||TextUtils.equals(openIdentifier,"com.branoro.msd.shoppingCourse")
                            ||TextUtils.equals(openIdentifier,"com.branoro.msd.shoppingResearch")) {
                        //解密方式：先解密，在使用DES加密
                        if(!TextUtils.isEmpty(userPassword)){
                            // Second group: the decrypted password is encrypted again with DES,
                            // using the key string and its bytes, and any newline characters are
                            // removed from the result before it is returned.
                            String mdDecryptString = AlgorithmUtil.MdCipher.decryptString(userPassword);
                            String appKey ="YOUR_KEY";
                            String encrypted = AlgorithmUtil.DES.encryptString(appKey, appKey.getBytes(), mdDecryptString).replaceAll("\\n","");
                            callbackContext.success(encrypted);
                        }else {
                            callbackContext.error("");
                        }
                    }else {
                        // Any other identifier gets an empty success rather than an error.
                        callbackContext.success("");
                    }
                }catch (Exception error){
                    MLog.e(error.getLocalizedMessage());
                    callbackContext.error("");
                }
                break;
            default:
                return super.execute(action, args, callbackContext);
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Only an OK result for the person request (0) or the department request (1) is
            // answered; a cancel or any other code sends nothing.
            if (resultCode == Activity.RESULT_OK
                    && (requestCode == FLAG_GET_USER_LIST || requestCode == FLAG_GET_DEPT_LIST)
                    ) {
                JSONObject jsonObject = new JSONObject();
                Bundle bundle = intent.getExtras();
                // The result flag defaults to false when the extra is absent.
                boolean result = intent.getBooleanExtra("EXTRA_CHOOSE_RESULT", false);
                if (bundle != null && bundle.containsKey("EXTRA_CHOOSE_USER")) {
                    String chooseResult = intent.getStringExtra("EXTRA_CHOOSE_USER");
                    jsonObject.put("result", result);
                    // The chosen users arrive as a JSON array string; invalid text throws
                    // JSONException, which chooseError turns into an empty error.
                    jsonObject.put("array", new JSONArray(chooseResult));
                } else {
                    jsonObject.put("result", result);
                    // Without the extra, the array key holds an empty string rather than an empty
                    // array.
                    jsonObject.put("array", "");
                }
                if (mCallbackContext != null) {
                    mCallbackContext.success(jsonObject);
                }
            }
        } catch (JSONException e) {
            MLog.e(e.getLocalizedMessage());
            chooseError();
        }
    }

    private void chooseError() {
        if (mCallbackContext != null) {
            mCallbackContext.error("");
        }
    }
}
