package com.branoro.activity;

import android.view.View;

import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.config.ModuleWebIntents;

class GuideEnterClickListener  implements View.OnClickListener{
    final GuidePageActivity activity;
    GuideEnterClickListener(GuidePageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Enter opens the web module only when the guide came from splash. Otherwise it just
        // closes.
        if (activity.isFromSplash) {
            ModuleWebIntents.createBuilder(activity).setIdentifier("com.skyworth.guide.h5").setFrom(From.MAIN).setUserAgent(UserAgentType.AppStore).start();
        }
        activity.finish();
    }
}
