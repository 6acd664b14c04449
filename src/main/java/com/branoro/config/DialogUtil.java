/*
 * Builds the app's styled dialogs and toasts from its own layouts: a translucent loading dialog, a
 * centered custom toast and a fixed-size radial progress dialog. Only the toast is shown here;
 * callers show and dismiss the dialogs themselves.
 */
package com.branoro.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branoro.common.sdk.util.ScreenUtil;
import com.branoro.config2.R;
import com.branoro.widget.RadialProgressWidget;

public class DialogUtil {

  /**
   * Returns null for a null activity instead of calling the two-argument overload, which would
   * dereference the activity immediately.
   */
  public static Dialog createLoadingDialog(Activity activity) {
    if (activity != null) {
      return createLoadingDialog(activity, null);
    }
    return null;
  }

  public static Dialog createLoadingDialog(Activity activity, String msg) {
    View view = activity.getLayoutInflater().inflate(R.layout.view_loading_dialog, null, false);

    // Places margins of 22dp left and right and 10dp top and bottom around the loading content,
    // sized through ScreenUtil.dip2px.
    RelativeLayout.LayoutParams layoutParams =
      new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
    int v = ScreenUtil.dip2px(activity, 10);
    int h = ScreenUtil.dip2px(activity, 22);
    layoutParams.setMargins(h, v, h, v);
    view.findViewById(R.id.loading_layout_ll).setLayoutParams(layoutParams);
    TextView text = (TextView) view.findViewById(R.id.dialog_text);
    // A null or empty msg keeps whatever text the layout defines.
    if(!TextUtils.isEmpty(msg)){
      text.setText(msg);
    }
    AlertDialog.Builder builder =
      new AlertDialog.Builder(activity, R.style.loading_dialog);
    builder.setTitle(null);
    builder.setView(view);
    AlertDialog alertDialog = builder.create();
    Window window = alertDialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // An alpha of 0.9 makes the whole dialog window slightly see-through.
    params.alpha = 0.9f;
    window.setAttributes(params);
    return alertDialog;
  }

  /**
   * Shows the toast before returning it. The custom view replaces the default one, so the text
   * must also be set on the inflated TextView.
   */
  public static Toast makeToast(Context context, String message) {
    View view = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
    Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setView(view);
    TextView text = (TextView) view.findViewById(R.id.view_toast_text);
    text.setText(message);
    toast.show();
    return toast;
  }

  public static Toast makeToast(Context context, int message) {
    return makeToast(context, context.getString(message));
  }

  public static Dialog createProgressDialog(Activity activity,String message){
    final Dialog dialog = new Dialog(activity, R.style.common_dialog);
    View contentView = LayoutInflater.from(activity).inflate(R.layout.view_common_radial_progress,null);

    final RadialProgressWidget radialView =
        (RadialProgressWidget) contentView.findViewById(R.id.radial_view);
    //设置文字
    radialView.setSecondaryText(message);
    //设置默认值
    radialView.setCurrentValue(0);
    //设置不可点击
    radialView.setTouchEnabled(false);

    dialog.setContentView(contentView);
    // Non-cancelable by default. A caller can change this after creation, as the update download
    // does for optional updates.
    dialog.setCancelable(false);
    Window window = dialog.getWindow();
    final WindowManager.LayoutParams params = window.getAttributes();
    window.setGravity(Gravity.CENTER);
    // A 100dp square converted to pixels: at density 3.0 that is 300 by 300.
    int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
        activity.getResources().getDisplayMetrics());
    params.width = params.height = size;
    window.setAttributes(params);
    return dialog;
  }


}
