package com.branoro.course.util;

import android.content.Context;
import android.os.AsyncTask;

import com.branoro.common.sdk.log.MLog;
import com.branoro.course.bean.DownloadBean;
import com.branoro.course.model.CourseEntityInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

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
        File dir = new File(bean.getCourseDir(info.getFileID()));
        try (ZipFile zip = new ZipFile(bean.getFilePath(info.getFileID()))) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            MLog.e(e);
            return false;
        }
    }

    protected void onResult(Boolean unzipped) {
        MLog.d("unzip " + info.getFileID() + ": " + unzipped);
    }
}
