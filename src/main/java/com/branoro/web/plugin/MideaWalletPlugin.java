/*
 * Bridges web-page calls to wallet and payment flows: execute picks a branch by action name,
 * answering some actions at once and, for the rest, opening a wallet page, an activity or a
 * payment SDK. For page-based flows the callback is parked in a static field and completed by a
 * later call from the page, so openH5Wallet must come before h5WalletResult and payEcard before
 * payResult. Alipay results return through a background thread and the main-thread mHandler, and
 * WeChat results through an EventBus subscriber. Card results are routed by the pay channel stored
 * in IWallet, which payResult reads and then clears.
 */
package com.branoro.web.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.branoro.common.sdk.log.MLog;
import com.branoro.commonui.event.WalletPayResultEvent;
import com.branoro.commonui.model.H5WalletInfo;
import com.branoro.commonui.util.WebHelper;
import com.branoro.events.WXPayEvent;
import com.branoro.map.sdk.plugin.MideaCommonListener;
import com.branoro.model.AliPayResult;
import com.branoro.type.PayChannelType;
import com.branoro.web.IWallet;
import com.branoro.web.WebAidlManager;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MideaWalletPlugin extends CordovaPlugin {

    /**
     * Request code checked in onActivityResult; a successful result with it forwards the returned
     * extras to the transfer activity.
     */
    private final static int FLAG_REQUEST_CODE_TRANSFER = 0;

    /**
     * Message.what tag the Alipay thread sets so mHandler can pick out payment results.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Static so the context survives between the payEcard call and the later payResult call, even
     * across plugin instances; cleared once answered.
     */
    private static CallbackContext payEcardContext;
    /**
     * Held from aliPay until mHandler reports the SDK result, then nulled so it is answered once;
     * a second aliPay before the first returns replaces it.
     */
    static CallbackContext alipayContext;
    /**
     * Set by openH5Wallet, then answered and cleared by h5WalletResult.
     */
    private static CallbackContext openH5WalletContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        final Activity activity = cordova.getActivity();
        final Context context = activity.getBaseContext();
        // These five actions, and openAppTransfer below, get the same fixed error message and
        // still report the action as handled.
        if (TextUtils.equals(action, "balance")) {
            callbackContext.error("美信4.0不支持该H5插件接口");
            return true;
        } else if (TextUtils.equals(action, "ecardBalance")) {
            callbackContext.error("美信4.0不支持该H5插件接口");
            return true;
        } else if (TextUtils.equals(action, "commonTrade")) {
            callbackContext.error("美信4.0不支持该H5插件接口");
            return true;
        } else if (TextUtils.equals(action, "ecardPage")) {
            callbackContext.error("美信4.0不支持该H5插件接口");
            return true;
        } else if (TextUtils.equals(action, "luckyMoneyPage")) {
            callbackContext.error("美信4.0不支持该H5插件接口");
            return true;
        } else if (action.equals("openH5Wallet")) {
            // With no arguments nothing opens and the callback is never answered, yet the action
            // counts as handled.
            if (args != null && args.length() > 0) {
                JSONObject jsonObject = args.optJSONObject(0);
                H5WalletInfo info = new H5WalletInfo();
                info.setUrl(jsonObject.optString("url"));
                info.setMethod(jsonObject.optString("method"));
                try {
                    // params is a JSON object in string form whose pairs become a URL-encoded
                    // query, e.g. {"a":"1 2","b":""} gives a=1+2, because entries with an empty
                    // key or value are skipped and URLEncoder turns a space into +.
                    String params = jsonObject.optString("params");
                    if (info.getMethod() != null && !TextUtils.isEmpty(params)) {
                        StringBuilder param = new StringBuilder();
                        JSONObject jsObj = new JSONObject(params);
                        Iterator<String> keys = jsObj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            String value = jsObj.optString(key);
                            if (TextUtils.isEmpty(value)) {
                                continue;
                            }
                            param.append(key).append("=").append(URLEncoder.encode(value, "UTF-8")).append("&");
                        }
                        // Drops the trailing &. If every pair was skipped the builder is empty and
                        // substring throws; the catch below logs it and url and params stay as
                        // given.
                        String p = param.substring(0, param.length() - 1);
                        // POST carries the query as a separate params string; GET appends it, so a
                        // url u becomes u?a=1+2; any other method leaves both untouched.
                        if (TextUtils.equals(info.getMethod().toLowerCase(), "post")) {
                            info.setParams(p);
                        } else if (TextUtils.equals(info.getMethod().toLowerCase(), "get")) {
                            info.setUrl(
                                    info.getUrl()
                                            + "?"
                                            + p
                            );
                        }
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
                // Kept until the opened page calls h5WalletResult.
                openH5WalletContext = callbackContext;
                WebHelper.intent(context)
                        .h5WalletInfo(info)
                        .from(com.branoro.commonui.type.From.WEB_WALLET)
                        .start();
            }
            result = true;
        } else if (action.equals("h5WalletResult")) {
            // The first argument is forwarded to the caller waiting on openH5Wallet; without
            // arguments both that caller and this one get an empty error.
            try {
                if (args != null && args.length() > 0) {
                    if (openH5WalletContext != null) {
                        openH5WalletContext.success(args.optJSONObject(0));
                    }
                    callbackContext.success();
                } else {
                    if (openH5WalletContext != null) {
                        openH5WalletContext.error("");
                    }
                    callbackContext.error("");
                }
                openH5WalletContext = null;
            } catch (Exception e) {
                MLog.e(e);
            } finally {
                // Runs in finally, so the host activity is asked to exit whether or not reporting
                // succeeded.
                MideaCommonListener clistener = (MideaCommonListener) cordova.getActivity();
                if (clistener != null) {
                    clistener.exit();
                }
            }
            result = true;
        } else if (action.equals("openAppLuckyMoney")) {
            Intent intent = new Intent();
            // Opens the activity by class name within this app, and reports success as soon as it
            // is launched.
            intent.setComponent(new ComponentName(cordova.getActivity(), "com.branoro.luckymoney.activity.MainActivity"));
            activity.startActivity(intent);
            callbackContext.success();
            result = true;
        } else if (action.equals("openAppEcard")) {
            WebHelper.intent(activity)
                    .identifier("com.branoro.wallet.ecard")
                    .from(com.branoro.commonui.type.From.MAIN).start();
            callbackContext.success();
            result = true;
        } else if (action.equals("openAppTransfer")) {
            callbackContext.error("美信4.0不支持该H5插件接口");
            result = true;
        } else if (action.equals("openAppReceipt")) {
            // Reports success without opening anything.
            callbackContext.success();
            result = true;
        } else if (action.endsWith("payEcard")) {
            try {
                IWallet iWallet = WebAidlManager.getInterface().getIWallet();
                // Marks the card channel in IWallet so the later payResult routes its outcome to
                // payEcardContext.
                iWallet.setPayChannel(PayChannelType.Ecard);
                H5WalletInfo h5WalletInfo = new H5WalletInfo();
                h5WalletInfo.setMethod("get");
                // optLong gives 0 when no amount is passed; an amount of 100 yields
                // accessToken=<token>&amount=100.
                String params = "accessToken=" + WebAidlManager.getInterface().getIApplication().getAccessToken() + "&amount=" + args.optLong(0);
                // isGetRequest decides whether params go into the query string or are passed
                // separately.
                if (h5WalletInfo.isGetRequest()) {
                    h5WalletInfo.setUrl(iWallet.getPayEcardUrl() + "?" + params);
                } else {
                    h5WalletInfo.setUrl(iWallet.getPayEcardUrl());
                    h5WalletInfo.setParams(params);
                }
                payEcardContext = callbackContext;
                WebHelper.intent(context)
                        .h5WalletInfo(h5WalletInfo)
                        .from(com.branoro.commonui.type.From.WEB_WALLET)
                        .start();
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call answers the caller with an empty error and opens nothing.
                callbackContext.error("");
            }
            result = true;
        } else if (action.endsWith("payResult")) {
            IWallet iWallet = WebAidlManager.getInterface().getIWallet();
            try {
                // The calling page is answered at once; the outcome itself goes to whoever started
                // the payment, chosen by the channel saved in IWallet.
                callbackContext.success();
                switch (iWallet.getPayChannel()) {
                    case OTHER:
                        // Generic payments receive the raw result string through EventBus.
                        WalletPayResultEvent payResultEvent = new WalletPayResultEvent();
                        payResultEvent.setResult(args.optString(0));
                        EventBus.getDefault().post(payResultEvent);
                        break;
                    case LM:
                        // LM payments hand the raw result string back to IWallet.
                        iWallet.postPayEvent(args.optString(0));
                        break;
                    case Ecard:
                        if (payEcardContext != null) {
                            // Parses the result JSON: {"result":"1","retinfo":"denied"} fails with
                            // error [1]denied, while result "0" succeeds.
                            PayResult payResult = new Gson().fromJson(args.optString(0), PayResult.class);
                            if (payResult.isSuccess()) {
                                payEcardContext.success();
                            } else {
                                payEcardContext.error(String.format("[%s]%s", payResult.getResult(), payResult.getRetinfo()));
                            }
                            payEcardContext = null;
                        }
                        break;
                }
            } catch (Exception e) {
                // Any failure here, including bad JSON or a null channel reaching the switch,
                // gives the waiting card caller an empty error.
                MLog.e(e.getMessage());
                if (payEcardContext != null) payEcardContext.error("");
                payEcardContext = null;
            } finally {
                MideaCommonListener clistener = (MideaCommonListener) cordova.getActivity();
                if (clistener != null) {
                    clistener.exit();
                }
                try {
                    // Clearing the channel means a later payResult without a new payment finds no
                    // route.
                    iWallet.setPayChannel(null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            result = true;
        } else if (action.equals("aliPay")) {
            JSONObject jsonObject = args.optJSONObject(0);
            MLog.d("aliPay >>>" + jsonObject.toString());
            // Passed to the SDK unchanged.
            final String payInfo = jsonObject.optString("pay_info");
            alipayContext = callbackContext;
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(cordova.getActivity());
                    // payV2 blocks until the user finishes, so it runs on its own thread and hands
                    // the result map to mHandler to reach the main thread.
                    Map<String, String> result = alipay.payV2(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
            result = true;
        } else if (action.equals("wechatPay")) {
            JSONObject jsonObject = args.optJSONObject(0);
            MLog.d("wechatPay >>>" + jsonObject.toString());
            String weixinUrl = jsonObject.optString("weixin_url");
            // weixin_url holds a JSON string whose token_id the payment plugin needs; if the field
            // is missing optString gives an empty string and this constructor throws JSONException
            // out of execute.
            JSONObject jsonTemp = new JSONObject(weixinUrl);
            String tokenId = jsonTemp.optString("token_id");
            RequestMsg msg = new RequestMsg();
            msg.setTokenId(tokenId);
            msg.setTradeType(MainApplication.WX_APP_TYPE);
            msg.setAppId("YOUR_WECHAT_APP_ID");
            // Constructing WXPay registers it on EventBus, so it answers this callback when the
            // next WXPayEvent arrives.
            WXPay wxPay = new MideaWalletPlugin.WXPay(callbackContext);
            // Only launches the payment; the outcome comes later as a WXPayEvent.
            PayPlugin.unifiedAppPay(cordova.getActivity(), msg);
            result = true;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are acted on, and only for the transfer request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FLAG_REQUEST_CODE_TRANSFER:
                    Intent i = new Intent();
                    // Copies the returned extras onto a new explicit intent for the transfer
                    // activity.
                    i.putExtras(data);
                    i.setComponent(new ComponentName(cordova.getActivity(), "com.branoro.wallet.activity.TransferActivity_"));
                    cordova.getActivity().startActivity(i);
                    break;
            }
        }
    }

    /**
     * One-shot listener: each instance handles a single WXPayEvent, then unregisters itself.
     */
    public static class WXPay {

        private CallbackContext callbackContext;

        public WXPay(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
            EventBus.getDefault().register(this);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(WXPayEvent event) {
            if (event.isSuccess()) {
                callbackContext.success();
            } else {
                callbackContext.error("");
            }
            callbackContext = null;
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Bound to the main looper so the Alipay callback is answered on the UI thread, whichever
     * thread sent the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    MLog.d("alipay >>>" + msg.obj);
                    // AliPayResult reads the SDK's result map; resultStatus decides the outcome
                    // and the result text becomes the error message.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // "9000" is the Alipay status for a successful payment
                    if (alipayContext != null) {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            alipayContext.success();
                        } else {
                            alipayContext.error(resultInfo);
                        }
                        alipayContext = null;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shape of the card payment result JSON that Gson fills by field name in the payResult branch.
     */
    public class PayResult {
        private String result;

        public boolean isSuccess() {
            // Success only when result is exactly "0"; null or any other code counts as failure.
            return TextUtils.equals(result, "0");
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getRetinfo() {
            return retinfo;
        }

        public void setRetinfo(String retinfo) {
            this.retinfo = retinfo;
        }

        private String retinfo;
    }

}
