/*
 * Passes a tap to the held DownloadActivity's deleteSelected; it keeps no state beyond that
 * activity.
 */
package com.branoro.course.ui;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    DeleteClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteSelected();
    }
}
