/*
 * Holds one MediaPlayer at a time and plays the set URI onto this view's surface. openVideo does
 * nothing until both a URI and a surface holder are present, and each open releases the previous
 * player first. Preparation is asynchronous: until the prepared flag is set, start and seekTo only
 * record the request, and the query methods return neutral values that MediaController checks for.
 * Taps on the view show or hide the attached controller.
 */
package com.branoro.course.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a video on a SurfaceView with a MediaPlayer. The player is made once the surface exists
 * and released with it; the listeners of this package drive it.
 */
public class VideoView extends SurfaceView {
    final String TAG = "VideoView";
    Context mContext;
    private Uri mUri;
    /**
     * Stays null until a surface is available, and openVideo returns early while it is null.
     */
    SurfaceHolder mSurfaceHolder = null;
    MediaPlayer mMediaPlayer = null;
    /**
     * Reset to false for each new player; start, pause, seekTo and the queries check it before
     * they touch the player.
     */
    boolean mIsPrepared;
    int mVideoWidth;
    int mVideoHeight;
    int mSurfaceWidth;
    int mSurfaceHeight;
    MediaController mMediaController;
    MediaPlayer.OnCompletionListener mOnCompletionListener;
    MediaPlayer.OnPreparedListener mOnPreparedListener;
    MediaPlayer.OnErrorListener mOnErrorListener;
    int mCurrentBufferPercentage;
    /**
     * Records a start asked for before preparation; it is cleared by pause, by a start that
     * actually runs, and by a new URI.
     */
    boolean mStartWhenPrepared;
    int mSeekWhenPrepared;
    MySizeChangeLinstener mMyChangeLinstener;

    public interface MySizeChangeLinstener {
        void doMyThings();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        getHolder().addCallback(new VideoSurfaceCallback(this));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        // A new URI drops any start or seek queued for the old one.
        mStartWhenPrepared = false;
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    void openVideo() {
        if (mUri == null || mSurfaceHolder == null) {
            // not ready for playback just yet, will try again later
            return;
        }
        if (mMediaPlayer != null) {
            // The old player is reset and released before a new one is made, so this view holds
            // only one player at a time.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            mIsPrepared = false;
            mMediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            mMediaPlayer.setOnVideoSizeChangedListener(new VideoSizeChangeListener(this));
            mMediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            mMediaPlayer.setOnErrorListener(new VideoErrorListener(this));
            mMediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
            mMediaPlayer.setOnInfoListener(new VideoInfoListener(this));
            // Cleared so the controller does not show the previous video's buffering.
            mCurrentBufferPercentage = 0;
            mMediaPlayer.setDataSource(mContext, mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // This returns at once and the player is not ready until its prepared callback, so the
            // controller attached next starts disabled.
            mMediaPlayer.prepareAsync();
            attachMediaController();
        } catch (IOException | IllegalArgumentException ex) {
            Log.w(TAG, "Unable to open content: " + mUri, ex);
        }
    }

    public void setMediaController(MediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        // Both sides are needed: calling this before a player exists does nothing, and openVideo
        // calls it again once one does.
        if (mMediaPlayer != null && mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            mMediaController.setEnabled(mIsPrepared);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a finished tap on a prepared video toggles the controller. Returning true for every
        // event keeps the touch stream coming, which is how ACTION_UP arrives here.
        if (ev.getAction() == MotionEvent.ACTION_UP && mIsPrepared && mMediaPlayer != null && mMediaController != null) {
            if (mMediaController.mShowing) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return true;
    }

    public void start() {
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.start();
            mStartWhenPrepared = false;
        } else {
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
        // Cleared even when nothing was playing, so a pause before preparation cancels a queued
        // start.
        mStartWhenPrepared = false;
    }

    public int getDuration() {
        // -1 here and 0 from getCurrentPosition are the not-ready values;
        // MediaController.setProgress checks duration > 0 before it divides.
        return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return mMediaPlayer != null && mIsPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int msec) {
        if (mMediaPlayer != null && mIsPrepared) {
            mMediaPlayer.seekTo(msec);
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mIsPrepared && mMediaPlayer.isPlaying();
    }

    public int getBufferPercentage() {
        return mMediaPlayer != null ? mCurrentBufferPercentage : 0;
    }
}
