/*
 * Runs the unzip on AsyncTask's background thread: DownloadBean maps the entry's file ID to both
 * the downloaded file's path and the course directory, and ZipUtils extracts the one into the
 * other.
 */
package com.branoro.course.util;

import android.content.Context;
import android.os.AsyncTask;

import com.branoro.common.sdk.log.MLog;
import com.branoro.common.sdk.util.ZipUtils;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.model.CourseEntityInfo;

import java.io.IOException;

/**
 * Unpacks a downloaded course file into its course directory; the result is a Boolean.
 */
public class CourseEntityTask extends AsyncTask<Object, Object, Object> {
    protected final Context context;
    protected final CourseEntityInfo info;

    public CourseEntityTask(Context context, CourseEntityInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    protected Object doInBackground(Object... params) {
        DownloadBean bean = DownloadBean.getInstance(context);
        try {
            ZipUtils.unZipFile(bean.getFilePath(info.getFileID()), bean.getCourseDir(info.getFileID()));
            // On success this is true; an IOException is logged and turned into false instead of
            // ending the task with an error.
            return true;
        } catch (IOException e) {
            MLog.e(e);
            return false;
        }
    }

    /**
     * Not an AsyncTask override: it runs only when other code calls it with the result, and here
     * it just logs it.
     */
    protected void onResult(Boolean unzipped) {
        MLog.d("unzip " + info.getFileID() + ": " + unzipped);
    }
}
