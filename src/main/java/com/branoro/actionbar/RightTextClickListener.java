/*
 * Forwards a tap on the action bar's right-hand text to the owning BaseActivity's onRightTextClick
 * hook.
 */
package com.branoro.actionbar;

import android.view.View;

class RightTextClickListener implements View.OnClickListener {
    final CustomActionBar actionBar;

    RightTextClickListener(CustomActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View view) {
        actionBar.activity.onRightTextClick();
    }
}
