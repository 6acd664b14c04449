/*
 * Turns the adapter's checked group positions into their course objects by asking the list adapter
 * for each one, in the set's own iteration order.
 */
package com.branoro.course.ui;

import com.branoro.course.model.CourseInfo;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Checked group positions to their courses.
 */
class SelectedCoursesMapper implements Function<Set<Integer>, List<CourseInfo>> {
    final DownloadActivity activity;

    SelectedCoursesMapper(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<CourseInfo> apply(Set<Integer> positions) throws Exception {
        List<CourseInfo> courses = new ArrayList<>();
        // An empty set gives an empty list, and each position yields exactly one entry.
        for (Integer position : positions) {
            courses.add(activity.listAdapter.getCourseInfo(position));
        }
        return courses;
    }
}
