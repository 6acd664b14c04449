package com.branoro.activity;

import com.branoro.filedownloader.FileDownloadManager;

import io.reactivex.functions.Consumer;

import java.io.File;

class PdfDownloadConsumer implements Consumer<File> {
    final PdfDisplayActivity activity;
    final String url;

    PdfDownloadConsumer(PdfDisplayActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void accept(File file) throws Exception {
        startDownload(file);
    }

    /**
     * Downloads url into the absolute path of the given file. The previous page's task is paused,
     * and the new task is stored in activity.mTask before it starts.
     */
    public void startDownload(File file) throws Exception {
        if (activity.mTask != null) activity.mTask.pause();
        activity.mTask = FileDownloadManager.getInstance().createTask(url, file.getAbsolutePath(), new PdfDownloadListener(this));
        activity.mTask.start();
    }
}
