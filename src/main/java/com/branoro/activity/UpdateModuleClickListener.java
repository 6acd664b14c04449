/*
 * Dialog button that asks the activity's iModule to update its current moduleInfo. A
 * RemoteException from that cross-process call is printed and otherwise ignored.
 */
package com.branoro.activity;

import android.content.DialogInterface;
import android.os.RemoteException;

class UpdateModuleClickListener implements DialogInterface.OnClickListener {

  final ModuleUpdateDialogRunnable owner;

  UpdateModuleClickListener(ModuleUpdateDialogRunnable owner) {
    this.owner = owner;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    try {
      owner.activity.iModule.update(owner.activity.moduleInfo);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }
}
