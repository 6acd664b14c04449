/*
 * Click handler on a finished file's icon that does the same as the row click: look up the entity
 * by file ID and pass it to the adapter's PlayListener. No query runs without a listener, and
 * failures are only printed.
 */
package com.branoro.course.adapter;

import android.view.View;

import com.branoro.course.database.CourseEntityDao;

import java.sql.SQLException;

class PlayClickListener implements View.OnClickListener {

    final ExpandableListAdapter adapter;
    final String fileId;

    PlayClickListener(ExpandableListAdapter adapter, String fileId) {
        this.adapter = adapter;
        this.fileId = fileId;
    }

    @Override
    public void onClick(View view) {
        try {
            if (adapter.playListener != null) {
                adapter.playListener.onClick(CourseEntityDao.getInstance(adapter.context).findByFileId(fileId));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
