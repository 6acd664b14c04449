/*
 * Forwards ModuleBean's finished-widgets signal to the remote IAfterGetWidgets given to
 * getWidgets, doing nothing when that callback is null.
 */
package com.branoro.web.impl;

import android.os.RemoteException;

import com.branoro.map.sdk.bean.AfterGetWidgets;
import com.branoro.web.cb.IAfterGetWidgets;

class ModuleWidgetsAdapter implements AfterGetWidgets {

    final IModuleImpl owner;
    final IAfterGetWidgets callback;

    ModuleWidgetsAdapter(IModuleImpl owner, IAfterGetWidgets iAfterGetWidgets) {
        this.owner = owner;
        this.callback = iAfterGetWidgets;
    }

    @Override
    public void doAfter() {
        if (callback != null) {
            try {
                callback.doAfter();
            } catch (RemoteException e) {
                // A RemoteException, such as one from a caller that has died, is printed and not
                // passed back to ModuleBean.
                e.printStackTrace();
            }
        }
    }
}
