/*
 * Passes the entry tapped in the expandable list straight to DownloadActivity.onItemClick, which
 * decides what to do with it; nothing is checked here.
 */
package com.branoro.course.ui;

import com.branoro.course.adapter.ExpandableListAdapter;
import com.branoro.course.model.CourseEntityInfo;

/**
 * Opens a finished file tapped in the list.
 */
class OpenFileListener implements ExpandableListAdapter.PlayListener {
    final DownloadActivity activity;

    OpenFileListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(CourseEntityInfo entity) {
        activity.onItemClick(entity);
    }
}
