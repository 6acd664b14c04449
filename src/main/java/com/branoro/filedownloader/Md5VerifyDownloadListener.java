package com.branoro.filedownloader;

import android.support.annotation.CallSuper;

import com.liulishuo.filedownloader.a_2;
import com.liulishuo.filedownloader.t;
import com.branoro.filedownloader.http.Md5Interceptor;

public abstract class Md5VerifyDownloadListener extends t {

    /**
     * Subclasses must call super so the MD5 check runs on completion. The other callbacks are
     * no-ops by default.
     */
    @CallSuper
    @Override
    protected void completed(a_2 task) {
        Md5Interceptor.verifyMd5(task.m());
    }

    @Override
    protected void pending(a_2 task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(a_2 task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void paused(a_2 task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void warn(a_2 task) {

    }

    @Override
    public void error(a_2 task, Throwable e) {
    }

}
