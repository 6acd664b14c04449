/*
 * Click handler that retries loading the module whose identifier the activity holds, read at click
 * time rather than when the listener was created.
 */
package com.branoro.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final ModuleWebActivity activity;

    ReloadClickListener(ModuleWebActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        activity.handleLoadModule(activity.identifier);
    }
}
