/*
 * Binds content and tvReload to their layout views for TxtDisplayActivity, and sets both back to
 * null on unbind.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.config2.R;

public class TxtDisplayActivity_ViewBinding<T extends TxtDisplayActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TxtDisplayActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        // tv_reload must be a TextView here, so a layout that uses another view type for that id
        // fails at bind time.
        target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run once; a second call throws IllegalStateException because target is
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.content = null;
        target.tvReload = null;

        this.target = null;
    }
}
