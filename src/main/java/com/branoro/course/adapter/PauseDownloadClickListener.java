package com.branoro.course.adapter;

import android.view.View;
import android.widget.ImageView;

import com.branoro.course.R;
import com.branoro.course.database.CourseEntityDao;

import java.sql.SQLException;

/**
 * Bound while a file is starting or downloading. A tap pauses it and shows the download icon.
 */
class PauseDownloadClickListener implements View.OnClickListener {

    final ExpandableListAdapter adapter;
    final ImageView view;
    final String fileId;

    PauseDownloadClickListener(ExpandableListAdapter adapter, ImageView view, String fileId) {
        this.adapter = adapter;
        this.view = view;
        this.fileId = fileId;
    }

    @Override
    public void onClick(View view) {
        try {
            // The icon changes after the database lookup, so a SQLException leaves the pause icon
            // showing while the download keeps running.
            adapter.downloadBean.pauseDownload(CourseEntityDao.getInstance(adapter.context).findByFileId(fileId));
            this.view.setImageResource(R.drawable.out_ic_download);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
