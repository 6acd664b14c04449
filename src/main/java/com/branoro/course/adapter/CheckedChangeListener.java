/*
 * Bound to one group's checkbox, it copies each check change into the adapter's checkedPositions
 * for that group position. It then reports the new state and the position to the adapter's
 * CheckListener, if one is set.
 */
package com.branoro.course.adapter;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ExpandableListAdapter adapter;
    final int position;

    CheckedChangeListener(ExpandableListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            adapter.checkedPositions.add(position);
        } else {
            adapter.checkedPositions.remove(position);
        }
        if (adapter.checkListener != null) {
            adapter.checkListener.onClick(isChecked, position);
        }
    }
}
