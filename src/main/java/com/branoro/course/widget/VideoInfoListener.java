/*
 * Shows the loading view when buffering starts and hides it when buffering ends. Other info codes
 * are ignored. It always returns false, so no info event is marked as handled.
 */
package com.branoro.course.widget;

import android.media.MediaPlayer;

class VideoInfoListener implements MediaPlayer.OnInfoListener{
    final VideoView videoView;

    VideoInfoListener(VideoView videoView) {
        this.videoView=videoView;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START: //开始缓冲
                if (videoView.mMediaController != null) {
                    videoView.mMediaController.showLoading();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END: //缓冲结束
                if (videoView.mMediaController != null) {
                    videoView.mMediaController.hideLoading();
                }
                break;
        }
        return false;
    }
}
