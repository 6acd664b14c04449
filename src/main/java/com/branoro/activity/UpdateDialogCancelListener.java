/*
 * Resets the activity's isUpdateDialogShow flag when the update dialog is cancelled, so the flag
 * no longer reports it as showing.
 */
package com.branoro.activity;

import android.content.DialogInterface;

class UpdateDialogCancelListener implements DialogInterface.OnCancelListener {

    final ModuleWebActivity activity;

    UpdateDialogCancelListener(ModuleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isUpdateDialogShow = false;
    }
}
