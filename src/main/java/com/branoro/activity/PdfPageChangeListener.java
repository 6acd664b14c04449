/*
 * Updates the page counter on each page change, turning PDFView's zero-based page into one-based:
 * page 0 of 12 shows 1 and 12.
 */
package com.branoro.activity;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

class PdfPageChangeListener implements OnPageChangeListener{
    final PdfLoadConsumer consumer;
    PdfPageChangeListener(PdfLoadConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        consumer.activity.tv_pageno.setText(String.valueOf(page + 1));
        consumer.activity.tv_amount.setText(String.valueOf(pageCount));
    }

}
