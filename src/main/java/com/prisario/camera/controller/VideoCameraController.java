/*
 * Runs the video-recording mode of the camera screen. attach inflates the video layout into the
 * activity's container and routes the controls to onClick; once the preview surface exists, the
 * camera is opened on the saved facing and given a recording profile and a preview size. The
 * shutter starts a countdown that ends in VideoRecorder.startRecording, while a Timer feeding
 * PollTask and TimerHandler shows the elapsed time. The helper runnables, handlers and receiver
 * work through package-visible fields such as uiContainer, camera, recorder and elapsedMillis, and
 * the VideoCallback hooks tear down and rebuild the camera and UI.
 */
package com.prisario.camera.controller;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.appwall.AppWall;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.recorder.VideoRecorder;
import com.prisario.camera.util.CameraPreferences;
import com.prisario.camera.util.CameraSettings;
import com.prisario.camera.util.DensityUtil;
import com.prisario.camera.view.MenuVisibilityListener;
import com.prisario.camera.view.OrientationLayout;
import com.prisario.camera.view.RotateImageView;
import com.prisario.camera.view.SlideButton;
import com.prisario.camera.view.VideoMenuWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import photo.camera.hdcamera.R;

/**
 * Listens to the preview surface, to every control in ui_video and to the swap slider, which
 * registers this controller as its listener; onStart, onStop and onRelease act only while the
 * static active flag is true.
 */
public class VideoCameraController extends VideoCallback implements
        SurfaceHolder.Callback, View.OnClickListener, MenuVisibilityListener {
    SurfaceView surfaceView;
    /**
     * True from the end of a countdown until a stop; while true, the shutter click starts no new
     * countdown.
     */
    boolean recording = false;
    VideoRecorder recorder;
    public CameraActivity activity;
    /**
     * The activity view that setupUi clears and fills; the helper runnables and TimerHandler look
     * up their views in it.
     */
    FrameLayout uiContainer;
    RotateImageView galleryButton;

    /**
     * 闪光灯模式
     */
    private boolean flashOn = false;
    /**
     * Rebuilt by loadVideoQualities on each setupUi and filled with CamcorderProfile quality
     * constants as strings, such as "6" for 1080p, "5" for 720p and "4" for 480p.
     */
    public List videoQualities;

    /**
     * Broadcast action that SavedReceiver accepts. registerSavedReceiver filters on the value this
     * field holds at the time it registers.
     */
    public static String VIDEO_ACTION = "VIDEO_NAME";
    /**
     * receiverRegistered keeps this receiver registered at most once, so repeated setupUi calls
     * don't register it twice and onReset doesn't unregister a receiver that isn't registered.
     */
    private BroadcastReceiver savedReceiver = new SavedReceiver(this);
    private boolean receiverRegistered = false;
    Handler handler = new Handler();
    Runnable enableStopRunnable = new EnableStopRunnable(this);
    TextView timeText;
    Runnable countdownRunnable = new CountdownRunnable(this);
    /**
     * Seconds still to show: startCountdown sets it from preferences, CountdownRunnable decrements
     * it, and it goes back to 0 when recording starts.
     */
    int countdown = 0;
    Handler countdownHandler = new Handler();


    /**
     * Cached by configurePreviewSize; zoomIn and zoomOut edit and reapply this object, so they
     * need the preview configured first.
     */
    private Camera.Parameters params;


    /**
     * Recording time in milliseconds, raised 500 per TimerHandler tick; stopTimer and
     * resetRecordingState set it back to 0.
     */
    long elapsedMillis = 0;
    public SlideButton swapButton;

    /**
     * Static, so it is shared by every instance; onReset and onVisibilityChanged clear it.
     */
    public static boolean active = false;
    private CamcorderProfile profile;
    private int previewWidth;
    private int previewHeight;

    /**
     * startTimer creates a new task and timer each time, and stopTimer cancels and nulls the pair.
     */
    private TimerTask pollTask;  //检查进度的线程
    private Timer pollTimer;
    Handler timerHandler = new TimerHandler(this);
    /**
     * Static and mirrors the stop button: setupUi sets it true, CountdownRunnable sets it false
     * when recording starts, and TimerHandler sets it true after 3 s.
     */
    public static boolean stopEnabled = true;
    int displayOrientation;
    Handler delayHandler = new Handler();
    Runnable shutterRunnable = new EnableShutterRunnable(this);
    /**
     * Set when the surface is destroyed or onRelease runs; the next active onStart rebuilds the UI
     * once and clears it.
     */
    private boolean paused = false;

    /**
     * Holds a facing constant (BACK 0, FRONT 1), not a camera index. Before switchCamera it names
     * the facing to open; afterwards it names the other facing, while CameraPreferences keeps the
     * facing that is open.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    Camera camera;
    OrientationLayout controllers;
    RelativeLayout playControllers;

    /**
     * 拍照倒数
     */

    public void startCountdown() {
        // Disable the shutter button when counting down.
        setTakePhotoEnabled(false);

        // Start the countdown.
        String countdownSeconds = CameraPreferences.getCountdownSeconds();
        // A non-numeric setting leaves countdown at its previous value, which is 0 after any
        // countdown that reached recording.
        try {
            countdown = Integer.parseInt(countdownSeconds);
        } catch (Exception e) {
        }
        Log.e("mTime", "\u5be4\u60f0\u7e5c\u93b7\u5d86\u619a\u93c3\u5815\u68ff:" + countdown);
        // A nonzero count shows timeText and ticks on countdownHandler; a negative count behaves
        // like zero on its first run and starts recording.
        if (countdown != 0) {
            timeText.setVisibility(View.VISIBLE);
            countdownHandler.postDelayed(countdownRunnable, 0);
        } else {
            // With no countdown, recording starts at once on the calling thread.
            countdownRunnable.run();
        }
    }

    /**
     * Starts a daemon Timer that runs a new PollTask every 500 ms, with the first run after 500
     * ms; only the latest task and timer are kept for stopTimer to cancel.
     */
    public void startTimer() {
        pollTask = new PollTask(this);
        pollTimer = new Timer(true);
        pollTimer.schedule(pollTask, 500, 500);
    }

    /**
     * Resets the clock value and cancels the task and timer; the null checks let it run when no
     * timer was started, as onStop and onVisibilityChanged may do.
     */
    public void stopTimer() {
        elapsedMillis = 0;
        // 销毁检查时间进度的任务
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }

        // 销毁定时器
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    @Override
    public void onBindView(View v) {

    }

    /**
     * Entry point of the mode: call it before anything else, since most methods use activity,
     * uiContainer or the views that setupUi finds.
     */
    public void attach(CameraActivity activity) {
        this.activity = activity;
        setupUi();
        controllers.enable();
    }

    /**
     * 注册接受消息广播
     */

    public void registerSavedReceiver() {

        // Called from setupUi, so it runs on attach and again on each rebuild after a pause. Only
        // the first call registers; onReset unregisters.
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(VIDEO_ACTION);
        // The filter matches only VIDEO_ACTION, and SavedReceiver checks the action again.
        activity.registerReceiver(savedReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * 获取视频质量
     */

    public List loadVideoQualities() {
        // Highest quality first; the list is empty when this id reports none of these profiles and
        // the intent carries no quality extra.
        videoQualities = new ArrayList();
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_1080P)) {
            Log.i("changle-size", "1080");
            videoQualities.add("6");
        }

        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            Log.i("changle-size", "720");
            videoQualities.add("5");
        }

        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            Log.i("changle-size", "480");
            videoQualities.add("4");
        }

        Intent intent = activity.getIntent();
        // High and low are offered only when the launching intent carries EXTRA_VIDEO_QUALITY, the
        // same case in which configureProfile picks one of them.
        if (intent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)) {

            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_HIGH)) {

                Log.i("changle-size", "high");

                videoQualities.add("1");
            }

            if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_LOW)) {

                Log.i("changle-size", "low");

                videoQualities.add("0");
            }
        }
        return videoQualities;
    }

    public List getVideoQualities() {
        return videoQualities;
    }

    /**
     * Builds the video UI from scratch. Inflating into a cleared container replaces every view, so
     * each reference and listener is fetched again and a new VideoRecorder is made; onStart calls
     * this again after a pause.
     */
    private void setupUi() {
        stopEnabled = true;
        //检测视频
        registerSavedReceiver();

        uiContainer = activity.findViewById(R.id.camera_ui_container);
        uiContainer.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.ui_video, uiContainer);

        surfaceView = uiContainer.findViewById(R.id.surfaceView);
        // This callback makes surfaceCreated open the camera once the new surface exists.
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setKeepScreenOn(true);

        // 滑动判断前后置摄像头
        swapButton = uiContainer.findViewById(R.id.camera_video_swap);
        swapButton.setChecked(false);
        swapButton.setOnCheckedChangedListener(this);
        recorder = new VideoRecorder();
        controllers = uiContainer.findViewById(R.id.controllers);
        playControllers = uiContainer.findViewById(R.id.play_controllers);

        galleryButton = uiContainer.findViewById(R.id.gallery);

        // A null thumbnail, as when no video path is saved, keeps the layout's default image.
        if (loadThumbnail() != null) {
            galleryButton.setImageBitmap(loadThumbnail());
        }
        timeText = uiContainer.findViewById(R.id.show_time);
        timeText.setVisibility(View.GONE);
        uiContainer.findViewById(R.id.take_photo).setOnClickListener(this);
        uiContainer.findViewById(R.id.take_photo).setEnabled(true);
        uiContainer.findViewById(R.id.camera_switcher).setOnClickListener(this);
        uiContainer.findViewById(R.id.flash).setOnClickListener(this);
        ((ImageView) uiContainer.findViewById(R.id.flash)).setImageResource(R.drawable.flash_off);
        uiContainer.findViewById(R.id.menu).setOnClickListener(this);
        uiContainer.findViewById(R.id.gallery).setOnClickListener(this);
        uiContainer.findViewById(R.id.video_stop).setOnClickListener(this);
        uiContainer.findViewById(R.id.app_wall).setOnClickListener(this);
        loadVideoQualities();
    }

    /**
     * Scans the camera indexes for the first one whose facing matches cameraId. For that camera it
     * releases the current one, opens that index, sets orientation and preview display, applies
     * the profile and restarts the preview. It needs a camera already open. If no camera has that
     * facing, nothing changes, cameraId included.
     */
    private void switchCamera() {

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // Example: with cameraId FRONT (1), the front camera is opened, flash is hidden, 1 is
            // saved and cameraId becomes BACK (0) for the next call.
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    uiContainer.findViewById(R.id.flash).setVisibility(View.INVISIBLE);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    try {
                        int rotation = CameraHelper
                                .getDisplayRotation(activity);
                        displayOrientation = CameraHelper.computeDisplayOrientation(rotation, i);
                        camera.setDisplayOrientation(displayOrientation);
                        displayOrientation += displayOrientation * 2;
                        camera.setPreviewDisplay(surfaceView.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs before cameraId flips, so the profile and preview size come from the
                    // facing just opened.
                    configureProfile();
                    camera.startPreview();
                    CameraPreferences.setCameraId(cameraId);
                    // Saves the facing just opened, then flips cameraId so that the next call
                    // opens the other side.
                    cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

                    break;
                }

            } else {
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    uiContainer.findViewById(R.id.flash).setVisibility(View.VISIBLE);
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    camera = Camera.open(i);
                    try {
                        int rotation = CameraHelper
                                .getDisplayRotation(activity);
                        displayOrientation = CameraHelper.computeDisplayOrientation(rotation, i);
                        camera.setDisplayOrientation(displayOrientation);
                        camera.setPreviewDisplay(surfaceView.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    configureProfile();
                    camera.startPreview();
                    CameraPreferences.setCameraId(cameraId);
                    // Same steps for the back camera, except that flash stays visible.
                    cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    break;
                }
            }
        }


    }

    /**
     * Returns null when no video path is saved.
     */
    private Bitmap loadThumbnail() {
        String videoPath = CameraPreferences.getLastVideoPath();
        Bitmap thumb = null;
        if (videoPath != null) {
            thumb = createThumbnail(videoPath, 120, 120,
                    MediaStore.Video.Thumbnails.MICRO_KIND);
        }
        return thumb;
    }

    /**
     * Takes a frame of the video at the size that kind gives, then center-crops it to the
     * requested size; OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the intermediate bitmap.
     */
    final Bitmap createThumbnail(String filePath, int thumbWidth,
                                 int thumbHeight, int kind) {
        Bitmap preScaledBitmap = ThumbnailUtils.createVideoThumbnail(filePath,
                kind);
        return ThumbnailUtils.extractThumbnail(preScaledBitmap, thumbWidth,
                thumbHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 设置视频质量
     */
    private void configureProfile() {
        // The stored setting is a CamcorderProfile quality constant, such as 5 for QUALITY_720P,
        // and is used only when the intent has no EXTRA_VIDEO_QUALITY; Integer.valueOf throws on a
        // non-numeric value.
        int quality = Integer.valueOf(CameraSettings.getSetting(cameraId,
                "5"));
        Intent intent = activity.getIntent();
        // If there is an extra that specifies the quality, use the high or
        // low profile accordingly.
        if (intent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)) {
            // Any positive extra picks QUALITY_HIGH; 0 or a negative value picks QUALITY_LOW.
            if (intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0) > 0) {
                profile = CamcorderProfile
                        .get(cameraId, CamcorderProfile.QUALITY_HIGH);
            } else {
                profile = CamcorderProfile
                        .get(cameraId, CamcorderProfile.QUALITY_LOW);
            }
        } else {
            profile = CamcorderProfile.get(cameraId, quality);
        }
        // Runs after profile is set because configurePreviewSize may use the profile's frame size.
        configurePreviewSize();
    }


    /**
     * Chooses and applies the preview size and caches params for zooming. If the camera reports no
     * separate video sizes, the profile's frame size is used. Otherwise CameraHelper picks among
     * the supported preview sizes using the screen's height/width ratio, for example 1920/1080 ≈
     * 1.78.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void configurePreviewSize() {
        params = camera.getParameters();
        if (params.getSupportedVideoSizes() == null) {
            previewWidth = profile.videoFrameWidth;
            previewHeight = profile.videoFrameHeight;
        } else {
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            Camera.Size videoSize = params.getPreferredPreviewSizeForVideo();
            int videoArea = videoSize.width * videoSize.height;
            for (Camera.Size previewSize : previewSizes) {

            }
            // Pick the preview size closest to the screen's aspect ratio.
            Camera.Size optimalSize = CameraHelper.getOptimalPreviewSize(activity, previewSizes, (double) DensityUtil.getScreenHeight(activity) / DensityUtil.getScreenWidth(activity));
            previewWidth = optimalSize.width;
            previewHeight = optimalSize.height;
        }
        params.setPreviewSize(previewWidth, previewHeight);
        camera.setParameters(params);
        Log.i("changle-size", previewWidth + ":" + previewHeight);
    }

    @Override
    public void onClick(View view) {
        // One handler for every control that setupUi wires to this controller.
        switch (view.getId()) {
            case R.id.menu:

                VideoMenuWindow menuWindow = new VideoMenuWindow(this, camera);//参数出入当前类
                menuWindow.showAtLocation(controllers, Gravity.CENTER, 0, 0);

                break;
            case R.id.camera_switcher:
                // 跳转前置或后置摄像头
                if (!activity.hasFrontCamera()) {
                    // Without a front camera the toast shows and the method returns before
                    // switchCamera.
                    Toast.makeText(activity, activity.getResources().getString(R.string.do_not_have_front_camera), Toast.LENGTH_LONG).show();
                    return;
                }
                switchCamera();
                break;
            case R.id.flash:

                // The check is for a flash anywhere on the device, not on the open camera.
                if (!activity.getPackageManager().
                        hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.do_not_have_flashlight), Toast.LENGTH_LONG).show();
                    return;
                }
                toggleFlash(camera);

                break;

            case R.id.app_wall:
                AppWall.show(activity);
                break;

            case R.id.gallery:

                String videoPath = CameraPreferences.getLastVideoPath();
                Uri uri;
                // With a saved path, that file opens in a video viewer; with none, the device's
                // external video collection opens instead.
                if (videoPath != null) {
                    uri = Uri.fromFile(new File(videoPath));

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    activity.startActivity(intent);
                } else {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }

                break;

            case R.id.take_photo:

                // Ignored while recording, so a second countdown can't start.
                if (!recording) {
                    startCountdown();
                }
                break;
            // Same steps as stopRecording; the click arrives only once TimerHandler has turned the
            // button back on.
            case R.id.video_stop:
                recording = false;
                recorder.stopRecording();
                recorder.releaseRecorder();
                stopTimer();
                playControllers.setVisibility(View.GONE);
                controllers.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * 打开闪光灯
     *
     * @param camera 相机
     */
    public void turnOnTorch(Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        // A null list means the camera reports no flash modes. Torch is written only when it
        // differs from the current mode and is supported, so repeated calls make no setParameters
        // call.
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Check if camera flash exists
        if (flashModes != null) {
            // Turn on the torch
            if (!Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                    && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * 关闭闪光灯
     *
     * @param camera 相机
     */
    public void turnOffFlash(Camera camera) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // Read before the check, so a flash that is already off makes no setParameters call.
        String flashMode = parameters.getFlashMode();
        // Check if camera flash exists
        if (flashModes != null) {
            // Turn off the flash
            if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
                    && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }
        }
    }


    public void onResume() {

    }

    /**
     * 改变闪光灯状态
     *
     * @param camera
     */
    private void toggleFlash(Camera camera) {
        // flashOn decides the direction, and the icon follows it: flash_torch while on, flash_off
        // while off.
        if (flashOn) {
            turnOffFlash(camera);
            ((ImageView) uiContainer.findViewById(R.id.flash)).setImageResource(R.drawable.flash_off);
            flashOn = false;
        } else {
            turnOnTorch(camera);
            ((ImageView) uiContainer.findViewById(R.id.flash)).setImageResource(R.drawable.flash_torch);
            flashOn = true;

        }
    }

    /**
     * 放大缩小
     */
    public void zoomIn() {
        // One zoom step on the cached params, capped at getMaxZoom; it needs configurePreviewSize
        // to have set params.
        int toZoom = params.getZoom() + 1;
        if (toZoom > params.getMaxZoom()) {
            toZoom = params.getMaxZoom();
        }

        params.setZoom(toZoom);

        camera.setParameters(params);
    }

    public void zoomOut() {
        // Stops at level 0.
        int toZoom = params.getZoom() - 1;
        if (toZoom < 0) {
            toZoom = 0;
        }

        params.setZoom(toZoom);

        camera.setParameters(params);
    }

    /**
     * Cancels pending countdown and shutter posts, zeroes the clock value, hides the countdown
     * text and turns the shutter back on; it stops neither the Timer nor the recorder.
     */
    public void resetRecordingState() {

        countdownHandler.removeCallbacks(countdownRunnable);
        delayHandler.removeCallbacks(shutterRunnable);

        elapsedMillis = 0;

        timeText.setVisibility(View.GONE);
        setTakePhotoEnabled(true);
    }

    /**
     * Pads 0 to 9 to two digits, for example 7 → "07".
     */
    private static String twoDigits(int n) {
        return (n <= 9) ? ("0" + n) : String.valueOf(n);
    }

    /**
     * Example: 3725000 ms → 3725 s → 62 min 5 s → 1 h 2 min 5 s → "01:02:05". Hours are not
     * capped, so 100 hours prints as "100".
     */
    static String formatDuration(Long millis) {
        int seconds = millis.intValue() / 1000;
        int minutes = 0;
        int hours = 0;

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }

        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }

        StringBuilder sb = new StringBuilder(twoDigits(hours)).append(":").append(twoDigits(minutes)).append(":").append(twoDigits(seconds));

        return sb.toString();
    }

    /**
     * Only while active: shows the controls and, after a pause, rebuilds the UI so that the new
     * surface's callback reopens the camera.
     */
    @Override
    public void onStart() {

        if (active) {
            setControlsVisible(true);
            if (paused) {
                setupUi();
                controllers.enable();
                paused = false;
            }
        }
    }

    /**
     * Ends any recording: stops the clock, disables the controls, stops and releases the recorder,
     * and restores the idle controls. The camera stays open until onRelease.
     */
    @Override
    public void onStop() {
        if (active) {
            Log.i("changle", "pause");
            stopTimer();
            recording = false;
            controllers.disable();
            recorder.stopRecording();
            recorder.releaseRecorder();
            playControllers.setVisibility(View.GONE);
            controllers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the mode inactive, turns exposure back on for CameraPreviewController and unregisters
     * the receiver if it is registered.
     */
    @Override
    public void onReset() {
        active = false;
        CameraPreviewController.exposureEnabled = true;
        if (receiverRegistered) {
            activity.unregisterReceiver(savedReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Cancels pending posts, disables the controls and releases the camera, then sets paused so
     * that the next onStart rebuilds the UI.
     */
    @Override
    public void onRelease() {

        if (active) {
            resetRecordingState();
            controllers.disable();
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            paused = true;
        }
    }

    /**
     * Hidden during the countdown, every side control is GONE. Showing them brings flash back only
     * when the saved camera id isn't 1, the front facing constant.
     */
    public void setControlsVisible(boolean visible) {
        if (!visible) {
            uiContainer.findViewById(R.id.camera_switcher).setVisibility(View.GONE);
            uiContainer.findViewById(R.id.flash).setVisibility(View.GONE);
            uiContainer.findViewById(R.id.menu).setVisibility(View.GONE);
            uiContainer.findViewById(R.id.gallery).setVisibility(View.GONE);
            swapButton.setVisibility(View.GONE);
        } else {
            uiContainer.findViewById(R.id.camera_switcher).setVisibility(View.VISIBLE);
            //只有在后置才可以显示
            if (CameraPreferences.getCameraId() != 1) {
                uiContainer.findViewById(R.id.flash).setVisibility(View.VISIBLE);
            }
            uiContainer.findViewById(R.id.menu).setVisibility(View.VISIBLE);
            uiContainer.findViewById(R.id.gallery).setVisibility(View.VISIBLE);
            swapButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTakePhotoEnabled(boolean enabled) {
        uiContainer.findViewById(R.id.take_photo).setEnabled(enabled);
    }

    public OrientationLayout getControllers() {
        return controllers;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Public counterpart of the video_stop click; attach must come first because it uses recorder
     * and the control layouts.
     */
    public void stopRecording() {
        recording = false;
        recorder.stopRecording();
        recorder.releaseRecorder();
        stopTimer();
        playControllers.setVisibility(View.GONE);
        controllers.setVisibility(View.VISIBLE);
    }

    /*----------------------Surface************************/
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A display 600 wide and 1024 high gets a fixed 960x1280 surface; other screens get the
        // full screen size.
        if (DensityUtil.getDisplayHeight(activity) == 1024 && DensityUtil.getScreenWidth(activity) == 600) {
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = 960;
            params.height = 1280;
            surfaceView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            params.width = DensityUtil.getScreenWidth(activity);
            params.height = DensityUtil.getScreenHeight(activity);
            surfaceView.setLayoutParams(params);
        }
        //相机打开相关操作
        camera = Camera.open(0);
        // The saved id is the facing last opened, so switchCamera reopens it. switchCamera stops
        // and releases a camera first, which is why camera 0 is opened just above.
        cameraId = CameraPreferences.getCameraId();
        switchCamera();
    }


    /**
     * When visible is true, this mode hands over to the photo preview. It clears the countdown
     * state and the clock, releases the camera (which must be open), installs a new
     * CameraPreviewController on the activity and starts it. A false value is ignored.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            resetRecordingState();
            stopTimer();
            camera.stopPreview();
            camera.release();
            camera = null;
            CameraPreviewController modeController = new CameraPreviewController(activity);
            activity.setModule(modeController);
            active = false;


            CameraPreviewController.exposureEnabled = true;
            modeController.onStart();


            CameraPreferences.logEvent("Filter");
        }
    }


    /**
     * Only marks paused; releasing the camera is left to onRelease.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        paused = true;
    }

}
