// Stand-in for com.tencent.bugly.Bugly, which the served crash-reporting artifact
// (com.tencent.bugly:crashreport) does not ship. It hands init on to that artifact's CrashReport.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
        // The app passes the crash report's own strategy (CrashReport.UserStrategy).
        CrashReport.initCrashReport(context, appId, isDebug, (CrashReport.UserStrategy) strategy);
    }
}
