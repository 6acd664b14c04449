/*
 * Splash delay timer that ignores each tick. When the full duration has elapsed, it asks the
 * splash activity to request permissions.
 */
package com.branoro.activity;

import android.os.CountDownTimer;

class SplashCountDownTimer extends CountDownTimer{
    final SplashActivity activity;

    SplashCountDownTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.requestPermissions();
    }
}
