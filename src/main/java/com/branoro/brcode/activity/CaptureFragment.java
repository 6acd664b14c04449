/*
 * Runs the live scanning screen. Once the preview surface exists, initCamera opens the shared
 * CameraManager camera and builds a CaptureActivityHandler from this fragment, the formats, the
 * viewfinder and the current mode. onPause quits that handler and closes the camera; onResume
 * reopens it directly if the surface survived, or waits for surfaceCreated. Live results pass
 * through handleDecodeResult, which beeps and vibrates, while album pictures are decoded by
 * BarcodeUtils. Both reach the same AnalyzeCallback. The mode field selects the scan frame, shown
 * in modeLabel and applied by ModeUpdateRunnable.
 */
package com.branoro.brcode.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.branoro.brcode.R;
import com.branoro.brcode.ScreenConfig;
import com.branoro.brcode.camera.CameraManager;
import com.branoro.brcode.decode.CaptureActivityHandler;
import com.branoro.brcode.decode.InactivityTimer;
import com.branoro.brcode.decode.ScanMode;
import com.branoro.brcode.result.AnalyzeCallback;
import com.branoro.brcode.util.UriPathResolver;
import com.branoro.brcode.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * This fragment opens the camera and hands the preview to the decoder. It draws a viewfinder to help the user place the barcode correctly
 * and gives feedback when a result arrives.
 * <p/>
 *
 * 二维码/条形码解析
 */
public class CaptureFragment
        extends Fragment
        implements SurfaceHolder.Callback {

    /**
     * Passed as both channel volumes to MediaPlayer.setVolume, on its 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * onActivityResult decodes a returned picture only for this request code.
     */
    public static final int REQUEST_CODE_ALBUM = 112;

    /**
     * Package-visible so ModeToggleListener can message it. It is null until initCamera succeeds
     * and again after onPause.
     */
    CaptureActivityHandler captureHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
     * the camera now and waiting for the surface.
     */
    private boolean hasSurface;
    /**
     * Reset to null on every resume and handed unchanged to a newly built handler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer beepPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private SurfaceView previewView;
    private SurfaceHolder surfaceHolder;
    private AnalyzeCallback analyzeCallback;
    /**
     * Reference to CameraManager's camera taken in initCamera, used in surfaceDestroyed to stop
     * the preview.
     */
    private Camera camera;

    /** 两种扫描模式 */
    private CheckBox modeCheckBox;

    private CheckBox flashCheckBox;
    private ImageView albumButton;
    private ImageView inputButton;

    /**
     * Package-visible so ModeUpdateRunnable can change its text.
     */
    TextView modeLabel;

    //初始化扫码为条形码
    private int mode = ScanMode.MODE_ONE;
    /**
     * Set by CaptureActivity before the view is built. True forces the manual-input button to
     * show.
     */
    boolean manualInput = false;

    /**
     * Static hashCode of the most recently created fragment. surfaceDestroyed ignores calls on any
     * other instance, so an older fragment being torn down can't stop the camera that the newer
     * one uses.
     */
    private static int activeFragmentId = -1;


    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(CaptureFragment.this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Camera",  "onCreate" + hashCode());
        activeFragmentId = hashCode();
        // The shared CameraManager is initialised with the application before initCamera can open
        // it.
        CameraManager.init(getActivity().getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        Log.i("Camera",  "onCreateView" + hashCode());

        View inner = null;

        Bundle args = getArguments();
        // A custom layout comes only from setLayoutId. Without arguments, the default
        // fragment_capture layout is used.
        if (args != null) {
            int layoutId = args.getInt(BarcodeUtils.EXTRA_LAYOUT_ID);
            if (layoutId != -1) {
                inner = inflater.inflate(layoutId, null);
            }
        }

        if (inner == null) {
            inner = inflater.inflate(R.layout.fragment_capture, null);
        }
        // The viewfinder and preview view must exist in any custom layout. The flash, album, mode
        // and input controls are optional and null-checked.
        viewfinderView = (ViewfinderView)inner.findViewById(R.id.viewfinder_view);
        previewView =  (SurfaceView) inner.findViewById(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
        flashCheckBox = (CheckBox)inner.findViewById(R.id.btn_flash);
        albumButton = (ImageView)inner.findViewById(R.id.btn_album);
        modeCheckBox = (CheckBox)inner.findViewById(R.id.btn_mode);
        modeLabel = (TextView)inner.findViewById(R.id.mode_label);
        inputButton = (ImageView)inner.findViewById(R.id.btn_input);

        if (flashCheckBox != null) {
            flashCheckBox.setOnCheckedChangeListener(new FlashCheckedListener(CaptureFragment.this));
        }

        if (albumButton != null) {
            albumButton.setOnClickListener(new AlbumClickListener(CaptureFragment.this));
        }

        if (getResources().getBoolean(R.bool.show_barcode_button)) {
            inner.findViewById(R.id.ll_mode).setVisibility(View.VISIBLE);
        }

        if (inputButton != null) {
            // When the input button exists and manualInput is false, the host must be a
            // CaptureActivity because of the cast. The button shows only for H5 callers when the
            // resource flag allows it.
            boolean show = manualInput || (getResources().getBoolean(R.bool.show_manual_input_button) &&
                    ((CaptureActivity)getActivity()).mFromType == CaptureActivity.FromType.H5);
            ((View) inputButton.getParent()).setVisibility(show ? View.VISIBLE : View.GONE);
            inputButton.setOnClickListener(new ManualInputClickListener(CaptureFragment.this));
        }

        return inner;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Camera",  "onResume" + hashCode());

        if (hasSurface) {
            // The activity was paused but not stopped, so the
            // surface still exists. Therefore
            // surfaceCreated() won't be called, so init the
            // camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for
            // surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // Push buffers are needed for camera preview on old Android versions. Newer versions
            // ignore the call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        // The beep is enabled again on each resume, but only while the ringer is in normal mode.
        // Silent or vibrate mode turns it off until the next resume.
        playBeep = true;
        AudioManager audioService = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("Camera", "onPause" + hashCode());
        // The handler is dropped so initCamera builds a fresh one, with the current mode, after
        // the camera is reopened.
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }

        CameraManager.getInstance().closeDriver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Camera",  "onDestroy" + hashCode());
        // The beep player is released and nulled, so a later initBeepSound would create a new one.
        inactivityTimer.stop();
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only album results that carry data are decoded, and resultCode is not checked. The
        // content Uri is resolved to a file path, and decoding runs synchronously on this thread.
        if(requestCode == REQUEST_CODE_ALBUM && data!=null ) {
            Uri uri = data.getData();
            try {
                BarcodeUtils.decodeImageFile(UriPathResolver.resolve(getContext(),uri), analyzeCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives feedback for a decode result and passes it on to the callback.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode Bitmap
     */
    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        // Feedback is given for every call, even when the result turns out empty.
        inactivityTimer.restartTimer();
        playBeepAndVibrate();
        // A null result or empty text counts as a failure.
        if (rawResult == null || TextUtils.isEmpty(rawResult.getText())) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
        } else {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeSuccess(barcode, rawResult);
            }
        }
    }

    /**
     * Initialize the camera.
     * @param surfaceHolder
     *          The surface object which the camera will draw preview frames into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            camera = CameraManager.getInstance().getCamera();
            viewfinderView.initCameraScale();
        } catch (Exception e) {
            // The error dialog is built only while the fragment is attached. Its button finishes
            // the activity, and the early return leaves no handler.
            if (isAdded()) {
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.camera_permission_denied)
                        .setPositiveButton(android.R.string.ok, new FinishDialogListener(CaptureFragment.this))
                        .setCancelable(false)
                        .show();
            }
            return;
        }
        // On wide screens the frame becomes the full width by half the width (1080 wide gives
        // 1080x540), and mode two is forced before the handler is built.
        if (captureHandler == null) {
            if (ScreenConfig.isWideScreen) {
                CameraManager.frameWidth = ScreenConfig.screenWidth;
                CameraManager.frameHeight = ScreenConfig.screenWidth / 2;
                mode = ScanMode.MODE_TWO;
            }
            captureHandler = new CaptureActivityHandler(CaptureFragment.this, decodeFormats, characterSet,
                    viewfinderView, mode);
        }

        // The label always matches the mode the handler was built with.
        if (mode == ScanMode.MODE_TWO) {
            modeLabel.setText("正常模式");
        } else {
            modeLabel.setText("条码模式");
        }

        if(modeCheckBox!=null){
            modeCheckBox.setChecked(mode == ScanMode.MODE_TWO);
            modeCheckBox.setOnClickListener(new ModeToggleListener(CaptureFragment.this));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second surfaceCreated opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        if (hashCode() != activeFragmentId) {
            return;
        }

        // Cleared first, so a later resume waits for surfaceCreated again.
        hasSurface = false;
        if(null!=camera){
            Log.i("Camera",  "surfaceDestroyed" + hashCode() + ",holder:" + holder.hashCode() + ",getActivity():" + getActivity());
            // Stops the preview only if it is running, clears the preview and focus requests, and
            // turns the torch off so it doesn't stay lit without a surface.
            if (camera != null && CameraManager.getInstance().isOpen()) {
                // At last pause preview
                if (CameraManager.getInstance().isPreviewing()) {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                }
                CameraManager.getInstance().getPreviewCallback().requestPreviewFrame(null, 0);
                CameraManager.getInstance().getAutoFocusCallback().requestAutoFocus(null, 0);
                CameraManager.getInstance().setTorchEnabled(false);
            }
        }
    }

    /**
     * Null before the camera opens and after a pause.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is built at most once while it exists. If the beep can't be loaded it stays
        // null, and playBeepAndVibrate then stays silent.
        if (playBeep && beepPlayer == null) {
            // Play the beep on the music stream.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        // Vibrates only when the VIBRATE permission is granted, checked at run time.
        if (vibrate && PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    public AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    /**
     * Must be set before results arrive. A null callback silently drops them.
     */
    public void setAnalyzeCallback(AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /**
     * 切换扫码识别模式
     */
    public void setMode(int mode){
        // Can be called off the UI thread. The field changes at once, while the label and frame
        // size are updated on the UI thread, and only while an activity is attached.
        this.mode=mode;
        if(null!=getActivity()) {
            getActivity().runOnUiThread(new ModeUpdateRunnable(CaptureFragment.this,mode));
        }
    }
}
