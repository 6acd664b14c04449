/*
 * Handles the action bar's left button for the module web activity. For the three web origins it
 * goes back only when sid is positive or the url is non-empty and contains the fixed substring.
 * Otherwise it finishes the activity. Every other origin always calls goBack.
 */
package com.branoro.activity;

import android.text.TextUtils;

import com.branoro.actionbar.CustomActionBar;

class ModuleWebLeftClickListener  implements CustomActionBar.ActionBarClickListener {
    final ModuleWebActivity activity;
    ModuleWebLeftClickListener(ModuleWebActivity activity) {
        this.activity = activity;
    }
    @Override
    public void leftClick() {
        switch (activity.from) {
            case WEB_NO_TITLE:
            case WEB_WALLET:
            case WEB:
                boolean canGoBack = (activity.sid!=null && activity.sid>0) || (!TextUtils.isEmpty(activity.url) && activity.url.contains("midea"));
                if (canGoBack) {
                    activity.goBack();
                } else {
                    activity.finish();
                }
                break;
            default:
                activity.goBack();
                break;
        }
    }

}
