package com.branoro.course.ui;

import com.branoro.course.adapter.ExpandableListAdapter;

/**
 * Keeps the select-all label and the delete button in step with the checked groups.
 */
class ItemCheckChangeListener implements ExpandableListAdapter.CheckListener {
    final DownloadActivity activity;

    ItemCheckChangeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(boolean isChecked, int from) {
        boolean none = activity.listAdapter.getCheckedPositions().isEmpty();
        activity.setCheckTextView(activity.listAdapter.getCheckedPositions().size() < activity.listAdapter.getGroupCount());
        activity.setDeleteTextView(none);
    }
}
