/*
 * Exposes named actions that web pages in a Cordova container can call. The actions cover AES and
 * RSA encryption, building a signed key-fetch URL, SharedPreferences storage, version and update
 * queries through an AIDL-backed interface, analytics reporting, and flows that open camera-based
 * activities or wallet pages and answer the page later. execute dispatches on the action string:
 * immediate actions answer their CallbackContext at once, while activity-launching actions store
 * it in mCallbackContext so onActivityResult can finish it by request code. The authorize flow
 * keeps its context in a static field until a later authorizeResult call. WToken and LiveDetect
 * are short-lived EventBus subscribers that register, post an event and unregister once an event
 * arrives.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.branoro.IApplication;
import com.branoro.bean.ToastBean;
import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.URL;
import com.branoro.commonui.CommonApplication;
import com.branoro.commonui.event.FinanceEvent;
import com.branoro.commonui.event.WTokenEvent;
import com.branoro.commonui.event.WTokenStartEvent;
import com.branoro.commonui.model.H5WalletInfo;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.map.sdk.bean.PluginBean;
import com.branoro.map.sdk.model.VersionInfo;
import com.branoro.map.sdk.plugin.MideaCommonListener;
import com.branoro.mideacountlysdk.Countly;
import com.branoro.web.WebAidlManager;
import com.branoro.web.crypto.util.AESUtil;
import com.branoro.web.crypto.util.RSAUtil;
import com.branoro.web.cb.IPermissionCallback;
import com.branoro.wrapmam.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MideaFinancePlugin extends CordovaPlugin {

    /**
     * Request code shared by both liveness-detection actions. ID card and bank card scans use the
     * literal codes 101 and 102 instead.
     */
    private static final int START_LIVEDETECT = 100;
    /**
     * Request code for the wallet page opened by openPayPage.
     */
    private static final int OPENPAYPAGE = 110;
    /**
     * Pending callback for whichever activity-launching action ran last. Each such action
     * overwrites it, so if two are started before the first returns, both results go to the later
     * caller's context.
     */
    private CallbackContext mCallbackContext;

    /**
     * Static, so the authorize call and the later authorizeResult call share it across every
     * instance of this plugin. authorizeResult clears it after reporting.
     */
    private static CallbackContext authorizeContext;


    /**
     * Returns false only for unknown action names, so Cordova reports them as invalid. A matched
     * action returns true even when its answer comes later, or not at all, as with openPayPage or
     * authorize given no arguments.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Used by the preference actions, by PluginBean and by authorize's WebHelper call.
        Context applicationContext = cordova.getActivity().getBaseContext();
        MLog.d("MideaFinancePlugin:"+action);
        if (TextUtils.equals(action, "AESEncrypt")) {
            try {
                // optJSONObject returns null when the first argument is missing or is not an
                // object. The resulting NullPointerException is caught below and reported as an
                // error.
                JSONObject arg = args.optJSONObject(0);
                String result = AESUtil.encrypt(arg.optString("key"), arg.optString("iv"), arg.optString("data"));
                callbackContext.success(result);
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure in the crypto actions ends in the same error with an empty
                // message, so the page cannot tell a bad key from bad data.
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "AESDecrypt")) {
            try {
                JSONObject arg = args.optJSONObject(0);
                String result = AESUtil.decrypt(arg.optString("key"), arg.optString("iv"), arg.optString("data"));
                callbackContext.success(result);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "RSAEncrypt")) {
            try {
                JSONObject arg = args.optJSONObject(0);
                // The public key comes from a string resource, never from the page; only data is
                // read from the argument.
                String result = RSAUtil.encryptByPublicKey(getRSAPublicKey(), arg.optString("data"));
                callbackContext.success(result);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "RSADecrypt")) {
            try {
                JSONObject arg = args.optJSONObject(0);
                // Decryption also uses the key from the resource rather than anything the page
                // sends.
                String result = RSAUtil.decryptByPublicKey(getRSAPublicKey(), arg.optString("data"));
                callbackContext.success(result);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "getSecurityKeyUrl")) {
            try {
                JSONObject arg = args.optJSONObject(0);
                String baseUrl = arg.optString("baseUrl");
                String keygroup = arg.optString("keygroup");
                String keyversion = arg.optString("keyversion");
                // The asymmetric group and version are read from app resources, while keygroup and
                // keyversion are passed through from the page unchanged.
                String asymmkeygroup = CommonApplication.getAppContext().getString(R.string.asymmkeygroup);
                String asymmkeyversion = CommonApplication.getAppContext().getString(R.string.asymmkeyversion);

                String rsaPublicKey = getRSAPublicKey();
                // A fresh source is made on each call, so each URL carries a different source and
                // signature.
                String localSource = getRandomSource();
                // The signature is source encrypted with the bundled public key; both source and
                // its encrypted form travel in the URL.
                String signature = RSAUtil.encryptByPublicKey(rsaPublicKey, localSource);

                StringBuffer sb = new StringBuffer();
                // Only the signature is URL-encoded, and "?" is appended unconditionally, so
                // baseUrl must not already hold a query. For example, keygroup g1 and keyversion 2
                // end the URL with "&keygroup=g1&keyversion=2".
                sb.append(baseUrl).
                        append("?asymmkeygroup=" + asymmkeygroup).
                        append("&asymmkeyversion=" + asymmkeyversion).
                        append("&source=" + localSource).
                        append("&signature=" + URLEncoder.encode(signature, "UTF-8")).
                        append("&keygroup=" + keygroup).
                        append("&keyversion=" + keyversion);

                callbackContext.success(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "saveJson")) {
            try {
                // Arguments are positional: key first, then value. optString turns a non-string
                // value into its string form before it is stored.
                String key = args.optString(0);
                String value = args.optString(1);
                // Writes to a private preferences file named after the package. apply writes
                // asynchronously, so success is reported before the value reaches disk.
                applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE)
                        .edit().putString(key, value).apply();
                callbackContext.success();
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "getJson")) {
            try {
                String key = args.optString(0);
                String value = applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE)
                        .getString(key, "");
                callbackContext.success(value);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "getVersionInfo")) {
            try {
                // A failure while reaching IApplication or reading version data, including a
                // RemoteException, ends in the catch as an error.
                IApplication iApplication = WebAidlManager.getInterface().getIApplication();
                VersionInfo newVersionInfo = PluginBean.getInstance(applicationContext).getNewVersionInfo();

                JSONObject result = new JSONObject();
                result.put("curBuild", iApplication.getAppBuild());
                result.put("curVersion", iApplication.getAppVersion());

                // newVersion and newBuild appear only when a version record exists and reports a
                // newer version, so the page must treat them as optional.
                if (newVersionInfo != null && newVersionInfo.hasNewVersion()) {
                    result.put("newVersion", newVersionInfo.getVersion());
                    result.put("newBuild", newVersionInfo.getBuildNo());
                }
                callbackContext.success(result);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("");
            }

        } else if (TextUtils.equals(action, "getUpdateAppTask") || TextUtils.equals(action, "updateApp")) {
            try {
                IApplication iApplication = WebAidlManager.getInterface().getIApplication();
                iApplication.postUpdateAppEvent();
                callbackContext.success();
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "uploadUserActionDataContainUserInfo")) {
            try {
                // Forwards the raw first argument string to the analytics service. Only
                // RemoteException is caught here; any other exception leaves execute.
                WebAidlManager.getInterface().getICountly().h5ExtraAction(args.optString(0));
                callbackContext.success();
            } catch (RemoteException e) {
                e.printStackTrace();
                callbackContext.error("report h5action error");
            }
        } else if (TextUtils.equals(action, "upLoadBasicDataContainUserInfo")) {
            try {
                // The first argument is JSON text, not an object, and is parsed here. A malformed
                // string throws JSONException, which is caught below.
                JSONObject basicKv = new JSONObject(args.optString(0));
                String actionType = basicKv.optString("action_type");
                final String actionResult = basicKv.optString("action_result");
                String userName;
                String userRole;
                String userAccount;
                String userDeptNumber;
                String userPost;
                String userDept;
                // An empty or unrecognised action_type records nothing but still reports success.
                if (!TextUtils.isEmpty(actionType)) {
                    if (TextUtils.equals(actionType, "login")) {
                        userName = basicKv.optString("user_name");
                        userRole = basicKv.optString("user_role");
                        userAccount = basicKv.optString("user_account");
                        userDeptNumber = basicKv.optString("user_dept_number");
                        userPost = basicKv.optString("user_post");
                        userDept = basicKv.optString("user_dept");
                        // The profile is set at once on the calling thread, before the login
                        // outcome is recorded. Argument order differs from read order: account,
                        // dept, post, role, dept number, name.
                        Countly.sharedInstance().initUser(userAccount, userDept, userPost, userRole, userDeptNumber, userName);

                        // Emitting a single 0 and observing it on the main thread just runs the
                        // callback there; the value is ignored. The outcome is recorded after
                        // initUser and, most likely, after success has been returned.
                        Flowable.just(0)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        // action_result must equal one of two fixed strings
                                        // exactly. Any other value records neither outcome.
                                        if (!TextUtils.isEmpty(actionResult)) {
                                            if (TextUtils.equals(actionResult, "成功")) {
                                                Countly.sharedInstance().loginSuccess();
                                            } else if (TextUtils.equals(actionResult, "失败")) {
                                                Countly.sharedInstance().loginFail();
                                            }
                                        }
                                    }
                                });
                    } else if (TextUtils.equals(actionType, "logout")) {
                        // On the main thread, logout runs first and the profile is then reset to
                        // empty fields, in that order.
                        Flowable.just(0)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer integer) throws Exception {
                                        Countly.sharedInstance().logout();
                                        Countly.sharedInstance().initUser("", "", "", "", "", "");
                                    }
                                });
                    }
                }
                callbackContext.success();
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("report h5action error");
            }
        } else if (TextUtils.equals(action, "uploadUserActionData")) {
            try {
                WebAidlManager.getInterface().getICountly().h5ExtraAction(args.optString(0));
                callbackContext.success();
            } catch (RemoteException e) {
                e.printStackTrace();
                callbackContext.error("report h5action error");
            }
        } else if (TextUtils.equals(action, "bioassay")) {
            // Stored before the permission request because the answer arrives later through
            // onActivityResult with START_LIVEDETECT.
            this.mCallbackContext = callbackContext;
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            try {
                // The permission goes through the AIDL permissions service. On denial only a toast
                // is shown, and the page callback is left unanswered.
                WebAidlManager.getInterface().getIPermissions().request(permissions, new IPermissionCallback.Stub() {
                    @Override
                    public void onResult(boolean isSuccess) throws RemoteException {
                        if (isSuccess) {
                            Intent mIntent = new Intent();
                            Bundle bundle = new Bundle();
                            // The comprehensive_set bundle configures the detection activity; this
                            // plain variant only switches sound off.
                            bundle.putBoolean("openSound", false);
                            mIntent.putExtra("comprehensive_set", bundle);
                            // The class name is resolved against the current activity's package,
                            // so the detection activity must belong to this application.
                            mIntent.setComponent(new ComponentName(cordova.getActivity(), "com.livedetect.LiveDetectActivity"));
                            cordova.startActivityForResult(MideaFinancePlugin.this, mIntent, START_LIVEDETECT);
                        } else {
                            ToastBean.getInstance().showToast(R.string.permission_camera_failed);
                        }
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals(action, "bioassayLoginPay")) {
            this.mCallbackContext = callbackContext;
            String[] permissions = new String[]{Manifest.permission.CAMERA};
            try {
                WebAidlManager.getInterface().getIPermissions().request(permissions, new IPermissionCallback.Stub() {
                    @Override
                    public void onResult(boolean isSuccess) throws RemoteException {
                        if (isSuccess) {
                            Intent mIntent = new Intent();
                            Bundle bundle = new Bundle();
                            // Unlike bioassay, this variant passes four more detection settings as
                            // given values, all read by the detection activity. The result is
                            // still handled under START_LIVEDETECT.
                            bundle.putBoolean("isRandomable", true);
                            bundle.putString("actions", "09");
                            bundle.putString("selectActionsNum", "1");
                            bundle.putString("singleActionDectTime", "5");
                            bundle.putBoolean("openSound", false);

                            mIntent.putExtra("comprehensive_set", bundle);
                            mIntent.setComponent(new ComponentName(cordova.getActivity(), "com.livedetect.LiveDetectActivity"));
                            cordova.startActivityForResult(MideaFinancePlugin.this, mIntent, START_LIVEDETECT);
                        } else {
                            ToastBean.getInstance().showToast(R.string.permission_camera_failed);
                        }
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
                callbackContext.error("");
            }
        } else if (TextUtils.equals("openPayPage", action)) {
            // With no arguments nothing is launched and the stored callback is never answered.
            this.mCallbackContext = callbackContext;
            if (args != null && args.length() > 0) {
                JSONObject arg = args.optJSONObject(0);
                H5WalletInfo h5WalletInfo = new H5WalletInfo();
                h5WalletInfo.setUrl(arg.optString("url"));
                h5WalletInfo.setMethod(arg.optString("method"));
                try {
                    String params = arg.optString("params");
                    // Params is JSON text. Each pair with a non-empty key and value becomes
                    // key=value with the value URL-encoded, joined by '&'. For example, {"a":"1
                    // 2","b":""} gives "a=1+2", because b is skipped and the trailing '&' is
                    // dropped.
                    if (h5WalletInfo.getMethod() != null && !TextUtils.isEmpty(params)) {
                        StringBuilder urlParams = new StringBuilder();
                        JSONObject json = new JSONObject(params);
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (!TextUtils.isEmpty(key)) {
                                String value = json.optString(key);
                                if (!TextUtils.isEmpty(value)) urlParams.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                            }
                        }
                        // Drops the trailing '&'. If no pair was appended, the builder is empty,
                        // substring throws, the catch logs it and the wallet info keeps its
                        // original url.
                        String subStr = urlParams.substring(0, urlParams.length() - 1);
                        // The method is compared case-insensitively. post stores the string as
                        // params, get appends it to the URL after '?', and any other method leaves
                        // the built string unused.
                        if (TextUtils.equals(h5WalletInfo.getMethod().toLowerCase(), "post")) h5WalletInfo.setParams(subStr);
                        else if (TextUtils.equals(h5WalletInfo.getMethod().toLowerCase(), "get")) h5WalletInfo.setUrl(h5WalletInfo.getUrl() + "?" + subStr);

                    }
                } catch (Exception e) {
                    MLog.e(e);
                } finally {
                    // In finally, so the wallet page opens even when building params failed, using
                    // whatever url and method were already set.
                    Intent intent = WebHelper.intent(cordova.getActivity())
                            .from(From.WEB_WALLET)
                            .h5WalletInfo(h5WalletInfo)
                            .title(null)
                            .get();
                    cordova.startActivityForResult(this, intent, OPENPAYPAGE);
                }
            }
        } else if (TextUtils.equals("discernIDcard", action)) {
            this.mCallbackContext = callbackContext;
            // Unlike the bioassay actions, this uses the local RxPermissions helper rather than
            // the AIDL permissions service. On denial only a toast is shown.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, new RequestPermissionsCallback() {
                @Override
                public void onResult(Boolean success) {
                    if (success) {
                        Intent intent=new Intent();
                        intent.setComponent(new ComponentName(cordova.getActivity(), "com.branoro.web.finace.identification.IdCardActivity"));
                        // onActivityResult matches 101 and reads the ID card result from a cache
                        // file.
                        cordova.startActivityForResult(MideaFinancePlugin.this, intent, 101);
                    } else {
                        ToastBean.getInstance().showToast(R.string.permission_camera_failed);
                    }
                }
            });
        }else if (TextUtils.equals("discernBank", action)) {
            this.mCallbackContext = callbackContext;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, new RequestPermissionsCallback() {
                @Override
                public void onResult(Boolean success) {
                    if (success) {
                        Intent intent=new Intent();
                        intent.setComponent(new ComponentName(cordova.getActivity(), "com.branoro.web.finace.identification.BankMainActivity"));
                        // onActivityResult matches 102 and reads the bank card result from a cache
                        // file.
                        cordova.startActivityForResult(MideaFinancePlugin.this, intent, 102);
                    } else {
                        ToastBean.getInstance().showToast(R.string.permission_camera_failed);
                    }
                }
            });
        }else if (TextUtils.equals("userLogin", action)) {
            // The instance is not kept here; its EventBus registration keeps it reachable until a
            // token event answers the callback.
            new WToken(callbackContext);
        } else if (TextUtils.equals("authorize", action)) {
            // Builds the wallet info exactly as openPayPage does. The page starts after the
            // try/catch whether or not params parsing succeeded.
            if (args != null && args.length() > 0) {
                JSONObject arg = args.optJSONObject(0);
                H5WalletInfo h5WalletInfo = new H5WalletInfo();
                h5WalletInfo.setUrl(arg.optString("url"));
                h5WalletInfo.setMethod(arg.optString("method"));
                try {
                    String params = arg.optString("params");
                    if (h5WalletInfo.getMethod() != null && !TextUtils.isEmpty(params)) {
                        StringBuilder urlParams = new StringBuilder();
                        JSONObject json = new JSONObject(params);
                        Iterator<String> iterator = json.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (!TextUtils.isEmpty(key)) {
                                String value = json.optString(key);
                                if (!TextUtils.isEmpty(value)) urlParams.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                            }
                        }
                        String subStr = urlParams.substring(0, urlParams.length() - 1);
                        if (TextUtils.equals(h5WalletInfo.getMethod().toLowerCase(), "post")) h5WalletInfo.setParams(subStr);
                        else if (TextUtils.equals(h5WalletInfo.getMethod().toLowerCase(), "get")) h5WalletInfo.setUrl(h5WalletInfo.getUrl() + "?" + subStr);
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
                // Saved before the page starts. The page is not started for a result, so the
                // answer arrives only through a later authorizeResult call.
                authorizeContext = callbackContext;
                WebHelper.intent(applicationContext)
                        .h5WalletInfo(h5WalletInfo)
                        .from(From.WEB_AUTHORIZE)
                        .title("芝麻信用授权")
                        .start();

            }
        } else if (TextUtils.equals("authorizeResult", action)) {
            // Forwards the first argument object to the pending authorize caller, or an error when
            // there are no arguments, and also answers its own caller.
            try {
                if (args != null && args.length() > 0) {
                    if (authorizeContext != null) authorizeContext.success(args.optJSONObject(0));
                    callbackContext.success();
                } else {
                    if (authorizeContext != null) authorizeContext.error("");
                    callbackContext.error("");
                }
                // Cleared so that a second authorizeResult cannot answer the same authorize call
                // twice.
                authorizeContext = null;
            } catch (Exception e) {
                if (authorizeContext != null) authorizeContext.error("");
                MLog.e(e);
            } finally {
                // Runs in every case and exits the host activity, so the host must implement
                // MideaCommonListener or the cast throws.
                MideaCommonListener mcl = (MideaCommonListener) cordova.getActivity();
                if (mcl != null) mcl.exit();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Gets one combined result; RxPermissions emits true only when every requested permission is
     * granted.
     */
    interface RequestPermissionsCallback {
        void onResult(Boolean success);
    }

    /**
     * Creates RxPermissions and subscribes on the UI thread. A request error is only logged, and
     * the callback is not called.
     */
    private void requestPermissions(final String[] permissions, final RequestPermissionsCallback callback) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new RxPermissions(cordova.getActivity())
                        .request(permissions)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean success) throws Exception {
                                if (callback != null) callback.onResult(success);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                MLog.e(throwable);
                            }
                        });
            }
        });

    }

    /**
     * Read from resources on each call. Shared by the two RSA actions and getSecurityKeyUrl.
     */
    private String getRSAPublicKey() {
        return CommonApplication.getAppContext().getString(R.string.rsaPublicKey);
    }

    // Current time in milliseconds followed by three random alphanumeric characters.
    private static String getRandomSource() {
        // Each pass draws an index from 0 to 35 into the 36-character set; for example, index 10
        // picks 'k' and index 27 picks '1'.
        SecureRandom random = new SecureRandom();
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuffer sb = new StringBuffer();
        sb.append(System.currentTimeMillis());
        for (int i = 0; i < 3; i++) {
            int number = random.nextInt(chars.length());
            sb.append(chars.charAt(number));
        }
        return sb.toString();
    }

    /**
     * Asks for a user token through EventBus and answers one Cordova callback with it.
     */
    public static class WToken {
        private CallbackContext callbackContext;

        public WToken(CallbackContext callbackContext) {
            // Registers before posting so that a WTokenEvent sent in reply to the start event
            // reaches this instance.
            EventBus.getDefault().register(this);
            this.callbackContext = callbackContext;
            EventBus.getDefault().post(new WTokenStartEvent());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(WTokenEvent event) {
            // Only the first WTokenEvent is answered, because the instance unregisters right
            // after. If several WToken instances are waiting, each receives the same event.
            callbackContext.success(event.getToken());
            callbackContext = null;
            EventBus.getDefault().unregister(this);
        }


        /**
         * This instance also receives its own start event, and those of other instances, and
         * ignores them.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(WTokenStartEvent event) {

        }
    }


    /**
     * Posts a FinanceEvent and unregisters once it has been delivered.
     */
    public static class LiveDetect {

        public LiveDetect() {
            // Registered before posting, so the FinanceEvent it posts is also delivered to itself.
            EventBus.getDefault().register(this);
            EventBus.getDefault().post(new FinanceEvent());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(FinanceEvent event) {
            // Unregisters on the first FinanceEvent it receives, which may be its own.
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Handles the request codes START_LIVEDETECT, OPENPAYPAGE, 101 and 102; any other code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this branch checks that a pending callback exists before answering.
        if (requestCode == START_LIVEDETECT && mCallbackContext != null) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The success payload is built from the returned intent. Any other result
                    // code, including cancel, sends a JSON string with isSuccess false and errCode
                    // 1.
                    mCallbackContext.success(FinanceEvent.handleResult(data));
                    break;
                default:
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isSuccess", false);
                        jsonObject.put("message", "检测失败");
                        jsonObject.put("errCode", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCallbackContext.error(jsonObject.toString());
                    break;
            }
            // After either outcome, a LiveDetect instance posts a FinanceEvent to the other
            // subscribers.
            new LiveDetect();
        } else if (requestCode == OPENPAYPAGE) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        // The extra key is read exactly as written here, so the wallet page must
                        // return its URL under that same key.
                        String return_url = data.getStringExtra("retrun_url");
                        if (TextUtils.isEmpty(return_url)) mCallbackContext.error("获取失败");
                        else mCallbackContext.success(return_url);
                    } else {
                        mCallbackContext.error("获取失败");
                    }
                    break;
                default:
                    mCallbackContext.error("获取失败");
                    break;
            }
        } else if (requestCode == 101) {
            //处理result processingReuslt
            try {
                // The scanning activity leaves its result in a file under URL.CACHE_PATH. Deleting
                // it after a successful read keeps a later scan from returning stale content.
                File file = new File(URL.CACHE_PATH + File.separator + "EXIDCardResult");
                mCallbackContext.success(readFile(file));
                // Any exception while reading skips the delete. The catch reports an error and the
                // file is left in place.
                file.delete();
            } catch (Exception e) {
                MLog.e(e);
                mCallbackContext.error("识别错误");
            }
        }else if (requestCode == 102) {
            //处理result processingReuslt
            try {
                // Same handling as the ID card branch, using the bank card result file.
                File file = new File(URL.CACHE_PATH + File.separator + "EXBankCardInfo");
                mCallbackContext.success(readFile(file));
                file.delete();
            } catch (Exception e) {
                MLog.e(e);
                mCallbackContext.error("识别错误");
            }
        }
    }


    /**
     * Joins lines with no separators, so lines "a" and "b" come back as "ab". FileReader uses the
     * platform default charset.
     */
    public String readFile(File file) {
        StringBuffer sb = new StringBuffer();

        String line = "";
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }
}
