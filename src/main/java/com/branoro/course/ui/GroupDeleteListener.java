package com.branoro.course.ui;

import com.branoro.course.adapter.ExpandableListAdapter;
import com.branoro.course.model.CourseEntityInfo;

/**
 * Opens a finished file tapped in the list.
 */
class GroupDeleteListener implements ExpandableListAdapter.PlayListener {
    final DownloadActivity activity;

    GroupDeleteListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CourseEntityInfo entity) {
        activity.onItemClick(entity);
    }
}
