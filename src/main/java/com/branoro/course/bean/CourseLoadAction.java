/*
 * Walks every stored course and each entity in it, handing every non-null entity to the download
 * bean so stored progress can be reconciled with the files on disk; null course lists, courses,
 * entity lists and entities are skipped.
 */
package com.branoro.course.bean;

import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;

import io.reactivex.functions.Action;

import java.util.List;

class CourseLoadAction implements Action {
    final DownloadBean downloadBean;

    CourseLoadAction(DownloadBean downloadBean) {
        this.downloadBean = downloadBean;
    }

    @Override
    public void run() throws Exception {
        // This runs on an io thread when the empty Flowable completes, so the database query stays
        // off the thread that called loadDownloads.
        List<CourseInfo> courses = downloadBean.courseDao.queryAll();
        if (courses != null) {
            for (CourseInfo course : courses) {
                if (course != null) {

                    List<CourseEntityInfo> list = course.getList();
                    if (list != null) {
                        for (CourseEntityInfo info : list) {
                            if (info != null) {
                                downloadBean.checkDownloadState(info);
                            }
                        }
                    }
                }
            }
        }
    }
}
