/*
 * Button handler for ModuleUpdateDialogRunnable's dialog. With loadWeb true it loads the module
 * page from the activity's moduleInfo; otherwise it finishes the activity.
 */
package com.branoro.activity;

import android.content.DialogInterface;

class LoadOrFinishClickListener implements DialogInterface.OnClickListener {

  final ModuleUpdateDialogRunnable owner;
  final boolean loadWeb;

  LoadOrFinishClickListener(ModuleUpdateDialogRunnable owner, boolean loadWeb) {
    this.owner = owner;
    this.loadWeb = loadWeb;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    if (loadWeb) {
      owner.activity.loadModuleWeb(owner.activity.moduleInfo);
    } else {
      owner.activity.finish();
    }
  }
}
