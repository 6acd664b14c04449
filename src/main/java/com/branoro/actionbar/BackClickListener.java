/*
 * Forwards a tap on the action bar's back button to CustomActionBar.handleBack.
 */
package com.branoro.actionbar;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CustomActionBar actionBar;

    BackClickListener(CustomActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View view) {
        actionBar.handleBack();
    }
}
