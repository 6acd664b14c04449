/*
 * Builds and shows a one-button alert on the Cordova activity with the given title, message and
 * button text. AlertClickListener reads finishOnClick from this object to decide whether a click
 * finishes the activity. If building or showing the dialog throws, the activity finishes.
 */
package com.branoro.activity;

import android.app.AlertDialog;

class ShowAlertRunnable implements Runnable{
    final MideaCordovaActivity activity;
    final String message;
    final String title;
    final String buttonText;
    final boolean finishOnClick;

    ShowAlertRunnable(MideaCordovaActivity activity, String message, String title, String buttonText, boolean finishOnClick) {
        this.activity = activity;
        this.message = message;
        this.title = title;
        this.buttonText = buttonText;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public void run() {
        try {
            AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
            dlg.setMessage(message);
            dlg.setTitle(title);
            // Not cancelable, so the button is the only way to close it.
            dlg.setCancelable(false);
            AlertClickListener listener = new AlertClickListener(this);
            dlg.setPositiveButton(buttonText, listener);
            dlg.create();
            dlg.show();
        } catch (Exception e) {
            activity.finish();
        }
    }
}
