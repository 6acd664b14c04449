/*
 * Builds a two-button alert and shows it through a GxtDialogFragment on the activity's support
 * fragment manager. When the module state equals 3, the negative button reads enter and the
 * positive reads update; otherwise they read cancel and install. LoadOrFinishClickListener
 * receives that same flag, so both button labels and the negative button's action follow one
 * check. UpdateModuleClickListener handles the positive button.
 */
package com.branoro.activity;

import android.app.AlertDialog;

import com.branoro.config2.R;
import com.branoro.widget.GxtDialogFragment;

class ModuleUpdateDialogRunnable implements Runnable{
    final ModuleWebActivity activity;
    ModuleUpdateDialogRunnable(ModuleWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        boolean isReadyState = (activity.moduleInfo.getState() == 3);

        AlertDialog.Builder dBuilder  = new AlertDialog.Builder(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.app_update_no_wifi_tips)
                .setNegativeButton(isReadyState? R.string.app_update_dialog_enter : R.string.cancel, new LoadOrFinishClickListener(this, isReadyState))
                .setPositiveButton(isReadyState? R.string.update:R.string.install, new UpdateModuleClickListener(this));

        AlertDialog dialog = dBuilder.create();

        GxtDialogFragment fragment = GxtDialogFragment.newInstance(dialog);

        fragment.show(activity.getSupportFragmentManager());
    }
}
