/*
 * Whole-row click handler for a finished file: it reads the file's entity from the database by
 * file ID and passes it to the adapter's PlayListener. With no listener set, no query runs, and a
 * SQLException is only printed.
 */
package com.branoro.course.adapter;

import android.view.View;

import com.branoro.course.database.CourseEntityDao;

import java.sql.SQLException;

class ItemClickListener implements View.OnClickListener {

    final ExpandableListAdapter adapter;
    final String fileId;

    ItemClickListener(ExpandableListAdapter adapter, String fileId) {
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
