package com.branoro.course.ui;

import com.branoro.course.model.CourseInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * First load: shows the list and downloads the passed course's missing files.
 */
class CourseListSuccessConsumer implements Consumer<List<CourseInfo>> {
    final DownloadActivity activity;

    CourseListSuccessConsumer(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(List<CourseInfo> courseInfoList) throws Exception {
        activity.refreshUI(courseInfoList, true);
    }
}
