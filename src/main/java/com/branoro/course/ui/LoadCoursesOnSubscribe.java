/*
 * Runs when the Flowable is subscribed: it first saves the page's course through downloadBean,
 * then emits the course DAO's list for the current user once and completes, so subscribers get a
 * single value.
 */
package com.branoro.course.ui;

import com.branoro.course.model.CourseInfo;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.List;

/**
 * Stores the course passed from the page, then emits the current user's courses.
 */
class LoadCoursesOnSubscribe implements FlowableOnSubscribe<List<CourseInfo>> {
    final DownloadActivity activity;

    LoadCoursesOnSubscribe(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(FlowableEmitter<List<CourseInfo>> emitter) throws Exception {
        activity.downloadBean.saveCourse(activity.courseInfo);
        emitter.onNext(activity.courseDao.listByUser());
        emitter.onComplete();
    }
}
