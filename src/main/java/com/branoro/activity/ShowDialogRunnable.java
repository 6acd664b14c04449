/*
 * Shows a fresh loading dialog on a BaseActivity unless it is finishing, with back-press and
 * outside-touch cancelling both set from the flag.
 */
package com.branoro.activity;

import com.branoro.config.DialogUtil;

class ShowDialogRunnable implements Runnable {

    final BaseActivity activity;
    final boolean cancelable;

    ShowDialogRunnable(BaseActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        // 已显示的对话框先关闭，再重新创建并显示
        if (!activity.isFinishing()) {
            // A dialog that is still showing is dismissed and dropped so a new one is created; one
            // that exists but is hidden is kept and reused.
            if (activity.mDialog != null && activity.mDialog.isShowing()) {
                activity.mDialog.dismiss();
                activity.mDialog = null;
            }

            if (activity.mDialog == null) {
                activity.mDialog = DialogUtil.createLoadingDialog(activity.activity);
            }

            // If createLoadingDialog returns null nothing is shown; otherwise the cancelable
            // setting is applied to whichever dialog is current before show.
            if (activity.mDialog != null && !activity.mDialog.isShowing()) {
                activity.mDialog.setCancelable(cancelable);
                activity.mDialog.setCanceledOnTouchOutside(cancelable);
                activity.mDialog.show();
            }
        }
    }
}
