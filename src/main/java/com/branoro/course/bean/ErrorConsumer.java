/*
 * Error callback for the download subscription; it prints the stack trace of any throwable that
 * reaches it.
 */
package com.branoro.course.bean;

import io.reactivex.functions.Consumer;

class ErrorConsumer implements Consumer {
    final DownloadBean downloadBean;

    ErrorConsumer(DownloadBean downloadBean) {
        this.downloadBean = downloadBean;
    }

    @Override
    public void accept(Object error) throws Exception {
        printError((Throwable) error);
    }

    public void printError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

}
