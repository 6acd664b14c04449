/*
 * Binds six view fields of a ModuleWebActivity to views in the given source by id and type, and
 * clears them on unbind. The constructor throws, naming the field, when a required view is missing
 * or has another type. loading_pb is bound as a MaterialProgressBar, while progress_bar is a plain
 * ProgressBar.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.config2.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ModuleWebActivity_ViewBinding<T extends ModuleWebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModuleWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loading_pb = Utils.findRequiredViewAsType(source, R.id.loading_pb, "field 'loading_pb'", MaterialProgressBar.class);
    target.loading_tv = Utils.findRequiredViewAsType(source, R.id.loading_tv, "field 'loading_tv'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.goback_iv = Utils.findRequiredViewAsType(source, R.id.goback_iv, "field 'goback_iv'", ImageView.class);
    target.drag_layout = Utils.findRequiredViewAsType(source, R.id.drag_layout, "field 'drag_layout'", FrameLayout.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loading_pb = null;
    target.loading_tv = null;
    target.container = null;
    target.goback_iv = null;
    target.drag_layout = null;
    target.progress_bar = null;

    this.target = null;
  }
}
