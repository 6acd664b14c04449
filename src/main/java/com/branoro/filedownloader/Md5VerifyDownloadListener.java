/*
 * A base download listener whose completion step checks the MD5 for the task's URL through
 * Md5Interceptor. The other callbacks do nothing, so a subclass overrides only the ones it needs.
 * FileDownloadManager.createTask takes this type, so each task it builds runs the check.
 */
package com.branoro.filedownloader;

import android.support.annotation.CallSuper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.branoro.filedownloader.http.Md5Interceptor;

public abstract class Md5VerifyDownloadListener extends FileDownloadListener {

    /**
     * CallSuper requires any override of completed to call this method, or the MD5 check would be
     * skipped.
     */
    @CallSuper
    @Override
    protected void completed(BaseDownloadTask task) {
        Md5Interceptor.verifyMd5(task.getUrl());
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
    }

}
