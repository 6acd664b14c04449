/*
 * Plays one video from the URL or path in the intent inside a VideoView, with a MediaController
 * overlay sized to match. Before playing it reads the video's width and height to fit the view to
 * the screen's aspect ratio. It switches between a default 16:9 area in portrait and a landscape
 * full screen, where the back key first returns to the default mode and otherwise asks before
 * leaving. Playback progress is polled through a Handler, and an orientation listener is made on
 * each resume and dropped on stop.
 */
package com.branoro.course.ui;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.branoro.activity.BaseActivity;
import com.branoro.course.R;
import com.branoro.course.widget.MediaController;
import com.branoro.course.widget.VideoView;

public class VideoPlayActivity extends BaseActivity {
    private static final String TAG = "VideoPlayActivity";
    private static final int SCREEN_FULL = 0;
    private static final int SCREEN_DEFAULT = 1;
    /**
     * Intent key for the video path or URL; DownloadActivity puts either a local file path or a
     * zip URL under it.
     */
    public static String EXTRA_URL = "url";
    VideoView mVideoView;
    /**
     * Shared by the video view and the controller, so both always have the same size.
     */
    LayoutParams layoutParams;
    private int videoViewWidth;
    private int videoViewHeight;
    private int defaultHeight = 0;
    /**
     * True while in full-screen mode; the back key reads it to decide between leaving full screen
     * and asking to exit.
     */
    boolean fullscreen = false;

    private OrientationEventListener mOrientationListener; //屏幕方向改变监听器

    String url;

    MediaController controler = null;
    Handler mHandler = new Handler();

    /**
     * Passed to the controller, which calls it for player actions.
     */
    MediaController.PlayerCallback playerCb = new VideoPlayerCallback(this);

    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        noActionBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_media_playview);
        afterViews();
    }

    private void afterViews() {
        initViews();
        fullscreen = false;
        url = getIntent().getStringExtra(EXTRA_URL);
        playVideo(url);
    }

    private void initViews() {
        mVideoView = (VideoView) findViewById(R.id.videoView);
        controler = (MediaController) findViewById(R.id.video_controller);
        controler.setPlayerCallback(playerCb);

        // The default area is 16:9 across the screen width; for example a width of 1080 gives 1080
        // * 9 / 16 = 607 after integer division.
        defaultHeight = this.getResources().getDisplayMetrics().widthPixels * 9 / 16;
        setVideoAreaSize(defaultHeight);

        mVideoView.setOnPreparedListener(new VideoPreparedListener(this));
        mVideoView.setOnCompletionListener(new VideoCompletionListener(this));

        ProgressUpdateRunnable progressRunnable = new ProgressUpdateRunnable(this);
        // The first progress update runs 250 ms after the views are set up.
        mHandler.postDelayed(progressRunnable, 250);
    }

    final void playVideo(String videoPath) {
        // An empty path or URL plays nothing and leaves the default-sized area.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        // Stays "0" when the metadata cannot be read; resizeVideoView then fills the parent in
        // both directions.
        String videoWidth = "0";
        String videoHeight = "0";
        try {
            // 取video width height
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(videoPath);
                videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            } finally {
                // Released even when reading fails; any exception is swallowed, and playback is
                // still attempted below.
                mediaMetadataRetriever.release();
            }
        } catch (Exception e) {
        }

        mVideoView.setMediaController(controler);
        mVideoView.setVideoURI(Uri.parse(videoPath));

        mVideoView.requestFocus();

        // Sized after the URI is set and before start, using the dimensions read above.
        resizeVideoView(videoWidth, videoHeight);

        mVideoView.start();
        controler.showLoading();
        if (mVideoView.isPlaying()) {
            Log.d(TAG, videoPath);
        }
    }

    private void resizeVideoView(String videoWidth, String videoHeight) {
        // extractMetadata may return null or empty, which is read as 0 here so parseFloat does not
        // fail.
        float vWidth = Float.parseFloat(TextUtils.isEmpty(videoWidth) ? "0" : videoWidth);
        float vHeight = Float.parseFloat(TextUtils.isEmpty(videoHeight) ? "0" : videoHeight);

        if (vWidth <= 0 || vHeight <= 0) {
            videoViewWidth = LayoutParams.MATCH_PARENT;
            videoViewHeight = LayoutParams.MATCH_PARENT;
        } else {
            int dWidth = this.getResources().getDisplayMetrics().widthPixels;
            int dHeight = this.getResources().getDisplayMetrics().heightPixels;

            // Compares the video's height-to-width ratio with the screen's and fills whichever
            // side limits it. For example, a 1920x1080 video on a 1080x1920 screen gives 0.5625
            // against 1.78, so the width fills and the height is 0.5625 * 1080 = 607.
            if (vHeight / vWidth > (dHeight * 1f) / dWidth) {
                videoViewHeight = LayoutParams.MATCH_PARENT;
                videoViewWidth = (int) (vWidth / vHeight * dHeight);
            } else if (vHeight / vWidth == (dHeight * 1f) / dWidth) {
                videoViewHeight = LayoutParams.MATCH_PARENT;
                videoViewWidth = LayoutParams.MATCH_PARENT;
            } else {
                videoViewWidth = LayoutParams.MATCH_PARENT;
                videoViewHeight = (int) (vHeight / vWidth * dWidth);
            }

        }

        // New params replace the ones setVideoAreaSize made; later calls to it change only the
        // height of these.
        layoutParams = new LayoutParams(videoViewWidth, videoViewHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoView.setLayoutParams(layoutParams);
        controler.setLayoutParams(layoutParams);
    }

    final void resetVideo() {
        if (mVideoView != null) {
            mVideoView.seekTo(0);
        }
    }

    private void setVideoScaleType(int type) {
        switch (type) {
            case SCREEN_FULL:
                setVideoAreaSize(LayoutParams.MATCH_PARENT);
                break;

            case SCREEN_DEFAULT:
                setVideoAreaSize(defaultHeight);
                break;
        }
    }

    private void setVideoAreaSize(int h) {
        // Made once with full width; afterwards only the height changes and the width stays as
        // last set.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, h);
        }
        layoutParams.height = h;
        mVideoView.setLayoutParams(layoutParams);
        controler.setLayoutParams(layoutParams);
    }

    final void switchFullScreenMode() {
        setVideoScaleType(SCREEN_FULL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullscreen = true;
    }

    final void switchDefaultScreenMode() {
        setVideoScaleType(SCREEN_DEFAULT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreen = false;
    }

    @Override
    public void onDestroy() {
        if (controler != null) {
            controler.onDestroy();
            controler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startOrientationListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
            mOrientationListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rt;
        // In full screen, back returns to the default mode and the controller's scale button is
        // updated to match.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullscreen) {
            try {
                switchDefaultScreenMode();
            } catch (Exception e) {
            }
            controler.updateScaleButton(fullscreen);
            rt = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !fullscreen) {
            // Outside full screen, back asks for confirmation; ExitConfirmListener handles the
            // positive button.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("要退出播放？");
            builder.setPositiveButton("确定", new ExitConfirmListener(this));
            builder.show();
            rt = false;
        } else {
            rt = super.onKeyDown(keyCode, event);
        }
        return rt;
    }

    protected void startOrientationListener() {
        // A new listener is made on every resume, and onStop disables and drops it, so only one is
        // live at a time.
        mOrientationListener = new VideoOrientationListener(this, this, SensorManager.SENSOR_DELAY_UI);
        flag = true;
    }
}
