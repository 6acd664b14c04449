/*
 * Final step of the delete chain, run on the main thread: it hides the loading view, resets the
 * edit buttons and always leaves edit mode.
 */
package com.branoro.course.ui;

import io.reactivex.functions.Action;

class LeaveEditModeAction implements Action {
    final DownloadActivity activity;

    LeaveEditModeAction(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() throws Exception {
        activity.hideLoading();
        activity.setCheckTextView(true);
        activity.setDeleteTextView(true);
        // Forcing the flag to true makes pressEditBtn always take its exit path and flip the flag
        // to false, whatever the state was before.
        activity.isEditMode = true;
        activity.pressEditBtn();
    }
}
