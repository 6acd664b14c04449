/*
 * Takes a local path and downloads url to it with forced re-download, so a file already at that
 * path is fetched again. The task is stored in activity.mTask, and TxtDownloadListener receives
 * its outcome.
 */
package com.branoro.activity;

import com.branoro.filedownloader.FileDownloadManager;

import io.reactivex.functions.Consumer;

class TxtDownloadConsumer implements Consumer<String> {
    final TxtDisplayActivity activity;
    final String url;
    TxtDownloadConsumer(TxtDisplayActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void accept(String path) throws Exception {
        startDownload(path);
    }

    public void startDownload(String path)throws Exception {
        activity.mTask = FileDownloadManager.getInstance().createTask(url, path, new TxtDownloadListener(this)).setForceReDownload(true);
        activity.mTask.start();
    }
}
