/*
 * Dialog button handler that finishes the owning ModuleWebActivity whichever button was pressed,
 * since which is ignored.
 */
package com.branoro.activity;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final ModuleWebActivity activity;

    FinishOnClickListener(ModuleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
