/*
 * Decides what to do with the activity's module. Nothing happens unless
 * ModuleChecker.checkAndShowBanDialog returns true. Then a module that is updatable or not yet
 * present goes to iModule.update, and any other module has its web page loaded directly. A
 * RemoteException from these calls is only logged.
 */
package com.branoro.activity;

import android.os.RemoteException;

import com.branoro.common.sdk.log.MLog;
import com.branoro.config.ModuleChecker;

/**
 * 根据当前module的状态进行相关操作
 */
class ModuleLoadRunnable  implements Runnable{
    final ModuleWebActivity activity;
    ModuleLoadRunnable(ModuleWebActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        try {
            if (ModuleChecker.checkAndShowBanDialog(activity, activity.moduleInfo, true)) {
                if (activity.moduleInfo.isUpdatable() || !activity.iModule.isExits(activity.moduleInfo)) {
                    activity.iModule.update(activity.moduleInfo);
                } else {
                    activity.loadModuleWeb(activity.moduleInfo);
                }
            }
        } catch (RemoteException e) {
            MLog.e(e);
        }
    }
}
