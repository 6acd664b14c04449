/*
 * Download callbacks for a PDF task, built on Md5VerifyDownloadListener. On completion the base
 * logic runs first, then the file at the target path is displayed if it exists; a missing file
 * does nothing. On error a timeout toast appears and the reload layout is shown.
 */
package com.branoro.activity;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.branoro.bean.ToastBean;
import com.branoro.config2.R;
import com.branoro.filedownloader.Md5VerifyDownloadListener;

import java.io.File;

class PdfDownloadListener extends Md5VerifyDownloadListener{
    final PdfDownloadConsumer consumer;

    PdfDownloadListener(PdfDownloadConsumer consumer) {
        this.consumer = consumer;
    }
    @Override
    protected void completed(BaseDownloadTask task) {
        super.completed(task);
        File file = new File(task.getTargetFilePath());
        if(file.exists()){
            consumer.activity.display(file);
        }
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        ToastBean.getInstance().showToast(R.string.pdf_connect_timeout);
        consumer.activity.showReload();
    }
}
