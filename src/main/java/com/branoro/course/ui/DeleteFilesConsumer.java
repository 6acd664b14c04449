/*
 * Works through the DownloadActivity's downloadBean and DAOs. For each course, each file's
 * download is removed first, then its unpacked folder, then its row, and finally the course row
 * itself.
 */
package com.branoro.course.ui;

import com.branoro.course.model.CourseEntityInfo;
import com.branoro.course.model.CourseInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * Deletes each course's files, unpacked folders and rows.
 */
class DeleteFilesConsumer implements Consumer<List<CourseInfo>> {
    final DownloadActivity activity;

    DeleteFilesConsumer(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<CourseInfo> courses) throws Exception {
        for (CourseInfo course : courses) {
            // A course with neither parsed nor stored files goes straight to removing its own row.
            if (course.getList() != null) {
                for (CourseEntityInfo entity : course.getList()) {
                    // File.delete returns false for a missing file without throwing, so the loop
                    // goes on.
                    activity.downloadBean.getDownloadFile(entity.getFileID()).delete();
                    activity.deleteDir(new File(activity.downloadBean.getCourseDir(entity.getFileID())));
                    activity.courseEntityDao.deleteByFileId(entity);
                }
            }
            activity.courseDao.deleteByCourseId(course);
        }
    }
}
