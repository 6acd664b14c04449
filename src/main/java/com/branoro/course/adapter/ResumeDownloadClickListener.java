/*
 * Click handler for a paused file's download icon. It reads the entity by file ID, asks the shared
 * DownloadBean to resume it, and then switches the icon it was built with to pause.
 */
package com.branoro.course.adapter;

import android.view.View;
import android.widget.ImageView;

import com.branoro.course.R;
import com.branoro.course.database.CourseEntityDao;

import java.sql.SQLException;

class ResumeDownloadClickListener implements View.OnClickListener {

    final ExpandableListAdapter adapter;
    final ImageView view;
    final String fileId;

    ResumeDownloadClickListener(ExpandableListAdapter adapter, ImageView view, String fileId) {
        this.adapter = adapter;
        this.view = view;
        this.fileId = fileId;
    }

    @Override
    public void onClick(View view) {
        try {
            // If the lookup throws, the download stays paused and so does the icon.
            adapter.downloadBean.resumeDownload(CourseEntityDao.getInstance(adapter.context).findByFileId(fileId));
            // Changes the stored icon rather than the clicked view, though updateDownloadState
            // passes the same view; a later DOWNLOADING event for this file also attaches the
            // pause listener.
            this.view.setImageResource(R.drawable.out_ic_pause);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
}
