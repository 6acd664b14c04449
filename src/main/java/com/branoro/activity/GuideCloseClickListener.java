/*
 * View click handler that closes the guide page activity without opening anything else.
 */
package com.branoro.activity;

import android.view.View;

class GuideCloseClickListener implements View.OnClickListener {
    final GuidePageActivity activity;
    GuideCloseClickListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
