/*
 * Links the seek bar to the player. Starting a drag freezes the refresh loop, moving the bar
 * seeks, and releasing it restarts the loop and the timeout.
 */
package com.branoro.course.widget;

import android.widget.SeekBar;

/**
 * 视频拖动功能
 */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final MediaController controller;

    ProgressSeekListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (controller.mPlayer == null) {
            return;
        }
        // The one-hour timeout keeps the controller on screen for the whole drag.
        controller.show(3600000);
        controller.mDragging = true;//取消控制器消失计时器
        // Removing the pending refresh stops the handler from moving the bar back under the user's
        // finger.
        controller.mHandler.removeMessages(2);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (controller.mPlayer == null) {
            return;
        }
        if (!fromuser) {
            return;
        }
        // The bar runs on a 0–1000 scale. With a duration of 200000 and progress 250, the seek
        // goes to 50000. The long cast stops duration times progress from overflowing int for long
        // videos.
        long newposition = (long) controller.mPlayer.getDuration() * progress / 1000L;
        controller.mPlayer.seekTo((int) newposition);
        if (controller.mCurrentTime != null)
            controller.mCurrentTime.setText(controller.stringForTime((int) newposition));
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (controller.mPlayer == null) {
            return;
        }

        controller.mDragging = false;
        controller.setProgress();
        controller.updatePausePlay();
        controller.show(MediaController.DEFAULT_TIMEOUT);

        // mShowing must be true before message 2 is sent, or the handler would not reschedule the
        // refresh. Message 3 then shows the loading view while the seek is buffered.
        controller.mShowing = true;
        controller.mHandler.sendEmptyMessage(2);
        controller.mHandler.sendEmptyMessage(3);
    }
}
