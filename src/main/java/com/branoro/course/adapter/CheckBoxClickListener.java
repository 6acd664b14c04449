/*
 * Click handler set on every group checkbox that only writes a debug log; the checked state itself
 * is tracked by CheckedChangeListener on the same box.
 */
package com.branoro.course.adapter;

import android.view.View;

import com.branoro.common.sdk.log.MLog;

class CheckBoxClickListener implements View.OnClickListener {

    final ExpandableListAdapter adapter;

    CheckBoxClickListener(ExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MLog.d("CheckBox click");
    }
}
