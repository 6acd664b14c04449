/*
 * Entry screen that applies the saved language, hides the ad image and starts a countdown of 2
 * seconds with ticks every second. requestPermissions asks for storage and phone-state access and
 * passes the result to PermissionResultConsumer. deniedPermissions shows a dialog that cannot be
 * cancelled, whose buttons open app settings or exit. getPermissionsAskMsg builds that dialog's
 * text from the current grant state of each permission.
 */
package com.branoro.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.branoro.bean.LanguageBean;
import com.branoro.config2.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class SplashActivity extends AppCompatActivity {

    private static final String SKYWORTH_GUIDE_PACKAGE = "com.skyworth.lingshouzhushou";
    @BindString(R.string.module_identify)
    String mIdentify;

    @BindView(R.id.ad_iv)
    ImageView ad_iv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // 语言切换设置
        LanguageBean.getInstance().resumeSettingLanguage();
        ad_iv.setVisibility(View.GONE);

        countDown();
    }


    private void countDown() {
        // The timer runs 2000 ms in total with a tick every 1000 ms and is given this activity.
        SplashCountDownTimer timer = new SplashCountDownTimer(SplashActivity.this, 2000L, 1000L);
        timer.start();
    }

    /**
     * 请求权限
     */
    final void requestPermissions() {
        // 请求写SD卡和读PHONE的权限
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new PermissionResultConsumer(this),
                        new SplashLogErrorConsumer(this));
    }

    /**
     * 拒绝获取权限
     */
    final void deniedPermissions() {
        // setCancelable(false) keeps back press from dismissing the dialog, so the user has to
        // choose settings or exit.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permissions_title)
                .setMessage(getPermissionsAskMsg())
                .setPositiveButton(R.string.go_setting, new AppDetailsClickListener(this))
                .setNegativeButton(R.string.cancel, new ExitClickListener(this))
                .setCancelable(false)
                .show();
    }


    /**
     * PermissionChecker also reports a permission whose app-op is revoked as not granted, so this
     * is stricter than the runtime grant alone.
     */
    public boolean hasStoragePermission() {
        //检查是否有存储权限
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasReadPhonePermission() {
        //检查是否有读取手机状态的权限
        return PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 权限成功或者失败的文字提示内容
     */
    @SuppressWarnings("all")
    public String getPermissionsAskMsg() {


        // Each permission fills one placeholder of permissions_ask in order, storage first, then
        // phone state; with storage granted and phone denied, the success text comes first and the
        // failed text second.
        String successMsg = getString(R.string.permissions_success);
        String failedMsg = getString(R.string.permissions_failed);

        return getString(
                R.string.permissions_ask,
                hasStoragePermission() ? successMsg : failedMsg,
                hasReadPhonePermission() ? successMsg : failedMsg
        );
    }

    /**
     * Returns 0 when the package lookup fails, after printing the stack trace.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
