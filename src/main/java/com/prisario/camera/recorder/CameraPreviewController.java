/*
 * Drives one Android camera for preview and still capture. It opens the camera stored in
 * CameraPreferences and applies preview, picture, flash, scene, exposure and GPS settings, then
 * runs the timed or burst shot sequence. A shot flows startCountdown → startCapture →
 * CountdownTask → autoFocusThenShoot → triggerShutter → ShutterTask → PictureSaveCallback →
 * saveBitmap, and the helper tasks read and write this controller's package-private fields
 * directly. startPreview must run before zoom, focus or capture calls, since they use the open
 * camera and the cached parameters. releaseCamera and releaseSounds free the hardware and the
 * SoundPool.
 */
package com.prisario.camera.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.media.CamcorderProfile;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.controller.CameraModule;
import com.prisario.camera.controller.CameraUtil;
import com.prisario.camera.exif.ExifWriter;
import com.prisario.camera.util.CameraPreferences;
import com.prisario.camera.util.DensityUtil;
import com.prisario.camera.util.QualityPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.camera.hdcamera.R;

public class CameraPreviewController {
	CameraModule activity;
	private SurfaceView surfaceView;
	private Location lastLocation = null;
	private Location fallbackLocation = null;
	/**
	 * Null until startPreview opens it and again after releaseCamera; every capture path
	 * dereferences it.
	 */
	Camera camera;
	private CameraApiHelper cameraApi;
	Handler uiHandler;
	TextView countdownView;
	SoundPool soundPool;
	private int screenWidth, screenHeight;
	/**
	 * Cached settings from the last configurePreviewSize or startPreview; zoomIn and zoomOut edit
	 * and re-apply this copy.
	 */
	private Camera.Parameters parameters;
	private int previewHeight, previewWidth;
	int cameraId;
	/**
	 * Shots left in the current burst; PictureSaveCallback counts it down and sets it back to 1
	 * when the burst ends.
	 */
	int remainingShots;
	/**
	 * Angle set in startPreview by which PictureSaveCallback rotates each decoded JPEG.
	 */
	int displayRotation;
	private CamcorderProfile videoProfile;
	int beepOnceId;
	private int beepTwiceId;
	int beepThreeId;
	/**
	 * Seconds left on the shutter timer; CountdownTask lowers it by one per tick.
	 */
	int countdownSeconds = 0;
	Runnable countdownTask = new CountdownTask(this);
	Runnable beepTask = new BeepTask(this);
	/**
	 * Handler() binds to the looper of the thread that builds this controller, so shutter and
	 * burst steps run there.
	 */
	Handler shutterHandler = new Handler();
	Runnable shutterTask = new ShutterTask(this);
	Handler mainHandler = new Handler();

	@SuppressWarnings("deprecation")
	public CameraPreviewController(CameraModule activity, SurfaceView surfaceView) {
		this.activity = activity;
		this.surfaceView = surfaceView;
		this.cameraApi = new  CameraApiHelper(activity.activity);
		uiHandler = new Handler(activity.activity.getMainLooper());
		// Only one stream plays at a time, so a new beep replaces one still playing.
		this.soundPool = new SoundPool(1, 5, 0);
		this.beepOnceId = this.soundPool.load(activity.activity, R.raw.beep_once, 1);
		this.beepTwiceId = this.soundPool.load(activity.activity, R.raw.beep_twice, 1);
		this.beepThreeId = this.soundPool.load(activity.activity, R.raw.beep_three, 1);
		this.screenWidth = DensityUtil.getScreenWidth((Context) activity.activity);
		this.screenHeight = DensityUtil.getScreenHeight(activity.activity);
		getRealScreenSize();
		// Restores the last used camera; nextFilter stores the new id back.
		cameraId = CameraPreferences.getCameraId();
	}

	/**
	 * Returns null instead of throwing when the camera is busy or missing, which makes
	 * startPreview skip all setup.
	 */
	private Camera openCamera(int index) {
		Camera camera = null;
		try {
			camera = cameraApi.openCamera(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return camera;
	}

	/**
	 * Writes the bitmap with EXIF data to the public Pictures directory at filePath/fileName, then
	 * asks the media scanner to index it, and ScanCompletedListener later records the URI.
	 * Example: CameraLite and 123.jpg give Pictures/CameraLite/123.jpg.
	 */
	final void saveBitmap(String filePath, String fileName, Bitmap bitmap) {

		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File file = new File(dir, filePath + "/" + fileName);
		// Creates the album folder on the first save.
		file.getParentFile().mkdirs();

		ExifWriter writer = new ExifWriter();
		// GPS tags are written only when location is enabled and the zoom listener holds a fix.
		if (CameraPreferences.isLocationEnabled() && activity.getZoomListener() != null && activity.getZoomListener().getLocation() != null) {
			writer.setGpsLocation(activity.getZoomListener().getLocation().getLatitude(), activity.getZoomListener().getLocation().getLongitude());
		}
		writer.setTag(writer.buildTag(ExifWriter.DEFAULT_TAG, "SH"));
		try {
			writer.writeExif(bitmap, file.getPath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		MediaScannerConnection.scanFile(activity.activity, new String[] { file.toString() }, null, new ScanCompletedListener(this));
	}

	/**
	 * Re-applies the current parameters, logs the supported picture sizes and posts ShutterTask,
	 * which sets the flash, schedules the beep and takes the picture.
	 */
	final void triggerShutter() {
		Camera.Parameters params = this.camera.getParameters();
		this.camera.setParameters(params);
		for (Camera.Size size : params.getSupportedPictureSizes()) {
			Log.i("ASDF", "Supported: " + size.width + "x" + size.height);
		}
		this.shutterHandler.post(this.shutterTask);
	}

	/**
	 * The preview callback is detached before release, and the field is nulled so the next
	 * startPreview opens the camera anew.
	 */
	final void releaseCamera() {
		if (this.camera != null) {
			this.camera.setPreviewCallback(null);
			this.camera.release();
			this.camera = null;
		}
	}

	/**
	 * Loads the camcorder profile, then sizes the preview. A calling intent with
	 * EXTRA_VIDEO_QUALITY overrides the stored quality: any positive value selects 1 (high),
	 * otherwise 0 (low).
	 */
	private void configureCamcorder() {
		String quality = QualityPreferences.getVideoQuality(this.cameraId, "5");
		// Integer.valueOf throws NumberFormatException for a non-numeric stored value.
		int qualityId = Integer.valueOf(quality);
		Intent intent = this.activity.activity.getIntent();
		if (intent.hasExtra(MediaStore.EXTRA_VIDEO_QUALITY)) {
			qualityId = intent.getIntExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0) > 0 ? 1 : 0;
		}
		this.videoProfile = CamcorderProfile.get(this.cameraId, qualityId);
		configurePreviewSize();
	}

	@TargetApi(11)
	private void configurePreviewSize() {
		this.parameters = this.camera.getParameters();
		// Without separate video sizes the preview has to match the recorded frame, so the
		// profile's frame size is used directly.
		if (this.parameters.getSupportedVideoSizes() == null) {
			this.previewWidth = this.videoProfile.videoFrameWidth;
			this.previewHeight = this.videoProfile.videoFrameHeight;
		} else {
			List<Camera.Size> sizes = this.parameters.getSupportedPreviewSizes();
			Camera.Size preferred = this.parameters.getPreferredPreviewSizeForVideo();
			int preferredArea = preferred.width * preferred.height;

			// The target aspect is display height over screen width, e.g. 1920 / 1080 ≈ 1.78, and
			// CameraUtil picks among the supported preview sizes by that ratio.
			double ratio = (double) DensityUtil.getDisplayHeight(activity.activity) / DensityUtil.getScreenWidth((Context) activity.activity);
			Iterator<Camera.Size> iterator = sizes.iterator();
			Camera.Size size = CameraUtil.getOptimalPreviewSize(activity.activity, sizes, ratio);
			previewWidth = size.width;
			previewHeight = size.height;
		}
		this.parameters.setPreviewSize(this.previewWidth, this.previewHeight);
		this.camera.setParameters(this.parameters);
		Log.i("jdoe-size", previewWidth + ":" + previewHeight);
	}

	/**
	 * Reads the full display size by reflection on Display.getRealMetrics as "width*height", and
	 * returns null when the call fails, e.g. where the method does not exist.
	 */
	private String getRealScreenSize() {
		Display display = activity.activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		String size = null;
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			size = dm.widthPixels + "*" + dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Keeps sizes under 2000 on both sides that are not square and returns the widest. On a width
	 * tie it keeps the first, and it returns null when none qualify. Example: 2560x1440,
	 * 1920x1080, 1600x1200 and 1080x1080 give 1920x1080.
	 */
	public Camera.Size pickPictureSize(List<Camera.Size> sizes) {
		ArrayList<Camera.Size> l = new ArrayList<Camera.Size>();
		for (Camera.Size s : sizes) {
			if (s.width < 2000 && s.height < 2000 && s.width != s.height) {
				l.add(s);
			}
		}

		int i = 0;
		Camera.Size tmp = null;
		for (Camera.Size s : l) {
			if (s.width > i) {
				i = s.width;
				tmp = s;
			}
		}
		return tmp;
	}

	public void restartPreview() {
		startPreview();
	}

	@SuppressLint("NewApi")
	public void focusAt(int x, int y) {
		// Does nothing in filter mode or when no camera is open.
		if (!CameraActivity.filterMode) {
			Camera.Parameters parameters = getParameters();
			if (parameters != null) {
				if (parameters.getMaxNumMeteringAreas() > 0) {
					List<Camera.Area> areas = new ArrayList<Camera.Area>();
					// Meters on a 200x200 box centred on (x, y) with weight 600, but only when the
					// device supports metering areas.
					Rect areaRect = new Rect(x - 100, y - 100, x + 100, y + 100);
					areas.add(new Camera.Area(areaRect, 600));
					parameters.setMeteringAreas(areas);
				}
				this.camera.cancelAutoFocus();
				parameters.setFocusMode("auto");
				this.camera.setParameters(parameters);
				// The module receives the focus result.
				this.camera.autoFocus(this.activity);
			}
		}
	}

	/**
	 * Applies geolocation and timestamp metadata to the supplied Camera.Parameters
	 */

	public void applyGpsData(Camera.Parameters params, Location loc) {
		// Old GPS tags are cleared first, so a shot without a fix carries none. The timestamp
		// defaults to now and is replaced below by the fix time when the fix has one.
		params.removeGpsData();
		params.setGpsTimestamp(System.currentTimeMillis() / 1000L);
		if (loc != null) {
			double lat = loc.getLatitude();
			double lon = loc.getLongitude();
			// A fix at exactly 0,0 counts as no fix, so only the timestamp is written.
			boolean hasLatLon = lat != 0.0D || lon != 0.0D;
			if (hasLatLon) {
				params.setGpsLatitude(lat);
				params.setGpsLongitude(lon);
				params.setGpsProcessingMethod(loc.getProvider().toUpperCase());
				if (loc.hasAltitude()) {
					params.setGpsAltitude(loc.getAltitude());
				} else {
					// No altitude available, use 0.
					params.setGpsAltitude(0);
				}
				if (loc.getTime() != 0) {
					// Location.getTime() is UTC in milliseconds.
					// gps-timestamp is UTC in seconds.
					long utcTimeSeconds = loc.getTime() / 1000;
					params.setGpsTimestamp(utcTimeSeconds);
				}
			}
		}
	}

	/**
	 * Reads the number of shots, disables the controls while shooting and starts the capture.
	 */
	public void startCountdown(TextView countdown) {
		// parseInt throws NumberFormatException on a non-numeric burst count. The value feeds
		// PictureSaveCallback's burst loop.
		remainingShots = Integer.parseInt(CameraPreferences.getBurstCount());
		this.activity.setControlsEnabled(false);
		// busy stays set until the last shot of the burst is saved.
		this.activity.busy = true;
		countdownView = countdown;
		startCapture();
	}

	/**
	 * Parses "W x H" with spaces around the x, e.g. "1920 x 1080" gives {1920, 1080}. Null input,
	 * another format, a non-number or a side of zero or less gives null.
	 */
	public int[] parseSizeString(String size) {
		if (size == null)
			return null;
		String[] values = size.split(" x ");
		if (values != null && values.length == 2) {
			try {
				int[] result = new int[] { Integer.parseInt(values[0]), Integer.parseInt(values[1]) };
				if (result[0] > 0 && result[1] > 0) {
					return result;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void stop() {
		releaseCamera();
	}

	public void releaseSounds() {
		this.soundPool.release();
	}

	public void nextFilter() {
		this.releaseCamera();
		// Wraps to the next camera id, e.g. id 1 with two cameras becomes 0. The id is stored, the
		// filter preference is set to "Filter" and the preview is reopened on the new camera.
		this.cameraId = (cameraId + 1) % this.cameraApi.getCameraCount();
		CameraPreferences.setCameraId(this.cameraId);
		CameraPreferences.setFilter("Filter");
		this.startPreview();
	}

	public String currentFlashMode() {
		return CameraPreferences.getFlashMode(this.cameraId);
	}

	/**
	 * Cycles the stored flash mode auto → off → torch → auto and restarts the preview to apply it.
	 * A stored value outside the list gives indexOf -1, which becomes index 0, "auto".
	 */
	public void nextFlashMode() {
		List<String> modes = new ArrayList<String>();
		modes.add("auto");
		modes.add("off");
		modes.add("torch");
		int index = 0;
		String value = currentFlashMode();
		index = modes.indexOf(value);
		index++;
		if (index < 0) {
			index = 0;
		}
		if (index > modes.size() - 1) {
			index = 0;
		}
		CameraPreferences.setFlashMode(cameraId, modes.get(index));
		this.activity.updateFlashIcon();
		this.startPreview();
	}

	public void startPreview() {
		// Stops a running preview so it can be reconfigured, or opens the camera on first use; if
		// opening fails, all setup below is skipped.
		if (this.camera != null) {
			this.camera.stopPreview();
		} else {
			camera = openCamera(cameraId);
		}
		if (this.camera != null) {
			// configureCamcorder sets the preview size before the other parameters are read below.
			configureCamcorder();
			try {
				this.camera.setPreviewDisplay(this.surfaceView.getHolder());
			} catch (IOException e) {
				e.printStackTrace();
			}

			this.displayRotation = CameraUtil.getDisplayOrientation(CameraUtil.getDisplayRotation(this.activity.activity), cameraId);
			this.camera.setDisplayOrientation(displayRotation);
			// Only camera 0 shows the flash button.
			if (cameraId == 0) {
				this.activity.activity.findViewById(R.id.camera_ui_container).findViewById(R.id.flash).setVisibility(View.VISIBLE);
			} else {
				this.activity.activity.findViewById(R.id.camera_ui_container).findViewById(R.id.flash).setVisibility(View.INVISIBLE);
				displayRotation += displayRotation * 2;
			}
			// Re-read after configureCamcorder so the preview size it applied is kept in the
			// cached copy.
			this.parameters = this.camera.getParameters();

			if (CameraPreferences.isLocationEnabled()) {
				// The latest fix comes from the same listener that saveBitmap reads.
				this.lastLocation = activity.getZoomListener() != null ? activity.getZoomListener().getLocation() : null;
				applyGpsData(this.parameters, this.lastLocation);
			}

			// Continuous-picture lets autoFocusThenShoot shoot without a separate focus pass.
			if (this.parameters.getSupportedFocusModes().contains("continuous-picture")) {
				Log.i("jdoe-FocusMode", "continuous-picture");
				this.parameters.setFocusMode("continuous-picture");
			}
			int[] newSize;

			if (cameraId == 0) {
				newSize = parseSizeString(CameraPreferences.getBackPictureSize());
			} else {
				newSize = parseSizeString(CameraPreferences.getFrontPictureSize());
			}
			// Without a stored size, one is picked and stored so later previews reuse it.
			if (newSize != null) {
				Log.i("jdoe-pictureSize", newSize[0] + ":" + newSize[1]);
				this.parameters.setPictureSize(newSize[0], newSize[1]);
			} else {
				Camera.Size size = pickPictureSize(this.parameters.getSupportedPictureSizes());
				Log.i("jdoe-pictureSize", size.width + ":" + size.height);
				this.parameters.setPictureSize(size.width, size.height);
				if (cameraId == 0) {
					CameraPreferences.setBackPictureSize(size.width + " x " + size.height);

				} else {
					CameraPreferences.setFrontPictureSize(size.width + " x " + size.height);

				}
			}

			// An empty scene mode leaves the camera's scene untouched. HDR hides exposure control,
			// disables the flash and stores flash off for this camera.
			final String sceneMode = CameraPreferences.getSceneMode("");
			if (!"".equals(sceneMode)) {
				if (sceneMode.equals("hdr")) {
					this.activity.hideExposureSeekBar();
					this.activity.setFlashEnabled(false);
					CameraPreferences.setFlashMode(cameraId, "off");
					this.activity.updateFlashIcon();
				} else {
					this.activity.setFlashEnabled(true);
				}
				this.parameters.setSceneMode(sceneMode);
			}

			int exp = CameraPreferences.getExposure();

			this.parameters.setExposureCompensation(exp);

			// If the whole set is rejected, the preview size is dropped and the rest is retried; a
			// second failure propagates.
			try {
				this.camera.setParameters(this.parameters);
			} catch (Exception e) {
				this.parameters.remove("preview-size");
				this.camera.setParameters(this.parameters);
			}
			this.cameraApi.getDisplayOrientation(this.activity.activity, this.cameraId);
			this.camera.startPreview();

		}

	}

	/**
	 * Returns a fresh copy from the camera, or null when none is open.
	 */
	public Camera.Parameters getParameters() {
		if (this.camera != null) {
			return this.camera.getParameters();
		}
		return null;
	}

	/**
	 * Takes the picture right away in continuous-picture focus mode, otherwise auto-focuses first.
	 */
	public void autoFocusThenShoot() {
		String focusMode = this.camera.getParameters().getFocusMode();
		// Continuous-picture already holds focus, so the shot is taken at once. Other modes shoot
		// from AutoFocusListener once focusing ends, whatever its result.
		if (focusMode.equals("continuous-picture")) {
			triggerShutter();
		} else {
			this.camera.autoFocus(new AutoFocusListener(this));
		}
	}

	/**
	 * Starts capturing
	 * <p>
	 * Shows the countdown when a shutter timer is set, otherwise shoots at once.
	 */
	public void startCapture() {

		String shutterTimer = CameraPreferences.getShutterTimer();
		try {
			// An unparsable timer leaves countdownSeconds as it was.
			countdownSeconds = Integer.parseInt(shutterTimer);
		} catch (Exception e) {
		}
		Log.e("Time", "\u5be4\u60f0\u7e5c\u93b7\u5d86\u619a\u93c3\u5815\u68ff:" + countdownSeconds);
		// With a timer, the countdown view is shown and CountdownTask starts on the UI handler.
		// Without one, CountdownTask runs here and, at 0 seconds, shoots at once.
		if (countdownSeconds != 0) {
			this.countdownView.setVisibility(View.VISIBLE);
			uiHandler.postDelayed(countdownTask, 0l);
		} else {
			countdownTask.run();
		}
	}

	public void zoomIn() {
		// Steps zoom up by one and clamps it to the camera's maximum, using the cached parameters,
		// so startPreview must have run.
		int step = parameters.getZoom() + 1;
		if (step > parameters.getMaxZoom()) {
			step = parameters.getMaxZoom();
		}
		parameters.setZoom(step);
		camera.setParameters(parameters);
	}

	public void zoomOut() {
		int step = parameters.getZoom() - 1;
		// Clamped at 0.
		if (step < 0) {
			step = 0;
		}
		parameters.setZoom(step);
		camera.setParameters(parameters);
	}

	public void cancelCountdown() {
		// Drops a pending shot and countdown tick, returns timer and burst to a single immediate
		// shot, hides the countdown and re-enables the controls.
		this.shutterHandler.removeCallbacks(this.shutterTask);
		this.uiHandler.removeCallbacks(this.countdownTask);
		this.countdownSeconds = 0;
		this.remainingShots = 1;
		if (this.countdownView != null) {
			this.countdownView.setVisibility(View.GONE);
		}
		this.activity.setControlsEnabled(true);
	}

	public Camera getCamera() {
		return this.camera;
	}

}
