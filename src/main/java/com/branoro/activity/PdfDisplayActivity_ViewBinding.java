/*
 * Binds PdfDisplayActivity's view fields to the views with matching ids under the given root, and
 * sets them back to null on unbind.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.config2.R;

public class PdfDisplayActivity_ViewBinding<T extends PdfDisplayActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PdfDisplayActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when an id is missing or of
        // another type, so a layout change fails at bind time rather than as a null later.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
        target.tv_pageno = Utils.findRequiredViewAsType(source, R.id.tv_pageno, "field 'tv_pageno'", TextView.class);
        target.relayout = Utils.findRequiredViewAsType(source, R.id.relayout, "field 'relayout'", RelativeLayout.class);
        target.bt_next = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'bt_next'", ImageButton.class);
        target.bt_pre = Utils.findRequiredViewAsType(source, R.id.bt_pre, "field 'bt_pre'", ImageButton.class);
        // tv_reload is typed View, so only its presence is checked, not its class.
        target.tv_reload = Utils.findRequiredView(source, R.id.tv_reload, "field 'tv_reload'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.container = null;
        target.tv_amount = null;
        target.tv_pageno = null;
        target.relayout = null;
        target.bt_next = null;
        target.bt_pre = null;
        target.tv_reload = null;

        // Dropping target stops this binder from holding the activity.
        this.target = null;
    }
}
