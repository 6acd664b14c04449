/*
 * Runnable that passes an error to displayError under "Application Error" with an OK button. It
 * joins message and details, so "Timeout" and "-6" read "Timeout (-6)", and a null part prints as
 * null.
 */
package com.branoro.activity;

class ShowErrorRunnable implements Runnable{
    final MideaCordovaActivity activity;
    final String message;
    final String details;
    ShowErrorRunnable(MideaCordovaActivity activity, String message, String details) {
        this.activity = activity;
        this.message = message;
        this.details = details;
    }

    @Override
    public void run() {
        activity.displayError("Application Error", "" + message + " (" + details + ")", "OK", false);
    }
}
