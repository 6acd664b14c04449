/*
 * Receives the course list produced by the delete chain in DownloadActivity and redraws the list
 * with it, without resuming any downloads.
 */
package com.branoro.course.ui;

import com.branoro.course.model.CourseInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

class CourseListConsumer implements Consumer<List<CourseInfo>> {
    final DownloadActivity activity;

    CourseListConsumer(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<CourseInfo> courseInfoList) throws Exception {
        onCoursesLoaded(courseInfoList);
    }

    public void onCoursesLoaded(List<CourseInfo> courseInfoList) throws Exception {
        // false keeps refreshUI from calling downCourse, so finishing a delete never starts
        // downloads.
        activity.refreshUI(courseInfoList, false);
    }
}
