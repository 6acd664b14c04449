// Stand-in for AndroidPdfViewer's (com.github.barteksc:android-pdf-viewer) error listener, which is
// not served by a Maven registry.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
