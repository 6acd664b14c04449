/*
 * Drives the media controller from messages posted to the handler: 1 hides it, 2 refreshes the
 * progress and schedules the next refresh, and 3 and 4 show or hide the loading view. Message 2
 * keeps posting itself, so it forms a refresh loop. The loop stops once its conditions fail, and
 * the seek listener removes and re-sends message 2 around a drag.
 */
package com.branoro.course.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MediaControllerHandler extends Handler {
    final MediaController controller;

    MediaControllerHandler(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        int pos;
        switch (msg.what) {
            case 1:
                controller.hide();
                break;
            case 2:
                // setProgress returns the position that sets the delay of the next tick.
                pos = controller.setProgress();
                controller.setVisibility(View.VISIBLE);
                // The loop ends while the user drags, when the controller is hidden, when there is
                // no player, or when playback is paused.
                if (!controller.mDragging && controller.mShowing && controller.mPlayer != null
                        && controller.mPlayer.isPlaying()) {
                    msg = obtainMessage(2);
                    // The delay lines the next tick up with the next whole thousand: a position of
                    // 2350 gives 1000 - 350 = 650 ms.
                    sendMessageDelayed(msg, 1000 - (pos % 1000));//每隔一秒检查一次
                }
                break;
            case 3:
                controller.loading.setVisibility(View.VISIBLE);
                break;
            case 4:
                controller.loading.setVisibility(View.GONE);
                break;
        }
    }
}
