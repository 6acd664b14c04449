/*
 * Serves user-related Cordova actions: the current user's profile, a contact picked from the
 * address book, a password login and the login state, all through remote interfaces from
 * WebAidlManager. The plug-in joins the default EventBus in initialize and leaves it in onDestroy;
 * while registered, a successful LoginEvent re-runs getUserInfo against the latest stored
 * callback. Picking a contact takes three steps: a permission request, an ACTION_PICK activity
 * whose result reaches onActivityResult, and a phone query in getContactPhone. toLogin is accepted
 * and does nothing.
 */
package com.branoro.web.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.branoro.IApplication;
import com.branoro.bean.ToastBean;
import com.branoro.common.sdk.log.MLog;
import com.branoro.map.R;
import com.branoro.map.sdk.event.LoginEvent;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.web.WebAidlManager;
import com.branoro.web.cb.IPermissionCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MideaUserPlugin extends CordovaPlugin {

    /**
     * Replaced on each execute and read later by onActivityResult, getUserInfo and the login event
     * handler, so any delayed reply goes to whichever request came last.
     */
    private CallbackContext mCallbackContext;

    /**
     * Request code for the contact picker; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int FLAG_CONTACT = 0x1;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Must be paired with the unregister in onDestroy; without it the bus would keep
        // delivering LoginEvents to a destroyed plug-in.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        MLog.i("CordovaPlugin exec action:" + action);
        this.mCallbackContext = callbackContext;
        if (action.equals("getUser")) {
            getUserInfo();
        } else if (action.equals("getContact")) {
            // The permission answer arrives asynchronously. If granted, the picker starts with
            // this plug-in as the result callback so the chosen contact reaches onActivityResult.
            // If denied, or if the request throws, only a toast is shown and the page gets no
            // reply.
            final String[] permissions = {Manifest.permission.READ_CONTACTS};
            try {
                WebAidlManager.getInterface().getIPermissions().request(permissions, new IPermissionCallback.Stub() {
                    @Override
                    public void onResult(boolean result) throws RemoteException {
                        if (result) {
                            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            cordova.setActivityResultCallback(MideaUserPlugin.this);
                            cordova.startActivityForResult(MideaUserPlugin.this, i, FLAG_CONTACT);
                        }else{
                            ToastBean.getInstance().showToast("请开启通讯录权限");
                        }
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
                ToastBean.getInstance().showToast("请开启通讯录权限");
            }
        } else if (action.equals("mideaFinanceLogin")) {
            try {
                // Expects the first argument to be an object holding userName and password; a
                // missing key throws JSONException out of execute. This branch sends no reply to
                // the page.
                JSONObject obj = args.getJSONObject(0);
                String userName = obj.getString("userName");
                String password = obj.getString("password");
                WebAidlManager.getInterface().getIModule().pwdLogin(userName, password);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (action.equals("isLogin")) {
            try {
                JSONObject obj = new JSONObject();
                // Reply has the form {"isLogin": true} or {"isLogin": false}.
                obj.put("isLogin", WebAidlManager.getInterface().getIApplication().isMapLogin());
                callbackContext.success(obj);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (!action.equals("toLogin")) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick fails the RESULT_OK test and is ignored, so the page gets no reply.
        if (resultCode == Activity.RESULT_OK && requestCode == FLAG_CONTACT) {
            String phoneNumber = "";
            String contactName = "";
            try {
                Uri uri = intent.getData();
                Activity activity = cordova.getActivity();
                // A null projection returns all columns; only the first row is read.
                android.database.Cursor cursor = activity.managedQuery(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    // 取得联系人名字
                    int nameFieldColumnIndex = cursor.getColumnIndex(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME);
                    contactName = cursor.getString(nameFieldColumnIndex);

                    // getContactPhone reads the contact _ID and HAS_PHONE_NUMBER from this same
                    // cursor row, so the cursor must still be on the first row when it is called.
                    phoneNumber = getContactPhone(cordova.getActivity(), cursor);
                    if (mCallbackContext != null) {
                        JSONObject callbackObj = new JSONObject();
                        callbackObj.put("name", contactName);
                        callbackObj.put("phone", phoneNumber);
                        // Example reply: {"name":"Ann","phone":"555-0100"}; phone is "" when the
                        // contact has no number or the lookup fails.
                        mCallbackContext.success(callbackObj);
                    }
                }
            } catch (Exception e) {
                MLog.e(e);
            }
        }
    }

    /**
     * Builds the profile only when the map user is logged in. When logged out, or if any step
     * throws, the page gets the user-info failure message. vendorId is copied from extra when
     * extra parses as JSON; otherwise it is left out, while extra itself is still added as the raw
     * string.
     */
    private void getUserInfo(){
        try {
            IApplication iApplication = WebAidlManager.getInterface().getIApplication();
            if (iApplication.isMapLogin()) {
                MapUserInfo userInfo = iApplication.getMapCurrentUser();
                JSONObject object = new JSONObject();
                object.put("uid", userInfo.getUid());
                String extra = iApplication.getOrgUserExtras(userInfo);
                if(!TextUtils.isEmpty(extra)) {
                    MLog.d("extra " + extra);
                    try {
                        JSONObject extraObj = new JSONObject(extra);
                        object.put("vendorId", extraObj.optString("vendorId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    object.put("extra", extra);
                }
                // Android's JSONObject.put drops the key when the value is null, so fields the
                // user lacks are absent from the reply rather than null.
                object.put("email", userInfo.getEmail());
                object.put("avatar", WebAidlManager.getInterface().getIApplication().getDownloadUrl(userInfo.getAvatar()));
                object.put("cn", userInfo.getName());
                object.put("gender", userInfo.getSex());
                object.put("mobile", userInfo.getMobile());
                object.put("fullDeptName", userInfo.getFullDeptName());
                object.put("departmentName", userInfo.getDeptName());
                object.put("address", userInfo.getAddress());
                // employeenumber and positionName appear only when the user carries these extras.
                MapUserInfo.UserExtras extras = userInfo.getExtras(MapUserInfo.UserExtras.class);
                if(extras != null) {
                    object.put("employeenumber", extras.getEmployeeNumber());
                    object.put("positionName", extras.getPositionName());
                }
                // The access token is sent only when a map uid is present.
                if(!TextUtils.isEmpty(iApplication.getMapUid())){
                    object.put("ssoToken", iApplication.getAccessToken());
                }
                if(mCallbackContext != null) {
                    mCallbackContext.success(object);
                }
            } else {
                if(mCallbackContext != null) {
                    mCallbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_userinfo_fail));
                }
            }
        } catch (Exception e) {
            MLog.e(e);
            if(mCallbackContext != null) {
                mCallbackContext.error(cordova.getActivity().getString(R.string.tips_plugin_userinfo_fail));
            }
        }
    }

    /**
     * Returns the first number of the contact or "". HAS_PHONE_NUMBER is checked before the phone
     * table is queried for rows whose CONTACT_ID equals the contact's _ID. Any exception resets
     * the result to "", and the finally block closes the phone cursor in every case.
     */
    private String getContactPhone(Context context, android.database.Cursor cursor) {
        Cursor phone = null;
        String phoneNumbers = "";
        try {
            // 取得电话号码(只读取第一个号码)
            int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(android.provider.ContactsContract.PhoneLookup.HAS_PHONE_NUMBER));
            if (hasPhoneNumber > 0) {
                String contactId = cursor.getString(cursor
                        .getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone._ID));
                phone = context.getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                null,
                                null);
                if (phone != null) {
                    if (phone.moveToFirst() && !phone.isAfterLast()) {
                        String strPhoneNumber = phone.getString(phone
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        if (!TextUtils.isEmpty(strPhoneNumber)) {
                            // Example: number 555-0100 gives "|555-0100", and the leading
                            // separator is removed below, leaving "555-0100".
                            phoneNumbers = phoneNumbers + "|" + strPhoneNumber;
                        }
                    }
                }
            }
        } catch (Exception e) {
            MLog.e(e);
            phoneNumbers = "";
        } finally {
            if (phone != null && !phone.isClosed()) {
                phone.close();
            }
        }
        if (!TextUtils.isEmpty(phoneNumbers)) {
            phoneNumbers = phoneNumbers.substring(1);
        }
        return phoneNumbers;
    }

    // Ahead of the module screen, whose reload on a login destroys this plug-in.
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onEvent(LoginEvent event){
        // Only the Success state acts, and other states are ignored; the profile is sent to the
        // stored callback, and nothing is sent if no execute call has set it.
        switch (event.getState()){
            case Success:
                getUserInfo();
                break;
        }
    }
}
