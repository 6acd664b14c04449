/*
 * Download callbacks for the text file, built on Md5VerifyDownloadListener. After the base
 * completion logic runs, the target file is displayed if it exists, or the reload prompt appears
 * if not. A failed download is logged and shown as a timeout toast, and also ends at the reload
 * prompt.
 */
package com.branoro.activity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.branoro.bean.ToastBean;
import com.branoro.common.sdk.log.MLog;
import com.branoro.config2.R;
import com.branoro.filedownloader.Md5VerifyDownloadListener;

import java.io.File;

class TxtDownloadListener extends Md5VerifyDownloadListener {
    final TxtDownloadConsumer consumer;

    TxtDownloadListener(TxtDownloadConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        super.completed(task);
        File file = new File(task.getTargetFilePath());
        if (file.exists()) {
            consumer.activity.display(file);
        } else {
            consumer.activity.showReload();
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        MLog.e(e);
        ToastBean.getInstance().showToast(R.string.pdf_connect_timeout);
        consumer.activity.showReload();
    }
}
