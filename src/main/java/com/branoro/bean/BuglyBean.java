/*
 * Configures and starts the Bugly crash-reporting library from values gathered on a fluent
 * Builder. A caller gets a Builder from builder(), sets the context, app key, process and package
 * names, debug flag and two build labels, then calls init(). init() turns these into a
 * CrashReport.UserStrategy, attaches a crash callback that adds app details to each report, and
 * hands both to Bugly.init. The callback keeps reading the Builder's fields when a crash is
 * handled, so the Builder stays referenced after init.
 */
package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.SystemUtil;
import com.branoro.commonui.CommonApplication;
import com.branoro.utils.AppUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds no state; its private constructor means it only serves as the enclosing class for Builder.
 */
public class BuglyBean {
    private BuglyBean() {

    }

    /**
     * Each call returns a fresh, empty Builder; this is the only way to get one, since the Builder
     * constructor is private.
     */
    public static com.branoro.bean.BuglyBean.Builder builder() {
        return new com.branoro.bean.BuglyBean.Builder();
    }

    public static class Builder {
        /**
         * Must be set before init(): it creates the strategy and supplies the version name, and at
         * crash time it supplies the locale language.
         */
        Context context;
        private String key;
        private String processName;
        private String packageName;
        private boolean debug;
        /**
         * Both build labels are read by the crash callback when a crash is handled, so each report
         * carries whatever values the Builder holds at that moment.
         */
        String buildApkTime;
        String buildApkUser;

        private Builder() {

        }

        public com.branoro.bean.BuglyBean.Builder Context(Context context) {
            this.context = context;
            return this;
        }

        public com.branoro.bean.BuglyBean.Builder Key(String key) {
            this.key = key;
            return this;
        }

        public com.branoro.bean.BuglyBean.Builder processName(String processName) {
            this.processName = processName;
            return this;
        }

        public com.branoro.bean.BuglyBean.Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public com.branoro.bean.BuglyBean.Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public com.branoro.bean.BuglyBean.Builder buildApkTime(String buildApkTime) {
            this.buildApkTime = buildApkTime;
            return this;
        }

        public com.branoro.bean.BuglyBean.Builder buildApkUser(String buildApkUser) {
            this.buildApkUser = buildApkUser;
            return this;
        }

        public void init() {
            if (debug) {
                MLog.d(this.toString());
            }
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(context);
            // The package name is used both as the channel and as the reported package name.
            userStrategy.setAppChannel(packageName);
            userStrategy.setAppVersion(SystemUtil.getVersionName(context));
            userStrategy.setAppPackageName(packageName);

            // Uploads are enabled when no process name was given or it equals the package name;
            // with package "pkg", a process named "pkg:remote" gives false, so that process does
            // not upload.
            boolean isMainProcess = processName == null || processName.equals(packageName);
            userStrategy.setUploadProcess(isMainProcess);

            userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(
                        int crashtype,
                        String errorType,
                        String errorMessage,
                        String errorStack) {
                    // Keys are inserted in a fixed order, and LinkedHashMap keeps that order in
                    // the map handed back to the library.
                    LinkedHashMap map = new LinkedHashMap();
                    String crashTypeName = "";
                    // Maps the library's crash-type constant to the constant's name; any other
                    // value becomes "unknown".
                    switch (crashtype) {
                        case CrashReport.CrashHandleCallback.CRASHTYPE_ANR:
                            crashTypeName = "CRASHTYPE_ANR";
                            break;
                        case CrashReport.CrashHandleCallback.CRASHTYPE_BLOCK:
                            crashTypeName = "CRASHTYPE_BLOCK";
                            break;
                        case CrashReport.CrashHandleCallback.CRASHTYPE_COCOS2DX_JS:
                            crashTypeName = "CRASHTYPE_COCOS2DX_JS";
                            break;
                        case CrashReport.CrashHandleCallback.CRASHTYPE_COCOS2DX_LUA:
                            crashTypeName = "CRASHTYPE_COCOS2DX_LUA";
                            break;
                        case CrashReport.CrashHandleCallback.CRASHTYPE_JAVA_CATCH:
                            crashTypeName = "CRASHTYPE_JAVA_CATCH";
                            break;
                        case CrashReport.CrashHandleCallback.CRASHTYPE_JAVA_CRASH:
                            crashTypeName = "CRASHTYPE_JAVA_CRASH";
                            break;
                        case CrashReport.CrashHandleCallback.CRASHTYPE_NATIVE:
                            crashTypeName = "CRASHTYPE_NATIVE";
                            break;
                        case CrashReport.CrashHandleCallback.CRASHTYPE_U3D:
                            crashTypeName = "CRASHTYPE_U3D";
                            break;
                        default:
                            crashTypeName = "unknown";
                    }

                    // The uid is read when the crash is handled, not at init, so it reflects the
                    // latest login; the library's user id is filled in only when it is empty, so
                    // an id set elsewhere is kept.
                    String uid = CommonApplication.getApp().getLastUid();
                    if(TextUtils.isEmpty(CrashReport.getUserId())) {
                        CrashReport.setUserId(uid);
                    }
                    // Both the name and the raw number are kept; for example, a native crash gives
                    // "CRASHTYPE_NATIVE:" followed by that constant's numeric value.
                    map.put("CrashType", crashTypeName + ":" + crashtype);
                    map.put("Username", uid);
                    map.put("Permissions", AppUtil.getPermissionsAskMsg());
                    map.put("Language", SystemUtil.getCurrentLocale(context).getLanguage());
                    map.put("BuildApkTime", buildApkTime);
                    map.put("BuildApkUser", buildApkUser);
                    return map;
                }

                @Override
                public byte[] onCrashHandleStart2GetExtraDatas(
                        int crashtype,
                        String errorType,
                        String errorMessage,
                        String errorStack) {
                    // Any exception while encoding returns null, so it does not escape from the
                    // crash handler.
                    try {
                        return "".getBytes("UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
            // Runs last so the strategy already carries every setting and the callback; the debug
            // flag also switches the library's own debug mode.
            Bugly.init(context, key, debug, userStrategy);
        }

        /**
         * Printed by init() when debug is on, as a one-line dump of every setting, including the
         * key.
         */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder();
            text.append("BuglyBean ");
            text.append("Builder{");
            text.append(", bugly_key='" + key + "'");
            text.append(", processName='" + processName + '\'');
            text.append(", packageName='" + packageName + '\'');
            text.append(", isDebug=" + debug);
            text.append(", buildApkTime='" + buildApkTime + '\'');
            text.append(", buildApkUser='" + buildApkUser + '\'');
            text.append('}');
            return text.toString();
        }
    }
}
