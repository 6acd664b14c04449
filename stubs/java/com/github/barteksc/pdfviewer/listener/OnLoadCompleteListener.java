// Stand-in for AndroidPdfViewer's (com.github.barteksc:android-pdf-viewer) load listener, which is
// not served by a Maven registry.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
