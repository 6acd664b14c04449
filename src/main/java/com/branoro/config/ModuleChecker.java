/*
 * Checks whether a module may be opened. A deprecated module gets a ban alert, shown through a
 * dialog fragment, and is reported as not openable.
 */
package com.branoro.config;

import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.branoro.config2.R;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.web.WebAidlManager;
import com.branoro.widget.GxtDialogFragment;

public class ModuleChecker {

  /**
   * 模块应用是否可用检查
   */
  public static boolean checkAndShowBanDialog(@NonNull FragmentActivity activity, @NonNull ModuleInfo moduleInfo, boolean finish) throws RemoteException {
    boolean canOpen = true;
    // A deprecated module returns false at once, without waiting for the user. The alert's OK
    // button finishes the activity only when finish is true.
    if (moduleInfo.isDeprecated()) {
      canOpen = false;
      AlertDialog dialog = new AlertDialog.Builder(activity)
          .setTitle(android.R.string.dialog_alert_title)
          .setMessage(R.string.module_is_ban)
          .setPositiveButton(android.R.string.ok, new FinishOnClickListener(finish, activity))
          .create();
      GxtDialogFragment fragment = GxtDialogFragment.newInstance(dialog);
      // Not cancelable, so the alert can be left only through its OK button.
      fragment.setCancelable(false);
      fragment.show(activity.getSupportFragmentManager());
    } else if (!moduleInfo.isHidden() && moduleInfo.isFavorite()) {
      // the result does not change canOpen
      WebAidlManager.getInterface().getIModule().isExits(moduleInfo);
    }
    // Hidden or non-favorite modules reach this point with canOpen still true. A RemoteException
    // from isExits propagates to the caller.
    return canOpen;
  }
}
