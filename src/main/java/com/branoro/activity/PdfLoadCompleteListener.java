/*
 * Runs when PDFView finishes loading: hides the spinner and re-enables the next and previous
 * buttons that PdfLoadConsumer disabled. With exactly one entry in pdfs it shows the current page
 * and page count from pdfView. Otherwise, if path is set, it shows only the total reported by the
 * load.
 */
package com.branoro.activity;

import android.text.TextUtils;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

class PdfLoadCompleteListener implements OnLoadCompleteListener{
    final PdfLoadConsumer consumer;
    PdfLoadCompleteListener(PdfLoadConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void loadComplete(int pages) {
        consumer.activity.hideLoading();
        consumer.activity.bt_next.setEnabled(true);
        consumer.activity.bt_pre.setEnabled(true);
        if (consumer.activity.pdfView != null && consumer.activity.pdfs != null && consumer.activity.pdfs.size() == 1) {
            // getCurrentPage is zero-based, so the first page shows as 1.
            consumer.activity.tv_pageno.setText(String.valueOf(consumer.activity.pdfView.getCurrentPage() + 1));
            consumer.activity.tv_amount.setText(String.valueOf(consumer.activity.pdfView.getPageCount()));
        } else if (!TextUtils.isEmpty(consumer.activity.path)) {
            consumer.activity.tv_amount.setText(String.valueOf(pages));
        }
    }
}
