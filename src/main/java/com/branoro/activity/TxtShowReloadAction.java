/*
 * Action that hides the spinner, shows the reload prompt and makes the content view invisible, so
 * it keeps its space while the prompt shows.
 */
package com.branoro.activity;

import android.view.View;

import io.reactivex.functions.Action;

class TxtShowReloadAction  implements Action {
    final TxtDisplayActivity activity;

    TxtShowReloadAction(TxtDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() throws Exception {
        activity.hideLoading();
        activity.tvReload.setVisibility(View.VISIBLE);
        activity.content.setVisibility(View.INVISIBLE);
    }
}
