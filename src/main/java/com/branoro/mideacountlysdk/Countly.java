/*
 * Collects app analytics events through one process-wide instance and turns each into a JSON
 * object built on device data from DeviceInfo. Each object is posted as a form body made of the
 * URL-encoded JSON and a topic name. init must come first: every send method returns silently
 * while context is null, and postMessage drops messages while serverUrl is null. User details from
 * initUser and coordinates from setLocation stay in fields and are merged into later events.
 * Messages run on one lazily created background thread, each as a MessageSender.
 */
package com.branoro.mideacountlysdk;

import android.content.Context;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Countly {

    /**
     * Static and shared with MessageSender, so one switch turns payload and server-reply logging
     * on or off for every sender; setIsDebug writes it.
     */
    public static boolean isDebug = true;

    /**
     * Each value becomes a lower-case action_type string in sendBasicEventWithData, and all of
     * them go out under the topic app_base_action.
     */
    public enum BasicDataType {
        LOGIN, LOGOUT, STARTUP, INSTALL, BACKGROUND
    };

    public enum ActionResult {
        SUCCESS, FAIL
    }

    /**
     * actionTypeName turns these into action_type strings; H5_ACTION uses the button text itself
     * as the name.
     */
    public enum ActionType {
        CLICK,
        LONG_CLICK,
        SLIDING_LEFT,
        SLIDING_RIGHT,
        CUSTOM_EVENT,
        H5_ACTION,
    }

    private Context context;
    private String serverUrl;
    private String appKey;
    private UserInfo userInfo;
    private String latitude;
    private String longitude;

    private ExecutorService executor;

    private Tracker tracker;
    private Sender sender;

    private String extraInfo;

    /**
     * The class loader initializes INSTANCE once, on the first sharedInstance call, so no explicit
     * locking is needed.
     */
    private static class SingletonHolder {
        static final Countly INSTANCE = new Countly();
    }

    public static Countly sharedInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Countly() {
    }

    /**
     * No checks are made; calling again replaces the values, and events sent before the first call
     * are dropped.
     */
    public void init(Context context, String serverUrl, String appKey) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.appKey = appKey;
    }

    public void loginSuccess() {
        sendBasicEvent(BasicDataType.LOGIN, ActionResult.SUCCESS);
    }

    public void loginFail() {
        sendBasicEvent(BasicDataType.LOGIN, ActionResult.FAIL);
    }

    public void logout() {
        sendBasicEvent(BasicDataType.LOGOUT, ActionResult.SUCCESS);
    }

    public void startUp(String data) {
        sendBasicEventWithData(BasicDataType.STARTUP, ActionResult.SUCCESS, data);
    }

    /**
     * Passes null data; org.json's put removes a key given a null value, so extra_data is then
     * absent.
     */
    public void startUp() {
        sendBasicEvent(BasicDataType.STARTUP, ActionResult.SUCCESS);
    }

    public void install() {
        sendBasicEvent(BasicDataType.INSTALL, ActionResult.SUCCESS);
    }

    public void background() {
        sendBasicEvent(BasicDataType.BACKGROUND, ActionResult.SUCCESS);
    }

    public void onClick(String page, String button) {
        sendActionEvent(ActionType.CLICK, page, button);
    }

    public void onLongClick(String page, String button) {
        sendActionEvent(ActionType.LONG_CLICK, page, button);
    }

    public void customEvent(String page, String action) {
        sendActionEvent(ActionType.CUSTOM_EVENT, page, action);
    }

    public void slidingLeft(String page, String button) {
        sendActionEvent(ActionType.SLIDING_LEFT, page, button);
    }

    public void slidingRight(String page, String button) {
        sendActionEvent(ActionType.SLIDING_RIGHT, page, button);
    }

    public void h5Action(String actionType, String page, String button, String identifier, String widgetName, String widgetVersion) {
        sendWidgetEvent(actionType, page, button, identifier, widgetName, widgetVersion);
    }

    /**
     * Every top-level key of the given JSON is copied into the payload as a string, see
     * sendCustomAction.
     */
    public void h5Action(String json) {
        sendCustomAction(json);
    }

    public void webPluginExecute(String action, JSONArray args) {
        PluginBridge.execute(action, args);
    }

    private void sendBasicEvent(final BasicDataType action, final ActionResult result) {
        sendBasicEventWithData(action, result, null);
    }

    /**
     * Starts from DeviceInfo.buildActionCreateJson, then adds the non-null user fields, action
     * type, result label, app key, coordinates and extra data.
     */
    private void sendBasicEventWithData(final BasicDataType action, final ActionResult result, String data) {
        if (context == null) {
            return;
        }
        JSONObject object = DeviceInfo.buildActionCreateJson(context);
        try {
            UserInfo info = getUserInfo();
            if (info != null) {
                if (info.getPost() != null) {
                    object.put("user_post", info.getPost());
                }
                if (info.getRole() != null) {
                    object.put("user_role", info.getRole());
                }
                if (info.getAccount() != null) {
                    object.put("user_account", info.getAccount());
                }
                if (info.getDept() != null) {
                    object.put("user_dept", info.getDept());
                }
                if (info.getDeptNumber() != null) {
                    object.put("user_dept_number", info.getDeptNumber());
                }
                // This field has no null check, but put with a null value leaves no key, so the
                // outcome matches the checked fields.
                object.put("user_name", info.getName());
            }
            String actionTypeString = "";
            if (action == BasicDataType.LOGIN) {
                actionTypeString = "login";
            } else if (action == BasicDataType.LOGOUT) {
                actionTypeString = "logout";
            } else if (action == BasicDataType.STARTUP) {
                actionTypeString = "startup";
            } else if (action == BasicDataType.INSTALL) {
                actionTypeString = "install";
            } else if (action == BasicDataType.BACKGROUND) {
                actionTypeString = "background";
            }
            // All five enum values set a name above, so the empty default only shows if the enum
            // grows.
            object.put("action_type", actionTypeString);

            // SUCCESS and FAIL each map to a fixed label string sent as action_result.
            String actionResultString = "";
            if (result == ActionResult.SUCCESS) {
                actionResultString = "成功";
            } else if (result == ActionResult.FAIL) {
                actionResultString = "失败";
            }
            object.put("action_result", actionResultString);
            object.put("app_key", appKey);
            // Each coordinate is added on its own when non-empty, e.g. setLocation("", "113.2")
            // yields only location_gps_long.
            if (latitude != null && latitude.length() > 0) {
                object.put("location_gps_lat", latitude);
            }
            if (longitude != null && longitude.length() > 0) {
                object.put("location_gps_long", longitude);
            }
            //设置额外数据
            object.put("extra_data", data);
        } catch (JSONException e) {
            // Fields put before the failure stay, and the partly built object is still logged and
            // posted below.
            e.printStackTrace();
        }
        // User info is cleared only after the payload is built, so the logout event still carries
        // the old user fields while later events carry none.
        if (action == BasicDataType.LOGOUT) {
            setUserInfo(null);
        }
        if (isDebug) {
            Log.d("USER_ACTION", "参数:" + object.toString());
        }
        // Encoding the JSON keeps its own & and = characters from splitting the form fields.
        String msg = "msgJson=" + URLEncoder.encode(object.toString())
                + "&topic=app_base_action";
        postMessage(msg);
    }

    private void sendActionEvent(ActionType type, String page, String button) {
        if (context == null) {
            return;
        }
        // Unlike basic events, only user_account is taken from the user, and no location is added.
        JSONObject object = DeviceInfo.buildDeviceInfoJson(context);
        try {
            object.put("action_type", actionTypeName(type, button));
            object.put("button_link_name", button);
            object.put("page_name", page);
            // A custom event reports action_type "click" but keeps the action in action_name and
            // uses another topic; customEvent("home", "share") gives button_link_name "share",
            // action_name "share" and topic user_custom_action.
            if (type == ActionType.CUSTOM_EVENT) {
                object.put("action_name", button);
            }
            if (userInfo != null)  {
                object.put("user_account", userInfo.getAccount());
            }
            object.put("opt_system_type", "android");
            object.put("app_key", this.appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isDebug) {
            Log.d("USER_ACTION", "参数:" + object.toString());
        }
        String topic = type == ActionType.CUSTOM_EVENT ? "user_custom_action" : "user_action";
        String params = "msgJson=" + URLEncoder.encode(object.toString())
                + "&topic=" + topic;
        postMessage(params);
    }

    private void sendWidgetEvent(String actionType, String page, String button, String identifier, String widgetName, String widgetVersion) {
        if (context == null) {
            return;
        }
        // The caller's actionType string is sent as given, not mapped through actionTypeName,
        // always under topic user_action.
        JSONObject object = DeviceInfo.buildDeviceInfoJson(context);
        try {
            object.put("action_type", actionType);
            object.put("button_link_name", button);
            object.put("page_name", page);
            object.put("identifier", identifier);
            object.put("widget_name", widgetName);
            object.put("widget_version", widgetVersion);
            object.put("opt_system_type", "android");
            if (userInfo != null) {
                object.put("user_account", userInfo.getAccount());
            }
            object.put("app_key", this.appKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isDebug) {
            Log.d("USER_ACTION", "参数:" + object.toString());
        }
        String msg = "msgJson=" + URLEncoder.encode(object.toString())
                + "&topic=" + "user_action";
        postMessage(msg);
    }

    private void sendCustomAction(String extra) {
        if (context == null) {
            return;
        }
        JSONObject object = DeviceInfo.buildDeviceInfoJson(context);
        try {
            object.put("opt_system_type", "android");
            if (userInfo != null) {
                object.put("user_account", userInfo.getAccount());
            }
            object.put("app_key", this.appKey);

            // Custom keys are put after the defaults, so a key such as app_key in the JSON
            // overrides them; getString turns a value like 3 into "3". If the JSON can't be
            // parsed, the event still goes out with only the defaults.
            JSONObject custom = new JSONObject(extra);
            Iterator<String> it = custom.keys();
            while (it.hasNext()) {
                String key = it.next();
                String value = custom.getString(key);
                object.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isDebug) {
            Log.d("USER_ACTION", "参数:" + object.toString());
        }
        String msg = "msgJson=" + URLEncoder.encode(object.toString())
                + "&topic=" + "user_custom_action";
        postMessage(msg);
    }

    // The error report is built and logged but not sent.
    protected void sendErrorReport(String error) {
        if (context == null) {
            return;
        }
        // Uses buildFullInfoJson and only user_account from the user, under topic erro_msg_report.
        JSONObject object = DeviceInfo.buildFullInfoJson(context);
        try {
            if (userInfo != null) {
                object.put("user_account", userInfo.getAccount());
            }
            object.put("action_erro_describe", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isDebug) {
            Log.d("USER_ACTION", "参数:" + object.toString());
        }
        String msg = "msgJson=" + URLEncoder.encode(object.toString())
                + "&topic=" + "erro_msg_report";
    }

    /**
     * Replaces the whole user record; null arguments are allowed, and basic events then leave
     * those fields out.
     */
    public void initUser(String account, String dept, String post, String role, String deptNumber, String name) {
        UserInfo info = new UserInfo();
        info.setAccount(account);
        info.setDept(dept);
        info.setPost(post);
        info.setRole(role);
        info.setDeptNumber(deptNumber);
        info.setName(name);
        setUserInfo(info);
    }

    private UserInfo getUserInfo() {
        return userInfo;
    }

    private void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * The values persist until replaced, and only basic events read them.
     */
    public void setLocation(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setIsDebug(boolean debug) {
        Countly.isDebug = debug;
    }

    /**
     * CUSTOM_EVENT shares the name "click" with CLICK; the two are told apart by topic and
     * action_name in sendActionEvent.
     */
    private String actionTypeName(ActionType actionType, String button) {
        String name = "";
        switch (actionType) {
            case CLICK:
                name = "click";
                break;
            case LONG_CLICK:
                name = "long_click";
                break;
            case SLIDING_LEFT:
                name = "sliding_left";
                break;
            case SLIDING_RIGHT:
                name = "sliding_right";
                break;
            case CUSTOM_EVENT:
                name = "click";
                break;
            case H5_ACTION:
                name = button;
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * serverUrl is read at submit time, so a later init changes only messages posted afterwards.
     * The single-thread executor sends messages one at a time in submission order.
     */
    void postMessage(final String message) {
        if (serverUrl == null) {
            return;
        }
        if (this.executor == null) {
            this.executor = Executors.newSingleThreadExecutor();
        }
        this.executor.submit(new MessageSender(message, this.serverUrl));
    }
}
