/*
 * View click handler for the guide page that starts the guide web module with the MAIN origin and
 * AppStore user agent, then finishes the guide activity.
 */
package com.branoro.activity;

import android.view.View;

import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.config.ModuleWebIntents;

class GuideSkipClickListener implements View.OnClickListener{
    final GuidePageActivity activity;

    GuideSkipClickListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Skip always opens the web module, whatever started the guide.
        ModuleWebIntents.createBuilder(activity).setIdentifier("com.skyworth.guide.h5").setFrom(From.MAIN).setUserAgent(UserAgentType.AppStore).start();
        activity.finish();
    }
}
