/*
 * Drives VideoPlayActivity through one session on a media player whose every source reports a
 * 60000 ms duration. The surface callbacks are fired by hand so playback can start, then pause, a
 * D-pad seek, full screen and two back presses are checked in sequence. Each step starts from the
 * state the previous one left. The first back press only leaves full screen, and the second, made
 * in portrait, raises the exit dialog.
 */
package com.branoro.course;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.branoro.course.ui.VideoPlayActivity;
import com.branoro.course.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player: play/pause, seek, full screen and the exit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    @Test
    public void playerPlaysPausesSeeksGoesFullScreenAndAsksBeforeExit() {
        // MediaInfo(60000, 0) is a 60 s duration with no preparation delay, so the seek arithmetic
        // below works on a known length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra(VideoPlayActivity.EXTRA_URL, "/sdcard/intro.mp4");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.videoView);
        // Surface creation is signalled by hand through the callbacks registered on the fake
        // holder; the playing assertion after the idle depends on it.
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.out_ic_pause, shadowOf(((ImageView) activity.findViewById(R.id.controller_pause)).getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.controller_pause).performClick();
        assertFalse(video.isPlaying());
        SeekBar bar = activity.findViewById(R.id.controller_progress);
        // The expected 3000 ms is one twentieth of the 60000 ms clip, the default step of a single
        // key press on an AbsSeekBar.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // idleFor moves the looper clock on by a second, so any delayed updates posted by the seek
        // run before the position and label are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3000, video.getCurrentPosition());
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.controller_time_current)).getText().toString());
        activity.findViewById(R.id.controller_pause).performClick();
        assertTrue(video.isPlaying());

        activity.findViewById(R.id.controller_scale).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // In full screen the back key is consumed (true is returned) and only restores portrait;
        // the activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        // A second back press, now in portrait, brings up the confirmation dialog instead.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("要退出播放？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click finishes the activity only once the looper has run the posted work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
