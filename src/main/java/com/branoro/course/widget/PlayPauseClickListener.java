/*
 * Handles the play/pause button. With no player yet it asks the player callback, if one is set, to
 * start the first playback; otherwise it toggles playback and restarts the default hide timeout.
 */
package com.branoro.course.widget;

import android.view.View;

/**
 * 播放视频和暂停视频功能
 */
class PlayPauseClickListener implements View.OnClickListener {
    final MediaController controller;

    PlayPauseClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.mPlayer == null) {//未播放
            if (controller.playerCb != null) {
                controller.playerCb.firstPlay();
            }
        } else {
            controller.doPauseResume();
            controller.show(MediaController.DEFAULT_TIMEOUT);
        }
    }
}
