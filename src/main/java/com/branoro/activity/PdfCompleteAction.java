/*
 * Completion step of the PDF chain. It hides the spinner, shows relayout and makes the PDF
 * container invisible, which keeps its space in the layout.
 */
package com.branoro.activity;

import android.view.View;

import io.reactivex.functions.Action;

class PdfCompleteAction implements Action {
    final PdfDisplayActivity activity;

    PdfCompleteAction(PdfDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() throws Exception {
        activity.hideLoading();
        activity.relayout.setVisibility(View.VISIBLE);
        activity.container.setVisibility(View.INVISIBLE);
    }
}
