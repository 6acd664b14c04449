/*
 * Handles taps on course groups: in edit mode it flips the tapped row's checkbox and updates the
 * select-all label, and in every case it lets the list expand or collapse the group as usual.
 */
package com.branoro.course.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.branoro.course.R;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final DownloadActivity activity;

    GroupClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int position, long id) {

        if (activity.isEditMode) {
            // The checkbox is read from the tapped row's own view, so the tap toggles that row
            // only.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            checkBox.setChecked(!checkBox.isChecked());
            activity.listAdapter.notifyDataSetChanged();
            // The label reads "select all" when nothing is checked, and "cancel all" otherwise.
            boolean selectAll = activity.listAdapter.getCheckedPositions().isEmpty();
            activity.setCheckTextView(selectAll);
        }
        // false leaves the click to ExpandableListView, so the group still expands or collapses.
        return false;
    }
}
