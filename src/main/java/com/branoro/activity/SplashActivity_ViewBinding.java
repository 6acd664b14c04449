/*
 * Binds ad_iv and the module_identify string into SplashActivity, and clears the view on unbind.
 */
package com.branoro.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branoro.config2.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {

    protected T target;

    @UiThread
    public SplashActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.ad_iv = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'ad_iv'", ImageView.class);
        // The string is read once from the source view's resources; unbind leaves it in place
        // because only the view field is cleared.
        target.mIdentify = source.getResources().getString(R.string.module_identify);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ad_iv = null;


        this.target = null;
    }

}
