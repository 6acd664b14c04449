/*
 * Task that unzipCourse runs and blocks on before a zip download is marked DONE. It casts the
 * finished result to Boolean and passes it unchanged to CourseEntityTask's onResult.
 */
package com.branoro.course.bean;

import android.content.Context;

import com.branoro.course.util.CourseEntityTask;
import com.branoro.course.model.CourseEntityInfo;

class UnzipTask extends CourseEntityTask {
    final DownloadBean downloadBean;

    UnzipTask(DownloadBean downloadBean, Context context, CourseEntityInfo info) {
        super(context, info);
        this.downloadBean = downloadBean;
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Boolean) result);
    }

    @Override
    protected void onResult(Boolean unzipped) {
        super.onResult(unzipped);
    }
}
