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
        int checked = activity.listAdapter.getCheckedPositions().size();
        activity.setCheckTextView(checked < activity.listAdapter.getGroupCount());
        activity.setDeleteTextView(checked == 0);
    }
}
