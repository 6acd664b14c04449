/*
 * Forwards ModuleBean's completion signal for getWidgetsWithoutToken to the remote
 * IAfterGetWidgets, skipping a null callback.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.web.cb.IAfterGetWidgets;

class ModuleWidgetsWithoutTokenAdapter implements AfterGetWidgets {

    final IModuleImpl owner;
    final IAfterGetWidgets callback;

    ModuleWidgetsWithoutTokenAdapter(IModuleImpl owner, IAfterGetWidgets iAfterGetWidgets) {
        this.owner = owner;
        this.callback = iAfterGetWidgets;
    }

    @Override
    public void doAfter() {
        if (callback != null) {
            try {
                // Runs on whichever thread ModuleBean uses to signal completion; a RemoteException
                // from the call is printed and swallowed.
                callback.doAfter();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
