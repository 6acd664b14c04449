/*
 * Ignores the list it is given and returns the current user's courses read again through
 * courseDao.listByUser. It must therefore run after the deletes in the same chain.
 */
package com.branoro.course.ui;

import com.branoro.course.model.CourseInfo;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * After a delete, the courses that are left.
 */
class CourseEntityListMapper implements Function<List<CourseInfo>, List<CourseInfo>> {
    final DownloadActivity activity;

    CourseEntityListMapper(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<CourseInfo> apply(List<CourseInfo> deleted) throws Exception {
        return activity.courseDao.listByUser();
    }
}
