// Stand-in for AndroidPdfViewer's (com.github.barteksc:android-pdf-viewer) page change listener,
// which is not served by a Maven registry.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page counts from zero. */
    void onPageChanged(int page, int pageCount);
}
