/*
 * Drives one android.hardware.Camera for the photo page: it opens and configures the camera and
 * preview, then runs a capture sequence of optional countdown, autofocus, shutter and a burst of
 * pictures. configureCamera must run before zoomIn or zoomOut, because those reuse the parameters
 * it caches. Shots are posted to cameraHandler and countdown ticks to uiHandler. CountdownTask,
 * TakePictureTask, BeepTask and the picture callbacks read and change the package-private fields
 * directly, so burstCount, countdownSeconds and displayOrientation are shared state. Settings come
 * from the CameraSettings singleton, and the controller writes back there when it chooses a
 * picture size or flash mode.
 */
package com.prisario.camera.capture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.SoundPool;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.settings.CamcorderQuality;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.settings.DisplayUtil;
import com.prisario.camera.ui.CameraUtils;
import com.prisario.camera.ui.PhotoCameraUi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import photo.camera.hdcamera.R;

public final class CameraController {

  /**
   * Cached by configureCamera from the open camera; zoomIn and zoomOut change and reapply this
   * copy, so they need configureCamera to have run.
   */
  private Camera.Parameters parameters;

  /**
   * Shots still to take in the current burst; PictureHandler counts it down and resetCapture puts
   * it back to 1.
   */
  int burstCount;

  /**
   * Degrees the preview was rotated by; PictureHandler rotates each captured bitmap by this value.
   */
  int displayOrientation;

  Camera camera;

  private final CameraHelper cameraManager;

  private final SurfaceView surfaceView;

  private CamcorderProfile profile;

  private Location location = null;

  private Location fallbackLocation = null;

  /**
   * Seconds left on the self-timer; CountdownTask shows and decrements it each tick until it
   * reaches 0.
   */
  int countdownSeconds = 0;

  TextView timerView;

  /**
   * Index of the open camera. Index 0 gets the flash button and the saved back picture size; any
   * other index uses the front size.
   */
  int cameraId;

  PhotoCameraUi panel;

  Runnable countdownTask = new CountdownTask(this);

  Runnable beepTask = new BeepTask(this);

  /**
   * Created with no looper argument, so it runs TakePictureTask on the thread that built the
   * controller.
   */
  Handler cameraHandler = new Handler();

  /**
   * Bound to the main looper so countdown ticks can update timerView.
   */
  Handler uiHandler;

  Runnable takePictureTask = new TakePictureTask(this);

  int beepThreeId;

  /**
   * Holds the beeps loaded in the constructor; maxStreams of 1 lets only one play at a time.
   */
  SoundPool soundPool;

  int beepOnceId;

  private int beepTwiceId;

  private int screenHeight;

  private int screenWidth;

  private int previewWidth;

  private int previewHeight;

  /**
   * Sounds start loading and the camera index is restored from settings here; no camera is opened
   * until configureCamera runs.
   */
  public CameraController(PhotoCameraUi cameraUi, SurfaceView cameraPreview) {
    this.panel = cameraUi;
    this.surfaceView = cameraPreview;
    this.cameraManager = new CameraHelper(cameraUi.activity);
    this.uiHandler = new Handler(cameraUi.activity.getMainLooper());
    this.soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
    this.beepOnceId = this.soundPool.load(cameraUi.activity, R.raw.beep_once, 1);
    this.beepTwiceId = this.soundPool.load(cameraUi.activity, R.raw.beep_twice, 1);
    this.beepThreeId = this.soundPool.load(cameraUi.activity, R.raw.beep_three, 1);
    this.screenWidth = DisplayUtil.getScreenWidth(cameraUi.activity);
    this.screenHeight = DisplayUtil.getScreenHeight(cameraUi.activity);
    this.cameraId = CameraSettings.getInstance().getCameraId();
  }

  /**
   * Returns null instead of throwing when opening fails, and configureCamera then returns without
   * a camera.
   */
  private Camera openCamera(int cameraId) {
    try {
      return this.cameraManager.openCamera(cameraId);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    }
  }

  /**
   * Parses a size stored as "width x height"; returns null unless both parts are positive numbers.
   */
  private static int[] parseSize(String s) {
    if (s == null)
      return null;
    // Example: "1920 x 1080" gives {1920, 1080}. "1920x1080" splits into one part and gives null,
    // and so does "0 x 1080".
    String[] parts = s.split(" x ");
    if (parts != null) {
      if (parts.length != 2)
        return null;
      try {
        int[] size = { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) };
        if (size[0] > 0 && size[1] > 0)
          return size;
      } catch (NumberFormatException numberFormatException) {
        numberFormatException.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Reapplies the camera's current parameters unchanged, then posts TakePictureTask to
   * cameraHandler instead of running it in place.
   */
  final void scheduleCapture() {
    Camera.Parameters parameters = this.camera.getParameters();
    this.camera.setParameters(parameters);
    this.cameraHandler.post(this.takePictureTask);
  }

  /**
   * Clears the preview callback before release and nulls the field, so the next configureCamera
   * call opens the camera again.
   */
  public final void releaseCamera() {
    if (this.camera != null) {
      this.camera.setPreviewCallback(null);
      this.camera.release();
      this.camera = null;
    }
  }

  public final int getCameraId() {
    return this.cameraId;
  }

  /**
   * Does nothing in filter mode or with no open camera. When metering areas are supported, it
   * meters on a 200 by 200 rect centred on (x, y) with weight 600; (0, 0) gives -100,-100 to
   * 100,100. Any focus in progress is cancelled before switching to auto mode, and the panel
   * receives the autofocus result.
   */
  @SuppressLint({"NewApi"})
  public final void focusAt(int x, int y) {
    if (CameraActivity.filterMode)
      return;
    Camera.Parameters parameters = getCameraParameters();
    if (parameters == null)
      return;
    if (parameters.getMaxNumMeteringAreas() > 0) {
      ArrayList<Camera.Area> areas = new ArrayList();
      Rect rect = new Rect(x - 100, y - 100, x + 100, y + 100);
      areas.add(new Camera.Area(rect, 600));
      parameters.setMeteringAreas(areas);
    }
    this.camera.cancelAutoFocus();
    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    this.camera.setParameters(parameters);
    this.camera.autoFocus(this.panel);
  }

  /**
   * Starts a capture: it reads the burst size, disables controls and marks the panel ready. With a
   * timer of "3" the view shows 3, 2, 1 and 0 one second apart, then autofocus starts. With 0,
   * CountdownTask runs at once, shows 0 and goes straight to autofocus.
   */
  public final void startCountdown(TextView timerView) {
    this.burstCount = Integer.parseInt(CameraSettings.getInstance().getBurstCount());
    this.panel.setControlsEnabled(false);

    this.panel.ready = true;

    this.timerView = timerView;
    String delay = CameraSettings.getInstance().getTimer();
    try {
      // A timer setting that is not a number leaves countdownSeconds at its current value, which
      // is 0 after resetCapture or a finished countdown.
      this.countdownSeconds = Integer.parseInt(delay);
    } catch (Exception exception) {
    }
    if (this.countdownSeconds != 0) {
      this.timerView.setVisibility(View.VISIBLE);
      this.uiHandler.postDelayed(this.countdownTask, 0L);
    } else {
      this.countdownTask.run();
    }
  }

  public final void resumePreview() {
    configureCamera();
  }

  public final void stopCamera() {
    releaseCamera();
  }

  public final void releaseSound() {
    this.soundPool.release();
  }

  /**
   * Releasing first makes configureCamera open the new index instead of reusing the old camera.
   * The index wraps, so with two cameras 0 goes to 1 and 1 back to 0. The new index and the
   * "Filter" mode are saved before reopening.
   */
  public final void switchCamera() {
    releaseCamera();
    this.cameraId = (this.cameraId + 1) % this.cameraManager.getCameraCount();
    CameraSettings.getInstance().setCameraId(this.cameraId);
    CameraSettings.getInstance().setMode("Filter");
    configureCamera();
  }

  public final String getFlashMode() {
    return CameraSettings.getInstance().getFlashMode(this.cameraId);
  }

  /**
   * Cycles auto, off, torch and back to auto: "off" at index 1 gives torch, torch at index 2 gives
   * 3, which wraps to auto. A saved mode not in the list gives index -1, so the next mode is auto.
   */
  public final void cycleFlashMode() {
    ArrayList<String> flashModes = new ArrayList();
    flashModes.add(Camera.Parameters.FLASH_MODE_AUTO);
    flashModes.add(Camera.Parameters.FLASH_MODE_OFF);
    flashModes.add(Camera.Parameters.FLASH_MODE_TORCH);
    int next = flashModes.indexOf(getFlashMode()) + 1;
    if (next < 0)
      next = 0;
    if (next > flashModes.size() - 1)
      next = 0;
    CameraSettings.getInstance().setFlashMode(this.cameraId, flashModes.get(next));
    this.panel.updateFlashIcon();
    configureCamera();
  }

  /**
   * Rebuilds the whole camera setup and restarts the preview. An open camera is reused after its
   * preview stops; otherwise cameraId is opened, and the method returns early if that fails.
   */
  public final void configureCamera() {
    if (this.camera != null) {
      this.camera.stopPreview();
    } else {
      this.camera = openCamera(this.cameraId);
    }
    if (this.camera == null)
      return;
    int quality = Integer.valueOf(CamcorderQuality.getQuality(this.cameraId)).intValue();
    Intent intent = this.panel.activity.getIntent();
    // An EXTRA_VIDEO_QUALITY extra in the launching intent overrides the saved quality: any value
    // above 0 selects QUALITY_HIGH, and 0 or less selects QUALITY_LOW.
    if (intent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)) {
      int requested = intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
      quality = (requested > 0) ? CamcorderProfile.QUALITY_HIGH : CamcorderProfile.QUALITY_LOW;
    }
    this.profile = CamcorderProfile.get(this.cameraId, quality);
    this.parameters = this.camera.getParameters();
    // The profile's frame size becomes the preview size only when the camera lists no video sizes.
    if (this.parameters.getSupportedVideoSizes() == null) {
      this.previewWidth = this.profile.videoFrameWidth;
      this.previewHeight = this.profile.videoFrameHeight;
    } else {
      List<Camera.Size> previewSizes = this.parameters.getSupportedPreviewSizes();
      Camera.Size size = this.parameters.getPreferredPreviewSizeForVideo();
      previewWidth = size.width;
      previewHeight = size.height;
      // Otherwise the preview size is the supported size CameraUtils picks for full-screen height
      // over screen width; a 1920 by 1080 screen asks for about 1.78.
      Camera.Size optimalSize = CameraUtils.getOptimalPreviewSize(panel.activity, previewSizes, (double) DisplayUtil.getFullScreenHeight(this.panel.activity) /
              DisplayUtil.getScreenWidth(this.panel.activity));
      this.previewWidth = optimalSize.width;
      this.previewHeight = optimalSize.height;
    }
    this.parameters.setPreviewSize(this.previewWidth, this.previewHeight);

    // The preview size is applied before the display surface is attached and the orientation is
    // set.
    this.camera.setParameters(this.parameters);
    try {
      this.camera.setPreviewDisplay(this.surfaceView.getHolder());
    } catch (IOException e) {
      e.printStackTrace();
    }

    // The preview is rotated to match the display, and PictureHandler rotates the saved photo by
    // this same value.
    this.displayOrientation = CameraUtils.getCameraOrientation(CameraUtils.getDisplayRotation(this.panel.activity), this.cameraId);
    this.camera.setDisplayOrientation(this.displayOrientation);

    if (this.cameraId == 0) {
      this.panel.activity.findViewById(R.id.camera_ui_container).findViewById(R.id.flash).setVisibility(View.VISIBLE);
    } else {
      this.panel.activity.findViewById(R.id.camera_ui_container).findViewById(R.id.flash).setVisibility(View.GONE);
      this.displayOrientation += 2 * this.displayOrientation;
    }

    // Parameters are read back after being applied, so later changes start from what the camera
    // accepted.
    this.parameters = this.camera.getParameters();

    if (CameraSettings.getInstance().isGpsEnabled()) {
      // The latest fix of the page's location listener, if it has one.
      this.location = this.panel.getListener() == null ? null : this.panel.getListener().getCurrentLocation();
      Location location = this.location;
      Camera.Parameters camParams = this.parameters;
      // Old GPS fields are cleared first so no earlier position is left behind. The timestamp
      // starts as now in whole seconds, for example 5,250 ms becomes 5.
      camParams.removeGpsData();
      camParams.setGpsTimestamp(System.currentTimeMillis() / 1000L);
      if (location != null) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // A position of exactly 0,0 counts as having none, so only the current-time stamp is kept.
        boolean hasFix = ((latitude == 0.0D && longitude == 0.0D) ? false : true);
        if (hasFix) {
          camParams.setGpsLatitude(latitude);
          camParams.setGpsLongitude(longitude);
          camParams.setGpsProcessingMethod(location.getProvider().toUpperCase());
          if (location.hasAltitude()) {
            camParams.setGpsAltitude(location.getAltitude());
          } else {
            camParams.setGpsAltitude(0.0D);
          }
          // A nonzero location time replaces the current-time stamp, also converted to seconds.
          if (location.getTime() != 0L)
            camParams.setGpsTimestamp(location.getTime() / 1000L);
        }
      }
    }

    // Continuous-picture focus is used when supported; in that mode autoFocus schedules the shot
    // without a separate focus pass.
    if (this.parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
      this.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    // Each camera index has its own saved picture size. A missing or unparsable one triggers the
    // automatic choice below, and its result is saved.
    String pictureSize;
    if (this.cameraId == 0) {
        pictureSize = CameraSettings.getInstance().getBackPictureSize();
    } else {
        pictureSize = CameraSettings.getInstance().getFrontPictureSize();
    }

    int[] savedSize = parseSize(pictureSize);

    if (savedSize != null) {
      this.parameters.setPictureSize(savedSize[0], savedSize[1]);
    } else {
      List<Camera.Size> pictureSizes = this.parameters.getSupportedPictureSizes();
      ArrayList<Camera.Size> fittingSizes = new ArrayList();
      // On a width tie the first size listed wins, because the comparison is strict. From
      // 2592x1944, 1920x1080, 1600x1200 and 1440x1440, the result is 1920x1080.
      for (int j = 0; j < pictureSizes.size(); j++) {
        Camera.Size option = pictureSizes.get(j);
        if (option.width < 2000 && option.height < 2000 &&
                option.width != option.height)
          fittingSizes.add(option);
      }

      // Largest width among the filtered sizes
      Camera.Size size = null;
      int maxWidth = 0;
      for (Camera.Size candidate : fittingSizes) {
        if (candidate.width > maxWidth) {
          maxWidth = candidate.width;
          size = candidate;
        }
      }
      this.parameters.setPictureSize(size.width, size.height);
      if (this.cameraId == 0) {
        CameraSettings.getInstance().setBackPictureSize(size.width + " x " + size.height);
      } else {
        CameraSettings.getInstance().setFrontPictureSize(size.width + " x " + size.height);
      }
    }

    // A non-empty saved scene mode is applied. "hdr" also hides the exposure bar and saves flash
    // as off for this camera.
    String sceneMode = CameraSettings.getInstance().getSceneMode("");
    if (!"".equals(sceneMode)) {
      if (sceneMode.equals("hdr")) {
        this.panel.hideExposureBar();
        CameraSettings.getInstance().setFlashMode(this.cameraId, "off");
        this.panel.updateFlashIcon();
      }
      this.parameters.setSceneMode(sceneMode);
    }
    int exposure = CameraSettings.getInstance().getExposure();
    this.parameters.setExposureCompensation(exposure);
    // If the full set is rejected, the preview-size key is dropped and the rest is tried once
    // more. A second failure is only printed, and the preview still starts.
    try {
      this.camera.setParameters(this.parameters);
    } catch (Exception exception) {
      this.parameters.remove("preview-size");
      try {
        this.camera.setParameters(this.parameters);
      } catch (Exception retryException) {
        retryException.printStackTrace();
      }
    }
    this.camera.startPreview();
  }

  /**
   * Returns null when no camera is open; otherwise it reads the camera's parameters now rather
   * than the cached field.
   */
  public final Camera.Parameters getCameraParameters() {
    if (this.camera != null)
      return this.camera.getParameters();
    return null;
  }

  /**
   * Nothing happens without a camera. In continuous-picture mode the shot is scheduled at once;
   * otherwise a one-shot autofocus runs, and AutoFocusListener schedules the shot whatever the
   * result. Errors, including a null focus mode, are printed and no shot is taken.
   */
  public final void autoFocus() {
    if (this.camera != null) {
      try {
        Camera.Parameters parameters = this.camera.getParameters();
        if (parameters.getFocusMode().equals("continuous-picture")) {
          scheduleCapture();
        } else {
          this.camera.autoFocus(new AutoFocusListener(this));
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
  }

  /**
   * Steps zoom up by one and clamps at getMaxZoom: 29 with a max of 30 gives 30, and 30 stays 30.
   */
  public final void zoomIn() {
    int zoom = this.parameters.getZoom() + 1;
    if (zoom > this.parameters.getMaxZoom())
      zoom = this.parameters.getMaxZoom();
    this.parameters.setZoom(zoom);
    this.camera.setParameters(this.parameters);
  }

  /**
   * Steps zoom down by one, never below 0; unlike zoomIn, failures are printed instead of thrown.
   */
  public final void zoomOut() {
    try {
      int zoom = this.parameters.getZoom() - 1;
      if (zoom < 0)
        zoom = 0;
      this.parameters.setZoom(zoom);
      this.camera.setParameters(this.parameters);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    }
  }

  /**
   * Cancels a pending shot and countdown tick, restores single-shot, no-timer state, hides the
   * timer and re-enables controls. It also works with nothing pending, because removing an absent
   * callback is a no-op and timerView may still be null.
   */
  public final void resetCapture() {
    this.cameraHandler.removeCallbacks(this.takePictureTask);
    this.uiHandler.removeCallbacks(this.countdownTask);
    this.countdownSeconds = 0;
    this.burstCount = 1;
    if (this.timerView != null)
      this.timerView.setVisibility(View.GONE);
    this.panel.setControlsEnabled(true);
  }

  public final Camera getCamera() {
    return this.camera;
  }
}
