/*
 * Rewinds the beep MediaPlayer to its start after each playback, so the next start() plays the
 * whole sound again.
 */
package com.branoro.brcode.activity;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

    final CaptureFragment fragment;

    BeepCompletionListener(CaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }

}
