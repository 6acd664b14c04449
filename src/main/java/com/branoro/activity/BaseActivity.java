/*
 * Base activity that ties a CustomActionBar, EventBus registration, notification clearing and a
 * loading dialog to the activity lifecycle. Subclasses set noActionBar or
 * clearBackgroundWhenLoaded before calling super.onCreate, which either attaches a bar built from
 * getCustomActionBarLayout or hides the system bar. Options-menu callbacks feed the menu into that
 * custom bar and return false, so the system shows no menu of its own. onStart registers with
 * EventBus once; onDestroy unregisters and releases the dialog, disposables and references.
 */
package com.branoro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import com.branoro.actionbar.CustomActionBar;
import com.branoro.config2.R;
import com.branoro.holder.FinishEvent;
import com.branoro.holder.ValueHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends RxAppCompatActivity {
    @Deprecated
    protected CompositeDisposable compositeDisposable;
    protected Context context;
    protected Activity activity;
    FragmentManager fragmentManager;
    private CustomActionBar actionBar;
    private ActionBar sysActionBar;
    /**
     * Read in onCreate and onKeyDown, so it must be set before super.onCreate.
     */
    protected boolean noActionBar =  false;
    // 默认加载完画面清空背景图
    protected boolean clearBackgroundWhenLoaded = true;
    /**
     * True from onResume until onStop, not onPause; exposed through isResumedState.
     */
    private boolean mResume = false;

    /**
     * Override to use another layout; the default matches CustomActionBar's own default.
     */
    @LayoutRes
    public int getCustomActionBarLayout() {
        return R.layout.view_common_custom_actionbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        context = getBaseContext();
        activity = this;
        fragmentManager = getSupportFragmentManager();
        sysActionBar = getSupportActionBar();
        // Any exception from building the bar is printed and swallowed; actionBar may then hold a
        // bar whose views were only partly looked up.
        try {
            if (!noActionBar) {
                actionBar = new CustomActionBar(this,getCustomActionBarLayout());
                actionBar.attachToActivity();
            } else {
                if (sysActionBar != null) {
                    sysActionBar.hide();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground but unregister happens only in onDestroy,
        // so the guard keeps this to one registration and one afterRegister call. Both subscribers
        // are sticky, so registering at once delivers any sticky ValueHolder or FinishEvent
        // already posted, and a sticky FinishEvent finishes this activity right away.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
            afterRegister();
        }
        if (clearBackgroundWhenLoaded) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.background));
        }
    }

    protected void afterRegister(){

    }

    @Override
    protected void onResume() {
        super.onResume();
        mResume = true;
        clearNotification(this);
    }

    // 取消以包名哈希值为ID的通知
    private void clearNotification(Context context) {
        String packageName = context.getPackageName();
        int noticeId = packageName.hashCode();
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(noticeId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mResume = false;
    }

    @Override
    protected void onDestroy() {
        if(compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        context = null;
        activity = null;
        // Cancels a loading dialog that is still showing so it does not outlive the activity's
        // window.
        if(mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        sysActionBar = null;
        actionBar = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the custom bar the key is handled normally; with noActionBar a MENU press is
        // consumed so no menu opens.
        if (!noActionBar) {
            return super.onKeyDown(keyCode, event);
        }
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (actionBar != null) {
            actionBar.buildMenuItems(menu);
        }
        // Returning false keeps the system from showing the menu; its items appear only as views
        // in the custom bar.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(actionBar != null) {
            actionBar.updateMenuItems(menu);
        }
        return false;
    }

    // 通过反射让溢出菜单项显示图标
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Acts only on the action-bar menu whose class is named MenuBuilder;
        // setOptionalIconsVisible is not public, so it is made accessible first, and any failure
        // is printed and the menu opens without icons.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", boolean.class);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    public CustomActionBar getCustomActionBar() {
        return actionBar;
    }

    public ActionBar getSysActionBar() {
        return sysActionBar;
    }

    /**
     * Empty here; a subclass receives ValueHolder events by overriding it.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(ValueHolder holder){
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent finishEvent){
        finish();
    }

    /**
     * Called by RightTextClickListener; empty unless a subclass overrides it.
     */
    public void onRightTextClick(){

    }

    Dialog mDialog;

    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(boolean cancelable) {
        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so these
        // may be called from any thread.
        runOnUiThread(new ShowDialogRunnable(this,cancelable));
    }

    public void hideLoading() {
        runOnUiThread(new DismissDialogRunnable(this));
    }

    public final boolean isResumedState() {
        return mResume;
    }
}
