/*
 * Handles a set of web-page bridge actions. execute stores the callback context and runs the
 * inherited init. It then answers the unread-message query and the token request itself, rejects
 * several messaging actions with a fixed unsupported message, and passes every other action to the
 * parent plugin. The stored context is the one onActivityResult answers when a share request
 * returns.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import com.branoro.IApplication;
import com.branoro.common.sdk.log.MLog;
import com.branoro.web.WebAidlManager;
import com.branoro.wrapmam.R;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectCommonPlugin extends MideaCommonPlugin {

    /**
     * Replaced by every accepted execute call; onActivityResult answers through it, so a newer
     * call takes over the context a pending share would have answered.
     */
    private CallbackContext mCallbackContext;
    /*分享*/
    private static final int FLAG_SHARE = 2;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        boolean result;
        // A null context or an empty action returns false without any callback.
        if (callbackContext != null && !TextUtils.isEmpty(action)) {
            mCallbackContext = callbackContext;
            init(callbackContext, action);
            // If either inherited field is still null after init, the action is reported as not
            // handled and nothing is sent.
            if (activity == null || listener == null) {
                return false;
            }
            result = true;
            if (action.equals("getMessageUnread")) {
                try {
                    if (args != null) {
                        int length = args.length();
                        // Null or empty arguments fall through to the error below. One argument is
                        // checked with the module's identifier lookup, two arguments always
                        // succeed with 1, and more than two return true without sending anything.
                        if (length > 0) {
                            if (length == 1) {
                                String mip = args.optString(0);
                                // A non-null lookup result is answered as success 1; a null result
                                // gives an empty error.
                                if (WebAidlManager.getInterface().getIModule().queryForIdentifier(mip) != null) {
                                    callbackContext.success(1);
                                } else {
                                    callbackContext.error("");
                                }
                            } else if (length == 2) {
                                String mip = args.optString(0);
                                if (!mip.contains("@")) {
                                    mip = mip + "@";
                                }
                                callbackContext.success(1);
                            }
                            return true;
                        }
                    }
                    callbackContext.error("");
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.error("");
                }

            } else if (action.equals("mcShare")) {
                // These messaging actions are not offered here and always answer with the same
                // fixed unsupported message.
                callbackContext.error("非美信app不支持该接口");
            } else if ("chatMessage".equals(action) || "vcard".equals(action)) {
                callbackContext.error("非美信app不支持该接口");
            } else if ("createDisscuss".equals(action)) {
                callbackContext.error("非美信app不支持该接口");
            } else if ("H5InviteAndRemove".equals(action)) {
                callbackContext.error("非美信app不支持该接口");
            } else if ("intoDisscuss".equals(action)) {
                callbackContext.error("非美信app不支持该接口");
            } else if ("getToken".equals(action)) {
                try {
                    IApplication iApplication = WebAidlManager.getInterface().getIApplication();
                    String uid = iApplication.getMapUid();
                    // Both the uid and the access token must be non-empty; if either is missing,
                    // the reply is an error object with result 0 and the login-failed text.
                    if (!TextUtils.isEmpty(uid)) {
                        String accessToken = iApplication.getAccessToken();
                        if (!TextUtils.isEmpty(accessToken)) {
                            callbackContext.success(accessToken);
                        } else {
                            JSONObject failObject = new JSONObject();
                            failObject.put("result", 0);
                            failObject.put("msg", context.getString(R.string.tips_login_fail));
                            callbackContext.error(failObject);
                        }
                    } else {
                        callbackContext.error(new JSONObject().put("result", 0).put("msg", context.getString(R.string.tips_login_fail)));
                    }
                } catch (RemoteException error) {
                    MLog.e(error);
                    callbackContext.error("");
                }
            } else {
                // Unmatched actions, and their return value, come from the parent plugin.
                return super.execute(action, args, callbackContext);
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only share results are handled here, and only when an earlier execute call stored a
        // context.
        if (requestCode == FLAG_SHARE && mCallbackContext != null) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    // The selected ids are copied into a JSON array. A missing extra or a null
                    // intent throws, the exception is only printed, and the page then gets no
                    // answer.
                    String[] selectMips = intent.getStringArrayExtra("mips");
                    JSONArray array = new JSONArray();
                    for (int i = 0; i < selectMips.length; i++) {
                        array.put(selectMips[i]);
                    }
                    mCallbackContext.success(array);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                mCallbackContext.error(context.getString(R.string.share_has_canceled));
            } else {
                mCallbackContext.error(context.getString(R.string.error_to_share));
            }
        }
    }
}
