/*
 * Runnable that dismisses the activity's shared mDialog only if it is currently showing and then
 * clears the field, so a repeat run does nothing.
 */
package com.branoro.activity;

class DismissDialogRunnable  implements Runnable{
    final BaseActivity activity;
    DismissDialogRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mDialog != null && activity.mDialog.isShowing()) {
            activity.mDialog.dismiss();
            activity.mDialog = null;
        }
    }
}
