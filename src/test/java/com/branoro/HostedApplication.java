package com.branoro;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * The manifest's Application as Robolectric hosts it (robolectric.properties). Before an app starts,
 * Android's runtime installs its last handler for uncaught exceptions, which crash reporting hands
 * each crash on to; the host does the same here, but where Android's ends the process, this one
 * prints the exception and the JVM (the test run) goes on.
 */
public class HostedApplication extends GxtApplication {
    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                    e.printStackTrace();
                }
            });
        }
        // Crash uploads go to this machine, where nothing listens, not to the crash service's host.
        CrashReport.setServerUrl("http://127.0.0.1:1/");
        super.onCreate();
    }
}
