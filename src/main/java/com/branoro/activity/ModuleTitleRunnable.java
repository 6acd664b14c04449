package com.branoro.activity;

import com.branoro.map.sdk.model.ModuleInfo;

class ModuleTitleRunnable implements Runnable {

    final ModuleWebActivity activity;
    final ModuleInfo info;

    ModuleTitleRunnable(ModuleWebActivity activity, ModuleInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // The title is set and the bar shown before the module page starts loading. This touches
        // views, so it must run on the UI thread.
        activity.getCustomActionBar().setTitle(info.getName());
        activity.getCustomActionBar().setBarVisible(true);
        activity.loadModuleWebInit(info.getIdentifier());
    }
}
