/*
 * Runs the video mode of the camera screen. It inflates the video controls into the activity's
 * container, opens a camera when the preview surface appears, and records through VideoRecorder
 * after an optional countdown. A capture click first checks the audio permission; then
 * CountdownTask counts down once a second and starts the recorder. After that, RecordTickTask and
 * ElapsedHandler advance elapsedMillis every 500 ms to show the running time, and after three
 * seconds they enable the stop control. State is shared through package fields that those task
 * classes read and write, and through the static resumed and stopAllowed flags. attachActivity
 * must run first, because the views the callbacks use come from initViews.
 */
package com.prisario.camera.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.content.res.AppCompatResources;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.capture.VideoRecorder;
import com.prisario.camera.settings.CamcorderQuality;
import com.prisario.camera.settings.CameraInfoLoader;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.settings.DisplayUtil;
import com.prisario.camera.settings.GalleryLauncher;
import com.prisario.camera.settings.PermissionDialogs;
import com.prisario.camera.view.CircleImageview;
import com.prisario.camera.view.OptionPickerPopup;
import com.prisario.camera.view.RotateImageView;
import com.prisario.camera.view.RotationViewGroup;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.DialogParams;
import com.lb.library.permission.PermissionRequestBuilder;
import com.lb.library.permission.PermissionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import photo.camera.hdcamera.R;

public final class CameraPreviewFragment extends BaseCameraPage implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * resumed gates onResume, onPause and onStop, so they act only while this page is the active
     * mode; onDestroy and the switch to the photo UI clear it. stopAllowed is cleared when
     * recording starts and set again by ElapsedHandler after three seconds or by StopEnableTask.
     */
    public static boolean resumed,stopAllowed = true;
    Camera camera;
    /**
     * Rotation in degrees handed to VideoRecorder.startRecording; switchCamera computes it from
     * the screen rotation and the camera it opened.
     */
    int displayOrientation;
    boolean recording = false;
    public CameraActivity activity;
    public RotateImageView swapButton;
	/**
	 * CamcorderProfile quality codes, as strings, that the open camera supports; every
	 * switchCamera call rebuilds the list, and the resolution click turns it into picker entries.
	 */
	public List<String> qualityOptions;
    SurfaceView surfaceView;

	Handler mainHandler = new Handler();
	Runnable stopEnableTask = new StopEnableTask(this);

    public static String videoNameKey = "VIDEO_NAME";

    VideoRecorder videoRecorder;
    private CamcorderProfile recordProfile;
    private int previewWidth;
    private int previewHeight;
    /**
     * Read in configureRecorder and kept, so zoomIn and zoomOut can change and re-apply these
     * parameters without another getParameters call.
     */
    private Camera.Parameters cameraParameters;
    RelativeLayout playControllers;
    RotationViewGroup controllersGroup;
    FrameLayout uiContainer;
    private Timer recordTimer;
    private TimerTask recordTimerTask;
    CircleImageview galleryButton;

    /**
     * Facing to open on the next switchCamera call, not the facing now in use: switchCamera flips
     * it after opening a camera, and surfaceCreated loads it from the saved camera id.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Set when the page pauses or its surface is destroyed; onResume then rebuilds the views, and
     * the new surface triggers surfaceCreated, which reopens the camera.
     */
    private boolean needsReopen = false;
    /**
     * Torch state as last set by applyFlashMode; it also decides which flash icon is shown.
     */
    private boolean flashOn = false;
    
    /**
     * Recording time in ms, advanced by 500 on each tick in ElapsedHandler and reset to 0 by
     * cancelTimers and resetCaptureState.
     */
    long elapsedMillis = 0;

    /**
     * Built in the constructor, so it handles messages on the thread that created the page;
     * RecordTickTask sends to it from the timer thread.
     */
    Handler elapsedHandler;

    // seconds left before recording starts
    int countdownSeconds = 0;
    /**
     * countdownTask reposts itself here once a second; resetCaptureState removes any pending run
     * to abort a countdown.
     */
    Handler countdownHandler = new Handler();
    Runnable countdownTask = new CountdownTask(this);

    Handler captureHandler = new Handler();
    Runnable captureEnableTask = new CaptureEnableTask(this);


    TextView countdownView;


    public CameraPreviewFragment() {
        elapsedHandler = new ElapsedHandler(this);
    }

    /**
     * Pads a time part to at least two digits, e.g. 7 gives "07" and 42 gives "42".
     */
    static String padTwoDigits(int num) {
        if (num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }


    /**
     * Toggles the torch. When flashOn is set it moves the camera to FLASH_MODE_OFF, otherwise to
     * FLASH_MODE_TORCH, each only if that mode is supported and not already current. The flag and
     * icon flip even when the camera is null or the mode is missing, so they follow requests
     * rather than the hardware.
     */
    private void applyFlashMode(Camera cameraInstance) {
        Camera.Parameters parameters;
        if (flashOn) {
            if (null != cameraInstance) {
                parameters = cameraInstance.getParameters();
                if (null != parameters) {
                    List<String> flashModes = parameters.getSupportedFlashModes();
                    String currentFlashMode = parameters.getFlashMode();
                    if (null != flashModes && !Camera.Parameters.FLASH_MODE_OFF.equals(currentFlashMode) && flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        cameraInstance.setParameters(parameters);
                    }
                }
            }
            ((ImageView) uiContainer.findViewById(R.id.flash)).setImageResource(R.drawable.vector_flash_touch_off);
            flashOn = false;
        } else {
            if (null != cameraInstance) {
                parameters = cameraInstance.getParameters();
                if (null != parameters) {
                    List<String> flashModes = parameters.getSupportedFlashModes();
                    if (null != flashModes && !Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
                            && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        cameraInstance.setParameters(parameters);
                    }
                }
            }
            ((ImageView) uiContainer.findViewById(R.id.flash)).setImageResource(R.drawable.vector_flash_touch_on);
            flashOn = true;
        }
    }


    /**
     * Rebuilds the video UI from the ui_video layout, dropping whatever the container held, and
     * routes each control to onClick. Registering this page as the holder callback is what later
     * opens the camera in surfaceCreated. Each call also makes a new VideoRecorder, so a rebuild
     * after a pause starts with a fresh recorder.
     */
    private void initViews() {
        stopAllowed = true;
        uiContainer = activity.findViewById(R.id.camera_ui_container);
        uiContainer.removeAllViews();
        activity.getLayoutInflater().inflate(R.layout.ui_video, uiContainer);

        surfaceView = uiContainer.findViewById(R.id.surfaceView);
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);


        swapButton = uiContainer.findViewById(R.id.camera_video_swap);
        swapButton.setOnClickListener(this);

        videoRecorder = new VideoRecorder();

        controllersGroup = uiContainer.findViewById(R.id.controllers);
        playControllers = uiContainer.findViewById(R.id.play_controllers);

        galleryButton = uiContainer.findViewById(R.id.gallery);
        setCaptureEnabled(CameraSettings.getInstance().isCaptureEnabled());

        // Loads camera info off the UI thread on a newly created cached thread pool.
        new CameraInfoLoader(activity).executeOnExecutor(Executors.newCachedThreadPool());

        countdownView = uiContainer.findViewById(R.id.show_time);
        countdownView.setVisibility(View.GONE);
        uiContainer.findViewById(R.id.take_photo).setOnClickListener(this);
        uiContainer.findViewById(R.id.take_photo).setEnabled(true);
        uiContainer.findViewById(R.id.camera_switcher).setOnClickListener(this);
        uiContainer.findViewById(R.id.flash).setOnClickListener(this);
        uiContainer.findViewById(R.id.timer).setOnClickListener(this);
        uiContainer.findViewById(R.id.resolution).setOnClickListener(this);

        ((ImageView) uiContainer.findViewById(R.id.flash)).setImageResource(R.drawable.vector_flash_touch_off);

        uiContainer.findViewById(R.id.gallery).setOnClickListener(this);
        uiContainer.findViewById(R.id.video_stop).setOnClickListener(this);
        uiContainer.findViewById(R.id.gift).setOnClickListener(this);
    }

    /**
     * Releases the current camera and opens the first camera whose facing equals cameraFacing. It
     * then points that camera's preview at the surface, configures it and starts the preview. A
     * camera must already be open on entry, since it is stopped and released first. The facing
     * just opened is saved as the camera id and cameraFacing is flipped, so the next call opens
     * the other side. If no camera has the wanted facing, the current camera stays open and
     * cameraFacing is unchanged; the quality list is rebuilt in either case.
     */
    private void switchCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Flash is hidden for the front camera and shown again in the back-camera branch.
                uiContainer.findViewById(R.id.flash).setVisibility(View.GONE);
                camera.stopPreview();
                camera.release();
                camera = null;
                camera = Camera.open(i);
                try {
                    // For a front camera whose sensor sits at 270 with the screen at rotation 0,
                    // this gives 90, which the lines below turn into 270 for recording.
                    displayOrientation = CameraUtils.getCameraOrientation(CameraUtils.getDisplayRotation(activity), i);
                    camera.setDisplayOrientation(displayOrientation);
                    // the front camera records with three times the display orientation
                    displayOrientation += displayOrientation * 2;
                    camera.setPreviewDisplay(surfaceView.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs before cameraFacing flips, so configureRecorder sees the facing of the
                // camera just opened.
                configureRecorder();
                camera.startPreview();

                CameraSettings.getInstance().setCameraId(cameraFacing);
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                break;
            } else if (cameraFacing != Camera.CameraInfo.CAMERA_FACING_FRONT && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                uiContainer.findViewById(R.id.flash).setVisibility(View.VISIBLE);
                camera.stopPreview();
                camera.release();
                camera = null;
                camera = Camera.open(i);
                try {
                    displayOrientation = CameraUtils.getCameraOrientation(CameraUtils.getDisplayRotation(activity), i);
                    camera.setDisplayOrientation(displayOrientation);
                    camera.setPreviewDisplay(surfaceView.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                configureRecorder();
                camera.startPreview();

                CameraSettings.getInstance().setCameraId(cameraFacing);
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                break;
            }
        }
		// cameraFacing now holds the other side, so cameraFacing ^ 1 is the facing just opened,
		// and hasProfile uses it as a camera id; e.g. after opening the front camera, cameraFacing
		// is 0 and the checks use 1.
		qualityOptions = new ArrayList<String>();

		if (CamcorderProfile.hasProfile(cameraFacing ^ 1, CamcorderProfile.QUALITY_1080P))
			qualityOptions.add(String.valueOf(CamcorderProfile.QUALITY_1080P));
		if (CamcorderProfile.hasProfile(cameraFacing ^ 1, CamcorderProfile.QUALITY_720P))
			qualityOptions.add(String.valueOf(CamcorderProfile.QUALITY_720P));
		if (CamcorderProfile.hasProfile(cameraFacing ^ 1, CamcorderProfile.QUALITY_480P))
			qualityOptions.add(String.valueOf(CamcorderProfile.QUALITY_480P));

		// HIGH and LOW, as codes "1" and "0", are offered only when the launching intent asks for
		// a video quality.
		Intent launchIntent = activity.getIntent();
		if (launchIntent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)) {
			if (CamcorderProfile.hasProfile(cameraFacing ^ 1, CamcorderProfile.QUALITY_HIGH))
				qualityOptions.add("1");
			if (CamcorderProfile.hasProfile(cameraFacing ^ 1, CamcorderProfile.QUALITY_LOW))
				qualityOptions.add("0");
		}
	}
    
    /**
     * Cancels the tick task and its timer and zeroes the elapsed time; when no timer is running,
     * only the time is reset.
     */
    private void cancelTimers() {
        elapsedMillis = 0;
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }
    
    /**
     * Applies a recording profile, a preview size and, where available, continuous video focus to
     * the open camera. The quality comes from CamcorderQuality for this facing. If the launching
     * intent carries EXTRA_VIDEO_QUALITY, any value above 0 maps to 1 (QUALITY_HIGH) and 0 or less
     * maps to 0 (QUALITY_LOW). It must run while cameraFacing still names the opened camera.
     */
    private void configureRecorder() {
        int quality = Integer.valueOf(CamcorderQuality.getQuality(cameraFacing));
        Intent intent = activity.getIntent();
        if (intent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)) {
            int extraVideoQuality = intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            quality = extraVideoQuality > 0 ? 1 : 0;
        }
        recordProfile = CamcorderProfile.get(cameraFacing, quality);
        cameraParameters = camera.getParameters();

        if (cameraParameters.getSupportedVideoSizes() == null) {
            // no separate video sizes: preview at the profile's frame size
            previewWidth = recordProfile.videoFrameWidth;
            previewHeight = recordProfile.videoFrameHeight;
        } else {
        	Camera.Size size;

            List<Camera.Size> sizeList = cameraParameters.getSupportedPreviewSizes();
            Camera.Size preferredSize = cameraParameters.getPreferredPreviewSizeForVideo();
            Double previewRatio = (double) preferredSize.width / (double) preferredSize.height;
            // The screen ratio is height over width, e.g. 1920/1080 ≈ 1.78, which matches a
            // landscape preview size such as 1280x720.
            double screenRatio = (double) DisplayUtil.getScreenHeight(activity) / (double) DisplayUtil.getScreenWidth(activity);
            size = CameraUtils.getOptimalPreviewSize(activity, sizeList, screenRatio);
            previewWidth = size.width;
            previewHeight = size.height;
        }

        cameraParameters.setPreviewSize(previewWidth, previewHeight);

        // Set continuous video focus, if it's supported
        List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes != null) {
            int continuousVideoIndex = focusModes.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            if (continuousVideoIndex >= 0)
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        // None of the settings above reach the camera until this call; cameraParameters stays
        // cached for the zoom methods.
        camera.setParameters(cameraParameters);
    }

    /**
     * Aborts a countdown in progress, drops any pending capture re-enable, zeroes the elapsed
     * time, hides the countdown and enables capture again. It leaves a running recording
     * untouched.
     */
    private void resetCaptureState() {
        countdownHandler.removeCallbacks(countdownTask);
        captureHandler.removeCallbacks(captureEnableTask);
        elapsedMillis = 0;
        countdownView.setVisibility(View.GONE);
        setCaptureEnabled(true);
    }

    @Override
    public void onResume() {
        // After a pause the views are rebuilt first, so the new surface can reopen the camera.
        if (resumed) {
            setControlsVisible(true);
            if (needsReopen) {
                this.initViews();
                needsReopen = false;
            }
            // Orientation events, stopped by onStop and onPause, start again in either case.
            this.controllersGroup.enableOrientation();
        }
    }

    /**
     * Entry point: stores the activity, builds the views and starts orientation tracking. It must
     * come before any call that touches the views.
     */
    public void attachActivity(CameraActivity activity) {
        this.activity = activity;
        initViews();
        this.controllersGroup.enableOrientation();
    }

    /**
     * Shows the file as the gallery thumbnail via Glide. The image is cropped to fill, the current
     * image stays up until the load finishes, the disk cache is skipped, and the default gallery
     * icon appears on error.
     */
    public void loadGalleryThumbnail(String filePath) {
        Glide.with(activity).load(filePath).centerCrop()
                .dontAnimate()
                .placeholder(galleryButton.getDrawable())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new VideoGalleryLoadListener(this))
                .error(AppCompatResources.getDrawable(activity, R.drawable.vector_gallery_default))
                .into(galleryButton);
    }

    public void setCaptureEnabled(boolean enabled) {
        uiContainer.findViewById(R.id.take_photo).setEnabled(enabled);
    }



    /**
     * Cancels a countdown and releases the camera; needsReopen makes the next onResume rebuild the
     * views, which reopens it.
     */
    @Override
    public void onPause() {
        if (resumed) {
            resetCaptureState();
            controllersGroup.disableOrientation();
            if (this.camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            needsReopen = true;
        }

    }

    /**
     * Shows or hides the mode controls, e.g. during a countdown. Flash is shown only when the
     * saved camera id is not the front camera, so it stays hidden in front mode even when visible
     * is true.
     */
    public void setControlsVisible(boolean visible) {
        if (!visible) {
            uiContainer.findViewById(R.id.camera_switcher).setVisibility(View.GONE);
            uiContainer.findViewById(R.id.flash).setVisibility(View.GONE);
        } else {
            uiContainer.findViewById(R.id.camera_switcher).setVisibility(View.VISIBLE);
            if (CameraSettings.getInstance().getCameraId() != Camera.CameraInfo.CAMERA_FACING_FRONT)
                uiContainer.findViewById(R.id.flash).setVisibility(View.VISIBLE);
        }
        uiContainer.findViewById(R.id.gallery).setVisibility(visible ? View.VISIBLE : View.GONE);
        uiContainer.findViewById(R.id.timer).setVisibility(visible ? View.VISIBLE : View.GONE);
        uiContainer.findViewById(R.id.resolution).setVisibility(visible ? View.VISIBLE : View.GONE);
        uiContainer.findViewById(R.id.gift).setVisibility(visible ? View.VISIBLE : View.GONE);
        swapButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Marks this page as no longer active and hands the active flag to the photo UI.
     */
    @Override
    public void onDestroy() {
        CameraPreviewFragment.resumed = false;
        PhotoCameraUi.active = true;
    }

    /**
     * Ends any recording and restores the normal controls; the recorder is stopped and released
     * here, while the camera itself is released in onPause.
     */
    @Override
    public void onStop() {
        if (resumed) {
            cancelTimers();
            recording = false;
            controllersGroup.disableOrientation();
            videoRecorder.stopRecording();
            videoRecorder.releaseRecorder();
            playControllers.setVisibility(View.GONE);
            controllersGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a daemon timer that fires every 500 ms after a first delay of 500 ms; RecordTickTask
     * forwards each tick to elapsedHandler.
     */
    public void startRecordTimer() {
        recordTimerTask = new RecordTickTask(this);
        recordTimer = new Timer(true);
        recordTimer.schedule(recordTimerTask, 500, 500);
    }

    /**
     * Raises the zoom by one step, capped at getMaxZoom(); e.g. with a maximum of 30 it stays at
     * 30. It relies on the parameters cached by configureRecorder, and setParameters errors are
     * only logged.
     */
    public void zoomIn() {
        int currentZoom = cameraParameters.getZoom();
        currentZoom += 1;
        if (currentZoom > cameraParameters.getMaxZoom()) {
            currentZoom = cameraParameters.getMaxZoom();
        }
        cameraParameters.setZoom(currentZoom);
        try {
            camera.setParameters(cameraParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowers the zoom by one step, never below 0, using the cached parameters.
     */
    public void zoomOut() {
        try {
            int currentZoom = cameraParameters.getZoom();
            currentZoom -= 1;
            if (currentZoom < 0)
                currentZoom = 0;
            cameraParameters.setZoom(currentZoom);
            camera.setParameters(cameraParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the stop click: clears the flag, stops and releases the recorder, resets the
     * timer and shows the normal controls.
     */
    public void stopRecording() {
        recording = false;
        videoRecorder.stopRecording();
        videoRecorder.releaseRecorder();
        cancelTimers();
        playControllers.setVisibility(View.GONE);
        controllersGroup.setVisibility(View.VISIBLE);
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Goes through the capture click, so the permission check and the countdown still apply.
     */
    public void performCapture() {
        uiContainer.findViewById(R.id.take_photo).callOnClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_switcher: {
                // Switching needs a front camera; without one, a toast explains why nothing
                // happens.
                if (!CameraActivity.hasFrontCamera()) {
                    ToastUtil.showLong(activity, R.string.do_not_have_front_camera);
                    return;
                }
                switchCamera();
                // getCameraId now names the camera just opened. With flashOn still true,
                // applyFlashMode takes its off branch: it sets the new back camera to
                // FLASH_MODE_OFF if needed and resets the flag and icon.
                if (CameraSettings.getInstance().getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK
                        && flashOn) {
                    applyFlashMode(camera);
                }
                break;
            }
            case R.id.flash:
                if (!activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                    ToastUtil.showLong(activity, R.string.do_not_have_flashlight);
                    return;
                }
                applyFlashMode(camera);
                break;
            case R.id.camera_video_swap:
                // Leaves video mode. It stops the countdown and timers and frees the camera before
                // the photo UI resumes its own camera, then hands the active flag over.
                resetCaptureState();
                cancelTimers();
                // The camera is null when surfaceCreated could not open it.
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                }
                camera = null;
                PhotoCameraUi photoCameraUi = new PhotoCameraUi(activity);
                activity.setModeManager(photoCameraUi);
                CameraPreviewFragment.resumed = false;
                PhotoCameraUi.active = true;
                photoCameraUi.resumeCamera();
                CameraSettings.getInstance().setMode("Filter");
                break;
            case R.id.gallery:
                GalleryLauncher.openGallery(activity);
                break;
            case R.id.resolution: {
                // With no open camera there are no qualities to offer.
                if (camera == null)
                    return;
                // Only codes 6, 5, 4, 1 and 0, the CamcorderProfile values for 1080P, 720P, 480P,
                // HIGH and LOW, become entries; any other code is dropped.
                List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
                ArrayList<String> qualityValues = new ArrayList<String>();
				ArrayList<String> qualityTitles = new ArrayList<String>();
                for (String quality : qualityOptions) {
					if (quality.equals("6")) {
						qualityValues.add(quality);
						qualityTitles.add("1080P");
					}
					if (quality.equals("5")) {
						qualityValues.add(quality);
						qualityTitles.add("720P");
					}
					if (quality.equals("4")) {
						qualityValues.add(quality);
						qualityTitles.add("480P");
					}
					if (quality.equals("1")) {
						qualityValues.add(quality);
						qualityTitles.add("HIGH");
					}
					if (quality.equals("0")) {
						qualityValues.add(quality);
						qualityTitles.add("LOW");
					}

                }
				// With no supported quality, no popup is shown.
				if (qualityTitles.size() <= 0){
                    return;
				}
				new OptionPickerPopup("video", this, qualityTitles, qualityValues, new VideoQualityPickListener(this))
						.showAtLocation(controllersGroup, Gravity.CENTER, 0, 0);
            }
            break;
            case R.id.take_photo: {
                // Recording needs audio. Without RECORD_AUDIO, the click only requests it, with
                // request code 1 and a rationale dialog, and returns without recording.
                if (!PermissionUtil.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                    DialogParams rationale = PermissionDialogs.createDialogParams(activity);
                    rationale.message = activity.getString(R.string.m_permissions_audio_ask);
                    PermissionUtil.requestPermissions(new PermissionRequestBuilder(activity, 1, Manifest.permission.RECORD_AUDIO)
                            .setDialogParams(rationale)
                            .build());
                    return;
                }
                // A click while recording does nothing. Otherwise capture stays disabled until
                // CountdownTask enables it once recording has started.
                if (!recording) {
                    setCaptureEnabled(false);
                    String timer = CameraSettings.getInstance().getTimerSetting();
                    // If the timer setting is not a number, countdownSeconds keeps its previous
                    // value, which CountdownTask resets to 0 after each start.
                    try {
                        this.countdownSeconds = Integer.parseInt(timer);
                    } catch (Exception e) {
                    }

                    // With no countdown, the task runs at once and starts recording within this
                    // call; otherwise it is posted, shows the first number and then repeats every
                    // second.
                    if (countdownSeconds == 0) {
                        this.countdownTask.run();
                    } else {
                        countdownView.setVisibility(View.VISIBLE);
                        countdownHandler.postDelayed(countdownTask, 0);
                    }
                    return;
                }
                break;
            }
            case R.id.video_stop:
                // Same steps as stopRecording.
                this.recording = false;
                videoRecorder.stopRecording();
                videoRecorder.releaseRecorder();
                cancelTimers();

                playControllers.setVisibility(View.GONE);
                controllersGroup.setVisibility(View.VISIBLE);
                break;
            case R.id.timer: {
                // Values and titles come from two arrays matched by position;
                // VideoTimerPickListener receives the chosen value.
                String[] timerSettingsValues = activity.getResources().getStringArray(R.array.preference_timer_values);
                String[] timerSettingsTitles = activity.getResources().getStringArray(R.array.preference_timer_entries);
                ArrayList<String> timerSettingsShowList = new ArrayList<String>(Arrays.asList(timerSettingsTitles));
                ArrayList<String> timerSettingsValuesList = new ArrayList<String>(Arrays.asList(timerSettingsValues));

                new OptionPickerPopup("video time", this, timerSettingsShowList, timerSettingsValuesList, new VideoTimerPickListener(this))
                        .showAtLocation(controllersGroup, Gravity.CENTER, 0, 0);
            }
            break;
            case R.id.gift:
                AppWallManager.getInstance().showAppWall(activity);
                break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
    
	/**
	 * Sizes the preview view, opens camera 0, then lets switchCamera replace it with the camera of
	 * the saved facing. Screens reporting 600x1024 get a fixed 960x1280 view; all others use the
	 * screen width and full screen height.
	 */
	@Override
    public void surfaceCreated(SurfaceHolder holder) {
		if (DisplayUtil.getScreenHeight(activity) == 1024 && DisplayUtil.getScreenWidth(activity) == 600) {
			ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			params.width = 960;
			params.height = 1280;
			surfaceView.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			params.width = DisplayUtil.getScreenWidth(activity);
			params.height = DisplayUtil.getFullScreenHeight(activity);
			surfaceView.setLayoutParams(params);
		}
    	
        try {
            // switchCamera stops and releases the current camera first, so one must be open before
            // it runs.
            this.camera = Camera.open(0);
        } catch (Exception e) {
	            return;
        }
        cameraFacing = CameraSettings.getInstance().getCameraId();
        this.switchCamera();
    }

    /**
     * Only flags a rebuild; the camera is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        needsReopen = true;
    }
}
