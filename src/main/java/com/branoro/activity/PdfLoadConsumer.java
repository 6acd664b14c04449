/*
 * Shows a PDF file in the activity. It makes the container visible, replaces its contents with a
 * fresh PDFView reading the file and attaches the load listeners. A file that does not exist
 * leaves the container empty but visible. An exception during setup is logged and ends at the
 * reload layout.
 */
package com.branoro.activity;

import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.branoro.common.sdk.log.MLog;

import io.reactivex.functions.Consumer;

import java.io.File;

class PdfLoadConsumer implements Consumer<File> {
    final PdfDisplayActivity activity;

    PdfLoadConsumer(PdfDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(File file) throws Exception {
        loadPdf(file);
    }

    public void loadPdf(File file) throws Exception{
        activity.container.setVisibility(View.VISIBLE);
        try {
            activity.container.removeAllViews();// 加载前移除全部view
            if (file.exists()) {// 加载文件
                activity.pdfView = new PDFView(activity.context, null);
                activity.container.addView(activity.pdfView);
                PDFView.Configurator configurator = activity.pdfView.fromFile(file);
                // Page-change updates are attached only for exactly one entry in pdfs, the same
                // case PdfLoadCompleteListener uses for the page counter.
                if (activity.pdfs != null && activity.pdfs.size() == 1) {
                    configurator.onPageChange(new PdfPageChangeListener(this));
                }
                configurator
                        .onLoad(new PdfLoadCompleteListener(this))
                        .onError(new PdfLoadErrorListener(this, file)).load();
                // Navigation is disabled here and re-enabled in
                // PdfLoadCompleteListener.loadComplete.
                activity.bt_next.setEnabled(false);
                activity.bt_pre.setEnabled(false);
            }
        } catch (Exception e) {
            activity.hideLoading();
            MLog.e(e);
            activity.showReload();
        }
    }
}
