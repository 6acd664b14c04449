/*
 * PDFView error callback that deletes the file that failed to open, removing it from its cache
 * location, then shows the reload layout.
 */
package com.branoro.activity;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import java.io.File;

class PdfLoadErrorListener implements OnErrorListener{
    final PdfLoadConsumer consumer;
    final File file;
    PdfLoadErrorListener(PdfLoadConsumer consumer, File file) {
        this.consumer = consumer;
        this.file = file;
    }

    @Override
    public void onError(Throwable t) {
        file.delete();
        consumer.activity.showReload();
    }
}
