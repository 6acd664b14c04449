/*
 * A RelativeLayout that inflates its own controls and works with a VideoView through
 * setMediaPlayer: taps and seeks go to the player, and setProgress reads position, duration and
 * buffer back into the bar. Showing, hiding and the loading view go through numbered
 * MediaControllerHandler messages, so they can be delayed or cancelled. Screen-mode and first-play
 * decisions go to the PlayerCallback the owner sets, and onDestroy clears whatever is still
 * queued.
 */
package com.branoro.course.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branoro.course.R;

import java.util.Locale;

/**
 * Controls laid over the video: play/pause, a seek bar of 0-1000, the times, full screen and a
 * loading view. The bar hides itself 3 s after it is shown.
 */
public class MediaController extends RelativeLayout {
    static final int DEFAULT_TIMEOUT = 3000;

    public interface PlayerCallback {
        /** Play was tapped before any video was opened. */
        void firstPlay();

        /** The full-screen button was tapped. */
        void switchScreen();
    }

    VideoView mPlayer;
    /**
     * VideoView reads this on each tap to choose between hide and show; it starts as true.
     */
    boolean mShowing;
    /**
     * While this is true, setProgress returns 0 and leaves the bar and the times untouched.
     */
    boolean mDragging;
    PlayerCallback playerCb;
    final MediaControllerHandler mHandler = new MediaControllerHandler(this);
    View bar;
    View loading;
    ImageView mPauseButton;
    ImageView mScaleButton;
    SeekBar mProgress;
    TextView mCurrentTime;
    TextView mEndTime;

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_out_media_controller, this, true);
        bar = findViewById(R.id.controller_bar);
        loading = findViewById(R.id.controller_loading);
        mPauseButton = (ImageView) findViewById(R.id.controller_pause);
        mScaleButton = (ImageView) findViewById(R.id.controller_scale);
        mProgress = (SeekBar) findViewById(R.id.controller_progress);
        mCurrentTime = (TextView) findViewById(R.id.controller_time_current);
        mEndTime = (TextView) findViewById(R.id.controller_time);
        mPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        mScaleButton.setOnClickListener(new ScaleClickListener(this));
        // The bar measures thousandths of the duration, and setProgress and the buffer value are
        // both scaled to this range.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        setOnTouchListener(new MediaControllerTouchListener(this));
        mShowing = true;
    }

    public void setPlayerCallback(PlayerCallback playerCb) {
        this.playerCb = playerCb;
    }

    /**
     * VideoView calls this when it attaches itself, and the play icon is refreshed at once to
     * match the new player.
     */
    void setMediaPlayer(VideoView player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * Shows the bar; it hides after timeout ms, or stays with 0.
     */
    public void show(int timeout) {
        bar.setVisibility(VISIBLE);
        mShowing = true;
        setProgress();
        updatePausePlay();
        mHandler.sendEmptyMessage(2);
        // Any earlier delayed message 1 is dropped before a new one is queued, so calling show
        // again restarts the timeout instead of leaving an older one pending.
        mHandler.removeMessages(1);
        if (timeout != 0) {
            mHandler.sendEmptyMessageDelayed(1, timeout);
        }
    }

    public void hide() {
        bar.setVisibility(GONE);
        mShowing = false;
        mHandler.removeMessages(2);
    }

    public int setProgress() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // Before preparation getDuration is -1, so the bar keeps its old value. Using 1000L keeps
        // the product in long, because an int would overflow once position passes about 2147483
        // ms. For example, 30000 of 120000 ms gives 250.
        if (duration > 0) {
            mProgress.setProgress((int) (1000L * position / duration));
        }
        // The 0-100 buffer percentage times 10 fits the 0-1000 range, e.g. 45 gives 450.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    void doPauseResume() {
        // This expects setMediaPlayer to have run, because mPlayer is used here without a null
        // check.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? R.drawable.out_ic_pause : R.drawable.out_ic_play);
    }

    public void updateScaleButton(boolean fullscreen) {
        mScaleButton.setImageResource(fullscreen ? R.drawable.out_ic_exit_full_screen : R.drawable.out_ic_full_screen);
    }

    /**
     * 65000 gives "01:05", 3725000 gives "1:02:05"; a negative time gives "00:00".
     */
    String stringForTime(int timeMs) {
        // Negative input, such as -1 from an unprepared player, is clamped to 0, and fractions of
        // a second are dropped, so 59999 gives "00:59".
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public void showLoading() {
        mHandler.sendEmptyMessage(3);
    }

    public void hideLoading() {
        mHandler.sendEmptyMessage(4);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The two input controls are turned off along with the layout; VideoView passes its
        // prepared flag here.
        mPauseButton.setEnabled(enabled);
        mProgress.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void onDestroy() {
        // Clears every pending message, including the delayed one that show queued, so none runs
        // after the owner is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
