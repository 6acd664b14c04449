/*
 * Action for the text screen's chain that hides the loading spinner and changes nothing else.
 */
package com.branoro.activity;

import io.reactivex.functions.Action;

class TxtHideLoadingAction implements Action {
    final TxtDisplayActivity activity;

    TxtHideLoadingAction(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() throws Exception {
        activity.hideLoading();
    }
}
