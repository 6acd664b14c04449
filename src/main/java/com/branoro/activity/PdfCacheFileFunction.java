/*
 * Maps a value in the PDF chain to the local file the PDF at url is cached in; the incoming value
 * is ignored. URLs with a sys parameter get a per-file directory. Any other URL is stored under a
 * shared downFiles directory, named by the activity's getFilename.
 */
package com.branoro.activity;

import com.branoro.common.sdk.util.URL;

import io.reactivex.functions.Function;

import java.io.File;

class PdfCacheFileFunction implements Function<String, File> {
    final PdfDisplayActivity activity;
    final String url;
    PdfCacheFileFunction(PdfDisplayActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public File apply(String value) throws Exception {
        return getCacheFile(value);
    }

    public File getCacheFile(String value)throws Exception{
        File cacheFile = null;
        if (url.contains("&sys=")) {
            int iSys = url.indexOf("&sys=");
            int fd = url.indexOf("&fd=");
            int iTime = url.indexOf("&page=");
            int iMidea = url.indexOf("&midea");
            // The markers must appear as &sys=, &fd=, &page=, then the fourth marker, since each
            // value is cut between them. For example, ...&sys=a&fd=b&page=2 followed by the fourth
            // marker yields CACHE_PATH/a/b/2-pdfview.pdf.
            String sys = url.substring(iSys + 5, fd);
            String fileId = url.substring(fd + 4, iTime);
            String page = url.substring(iTime + 6, iMidea);
            String md5 = sys + "/" + fileId;
            File cacheDir = new File(URL.CACHE_PATH + "/" + md5);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            cacheFile = new File(cacheDir.getAbsolutePath(), page + "-pdfview.pdf");
        } else {
            File cacheDir = new File(URL.CACHE_PATH + "/downFiles/");
            cacheDir.mkdirs();
            String name = activity.getFilename(url);
            cacheFile = new File(cacheDir.getAbsolutePath(), name);
        }
        return cacheFile;
    }
}
