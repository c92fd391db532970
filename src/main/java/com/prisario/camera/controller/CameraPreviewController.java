/*
 * Drives the photo-mode camera screen: it inflates the photo layout into the activity's container,
 * wires the buttons, seek bar and focus view to itself, and forwards their actions to a
 * CameraEngine that is only created once the preview surface exists. The static exposureEnabled
 * flag gates most callbacks, and stopPreview and onVisibilityChanged clear it while setting
 * VideoCameraController.active. Tap positions become focus coordinates through scale factors
 * computed at construction. The exposure seek bar hides itself through a one-second countdown that
 * HideSeekBarRunnable decrements and ExposureSeekBarListener refills while the user drags.
 */
package com.prisario.camera.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.prisario.appwall.AppWallManager;
import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.recorder.CameraEngine;
import com.prisario.camera.util.CameraPreferences;
import com.prisario.camera.util.DensityUtil;
import com.prisario.camera.view.FocusPositionListener;
import com.prisario.camera.view.FocusView;
import com.prisario.camera.view.MenuVisibilityListener;
import com.prisario.camera.view.OrientationLayout;
import com.prisario.camera.view.PhotoMenuWindow;
import com.prisario.camera.view.SlideButton;
import com.prisario.camera.ZoomChangeListener;

import photo.camera.hdcamera.R;

public class CameraPreviewController extends VideoCallback implements
		Camera.AutoFocusCallback, SurfaceHolder.Callback, View.OnClickListener,
		MenuVisibilityListener, FocusPositionListener {

	/**
	 * Shared by every instance; while false, onStart, onRelease, onReset, onVisibilityChanged and
	 * the flash and camera-switcher clicks do nothing. Cleared by onVisibilityChanged,
	 * releaseCamera and stopPreview.
	 */
	public static boolean exposureEnabled = true;

	public CameraActivity activity;
	FrameLayout uiContainer;
	/**
	 * Null until surfaceCreated builds it, so any method here that calls the engine needs the
	 * surface to have been created first.
	 */
	public CameraEngine engine;
	public boolean busy;
	/**
	 * Bound to the looper of the constructing thread; used only to re-enable the shutter after a
	 * delay.
	 */
	Handler uiHandler = new Handler();
	Runnable enableShutterRunnable = new ShutterEnableRunnable(this);
	private SurfaceView surfaceView;
	private ZoomChangeListener zoomListener;
	private int exposureOffset;
	public SlideButton videoSwapButton;
	private OrientationLayout controllersView;
	private ImageView galleryButton;
	private ImageView flashButton;
	private ImageView appWallButton;
	private FocusView focusView;
	private TextView timeText;
	/**
	 * Seconds left before the exposure seek bar hides; HideSeekBarRunnable decrements it once per
	 * second and hides the bar at zero.
	 */
	int hideCountdown = 5;
	SeekBar exposureSeekBar;
	/**
	 * True only between the user touching and releasing the exposure seek bar, so progress changes
	 * made in code do not write camera parameters.
	 */
	boolean adjustingExposure = false;
	private float scaleX;
	private float scaleY;

	public CameraPreviewController(CameraActivity cameraActivity) {
		activity = cameraActivity;
		// Maps a pixel span onto 2001 focus units; e.g. a 1080-pixel width gives scaleY of about
		// 1.853, so x=540 lands at 1000.5 before the -1000 shift in onPositionChanged.
		scaleX = 2001f / DensityUtil.getDisplayHeight(activity);
		scaleY = 2001f / DensityUtil.getScreenWidth((Context) activity);

		uiContainer = activity.findViewById(R.id.camera_ui_container);
		// Cleared first so only the freshly inflated photo layout sits in the shared container.
		uiContainer.removeAllViews();
		activity.getLayoutInflater().inflate(R.layout.ui_photo, uiContainer);

		surfaceView = uiContainer.findViewById(R.id.surfaceView);
		surfaceView.getHolder().addCallback(this);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.getHolder().setKeepScreenOn(true);

		videoSwapButton = uiContainer.findViewById(R.id.camera_video_swap);
		// Checked state means photo mode, the inverse of the stored video-mode preference.
		videoSwapButton.setChecked(!CameraPreferences.isVideoMode());
		videoSwapButton.setOnCheckedChangedListener(this);
		controllersView = uiContainer.findViewById(R.id.controllers);
		galleryButton = uiContainer.findViewById(R.id.gallery);
		loadGalleryThumbnail();
		flashButton = uiContainer.findViewById(R.id.flash);
		appWallButton = uiContainer.findViewById(R.id.app_wall);
		focusView = uiContainer.findViewById(R.id.focusview);
		focusView.setOnFocusChangedListener(this);
		timeText = uiContainer.findViewById(R.id.show_time);
		timeText.setVisibility(View.GONE);

		uiContainer.findViewById(R.id.take_photo).setOnClickListener(this);
		uiContainer.findViewById(R.id.camera_switcher).setOnClickListener(this);
		uiContainer.findViewById(R.id.flash).setOnClickListener(this);
		uiContainer.findViewById(R.id.menu).setOnClickListener(this);
		uiContainer.findViewById(R.id.gallery).setOnClickListener(this);
		uiContainer.findViewById(R.id.app_wall).setOnClickListener(this);
		exposureSeekBar = uiContainer.findViewById(R.id.seekbar_self);

		busy = false;
		exposureSeekBar.setOnSeekBarChangeListener(new ExposureSeekBarListener(this));
	}

	/**
	 * Rebinds the preview surface and restores the controls.
	 */
	@Override
	public void onStart() {
		if (CameraPreviewController.exposureEnabled) {

			adjustingExposure = false;
			exposureSeekBar.setVisibility(View.GONE);
			setControlsEnabled(true);
			setControlsVisible(true);
			controllersView.enable();

			// engine is set only after an earlier surfaceCreated; the holder callback is then
			// registered again so a recreated surface builds a fresh engine.
			if (engine != null) {
				surfaceView = uiContainer.findViewById(R.id.surfaceView);
				surfaceView.getHolder().addCallback(this);
				surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				surfaceView.getHolder().setKeepScreenOn(true);
			}
			loadGalleryThumbnail();
		}
	}

	/**
	 * Converts a camera exposure value into a seek-bar position by subtracting the range minimum;
	 * with range -12..12, value 0 becomes progress 12.
	 */
	public void setExposureProgress(int progress) {
		exposureSeekBar.setProgress(progress - exposureOffset);
	}

	@Override
	public void onPositionChanged(int x, int y) {
		// Only the camera with id 0 refocuses, and only while the shutter is enabled.
		if (CameraPreferences.getCameraId() == 0
				&& uiContainer.findViewById(R.id.take_photo).isEnabled()) {
			// Shifts scaled pixels into the -1000..1000 Camera.Area space, then clamps both axes
			// to plus or minus 900; e.g. y=1900 on a 1920-pixel display gives 1980 - 1000 = 980,
			// clamped to 900.
			int focusX = (int) (x * scaleY + -1000);
			int focusY = (int) (y * scaleX + -1000);
			if (focusX > 900) {
				focusX = 900;
			}
			if (focusX < -900) {
				focusX = -900;
			}
			if (focusY > 900) {
				focusY = 900;
			}
			if (focusY < -900) {
				focusY = -900;
			}
			engine.focusAt(focusX, focusY);
		}
	}

	public void setZoomListener(ZoomChangeListener listener) {
		zoomListener = listener;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Acts only on hiding while enabled: stops preview and engine, releases sounds, clears
		// exposureEnabled so later callbacks here do nothing, then attaches the activity's extra
		// module.
		if (CameraPreviewController.exposureEnabled && !visible) {
			stopPreview();
			engine.stop();
			engine.releaseSounds();
			VideoCameraController.active = true;
			CameraPreviewController.exposureEnabled = false;
			activity.getExtraModule().attach(activity);
		}
	}

	@Override
	public void onRelease() {
		// Cancels any shutter countdown before stopping the engine, then disables the controllers
		// view and clears busy.
		if (CameraPreviewController.exposureEnabled) {
			engine.cancelCountdown();
			engine.stop();
			controllersView.disable();
			busy = false;
		}
	}

	/**
	 * Stores the minimum as the offset used by setExposureProgress and sizes the bar to span max
	 * minus min; e.g. -12..12 gives a bar maximum of 24.
	 */
	public void setExposureRange(int min, int max) {
		this.exposureOffset = min;
		exposureSeekBar.setMax(max - min);
	}

	public void setControlsEnabled(boolean enable) {
		videoSwapButton.setEnable(enable);
		uiContainer.findViewById(R.id.take_photo).setEnabled(enable);
		uiContainer.findViewById(R.id.camera_switcher).setEnabled(enable);
		// In HDR scene mode the flash button keeps its current enabled state.
		if (!CameraPreferences.getSceneMode("").equals(Camera.Parameters.SCENE_MODE_HDR)) {
			uiContainer.findViewById(R.id.flash).setEnabled(enable);
		}
		uiContainer.findViewById(R.id.menu).setEnabled(enable);
		uiContainer.findViewById(R.id.gallery).setEnabled(enable);
	}

	@Override
	public void onReset() {
		if (CameraPreviewController.exposureEnabled) {
			engine.releaseSounds();
		}
	}

	public void setControlsVisible(boolean visible) {
		if (!visible) {
			uiContainer.findViewById(R.id.camera_switcher).setVisibility(View.GONE);
			uiContainer.findViewById(R.id.flash).setVisibility(View.GONE);
			uiContainer.findViewById(R.id.menu).setVisibility(View.GONE);
			uiContainer.findViewById(R.id.gallery).setVisibility(View.GONE);
			videoSwapButton.setVisibility(View.GONE);
		} else {
			uiContainer.findViewById(R.id.camera_switcher).setVisibility(View.VISIBLE);
			// When showing, the flash stays hidden for camera id 1, while hiding always removes
			// it; take_photo and app_wall are never touched here.
			if (CameraPreferences.getCameraId() != 1) {
				uiContainer.findViewById(R.id.flash).setVisibility(View.VISIBLE);
			}
			uiContainer.findViewById(R.id.menu).setVisibility(View.VISIBLE);
			uiContainer.findViewById(R.id.gallery).setVisibility(View.VISIBLE);
			videoSwapButton.setVisibility(View.VISIBLE);
		}
	}

	public void setFlashEnabled(boolean enable) {
		uiContainer.findViewById(R.id.flash).setEnabled(enable);
	}

	public void updateFlashIcon() {
		int drawableId = R.drawable.flash_on;
		String flashMode = engine.currentFlashMode();
		// Torch shares the flash-on icon; any other mode, including null, falls through to the
		// auto icon.
		if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
			drawableId = R.drawable.flash_on;
		} else if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
			drawableId = R.drawable.flash_off;
		} else if (Camera.Parameters.FLASH_MODE_RED_EYE.equals(flashMode)) {
			drawableId = R.drawable.flash_red_eye;
		} else if(Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)){
			drawableId = R.drawable.flash_on;
		}else{
			drawableId = R.drawable.flash_auto;
		}
		flashButton.setImageResource(drawableId);
	}

	public void loadGalleryThumbnail() {
		// Runs from the constructor and from onStart, each time passing the latest stored image
		// URI and the gallery button to g_2.
		String imageUri = CameraPreferences.getLastImageUri();
		d_2 options = new f_2()
                .a(R.drawable.gallery)
                .b(R.drawable.gallery)
		        .c(R.drawable.gallery)
		        .a(false)
                .b(false)
                .c(true)
                .a(Bitmap.Config.RGB_565).a();
		g_2.a().a(imageUri, galleryButton, options);
	}

	public void releaseCamera() {
		// Same teardown as stopPreview except it leaves the hide timer and VideoCameraController
		// untouched and sets CameraActivity.filterMode.
		engine.cancelCountdown();
		engine.stop();
		engine.releaseSounds();
		CameraPreviewController.exposureEnabled = false;
		CameraActivity.filterMode = true;
	}

	public void stopPreview() {
		engine.cancelCountdown();
		engine.stop();
		engine.releaseSounds();
		// Removing pending hide callbacks stops the seek-bar countdown from firing after teardown.
		hideHandler.removeCallbacks(hideSeekBarRunnable);
		CameraPreviewController.exposureEnabled = false;
		VideoCameraController.active = true;
	}

	public void disableShutterTemporarily() {
		// Blocks the shutter for one second; ShutterEnableRunnable turns it back on through
		// uiHandler.
		uiContainer.findViewById(R.id.take_photo).setEnabled(false);
		uiHandler.postDelayed(enableShutterRunnable, 1000);
		System.gc();
	}

	public void zoomIn() {
		engine.zoomIn();
	}

	public void zoomOut() {
		engine.zoomOut();
	}

	public OrientationLayout getControllersView() {
		return controllersView;
	}

	public boolean isShutterEnabled() {
		return uiContainer.findViewById(R.id.take_photo).isEnabled();
	}

	public Camera getCamera() {
		return engine.getCamera();
	}

	public void resetEngine() {
		engine.startPreview();
	}

	@Override
	public void onAutoFocus(boolean focused, Camera camera) {
		focusView.setFocus(focused);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.take_photo:
			// The shutter hands timeText to the engine's countdown.
			engine.startCountdown(timeText);
			break;
		case R.id.camera_switcher:
			if (CameraPreviewController.exposureEnabled) {
				if (activity.hasFrontCamera()) {
					// With a front camera present this calls the engine's nextFilter; otherwise a
					// toast reports the missing front camera.
					engine.nextFilter();
				} else {
					Toast toast = Toast.makeText(activity, activity
							.getResources()
							.getString(R.string.do_not_have_front_camera),
							Toast.LENGTH_LONG);
					toast.show();
				}
			}
			break;
		case R.id.menu:
			new PhotoMenuWindow(this).showAtLocation(
					controllersView, Gravity.CENTER,
					0, 0);
			break;
		case R.id.flash:
			if (CameraPreviewController.exposureEnabled) {
				// Flash cycling needs the device flash feature; without it only a toast is shown.
				boolean flashlight = activity.getPackageManager()
						.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
				if (flashlight) {
					engine.nextFlashMode();
				} else {
					Toast toast = Toast.makeText(activity, activity
							.getResources().getString(
									R.string.do_not_have_flashlight),
							Toast.LENGTH_LONG);
					toast.show();
				}
			}
			break;
		case R.id.gallery:
			String uriPath = CameraPreferences.getLastImageUri();
			// Without a stored URI the external image collection is opened instead of a single
			// image.
			if (uriPath != null) {
				Uri uri = Uri.parse(uriPath);
			    Intent intent = new Intent(Intent.ACTION_VIEW);
			    intent.setDataAndType(uri, "image/*");
			    activity.startActivity(intent);
			} else {
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
			break;
		case R.id.app_wall:
			AppWallManager.showAppWall(activity);
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A 1024 by 600 display gets a fixed 960 by 1280 surface; every other display sizes the
		// surface to the full screen width and height.
		if(DensityUtil.getDisplayHeight(activity) == 1024 &&DensityUtil.getScreenWidth((Context) activity) == 600){
			ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			params.width =960;
			params.height = 1280;
			surfaceView.setLayoutParams(params);
		}else{
			ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			params.width = DensityUtil.getScreenWidth((Context) activity);
			params.height = DensityUtil.getScreenHeight(activity);
			surfaceView.setLayoutParams(params);
		}
		// A new engine is built on each surface creation, then the preview restarts and the flash
		// icon is matched to the engine's current mode.
		engine = new CameraEngine(this, surfaceView);
		engine.restartPreview();
		updateFlashIcon();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void showExposureSeekBar() {
		// HDR scene mode blocks exposure changes with a short toast.
		if(CameraPreferences.getSceneMode("").equals(Camera.Parameters.SCENE_MODE_HDR)){
			Toast.makeText(activity,activity.getResources().getString(R.string.can_not_change_exposure),Toast.LENGTH_SHORT).show();			
		}else{
			exposureSeekBar.setVisibility(View.VISIBLE);
			// restart the hide countdown so it can reach zero again
			hideCountdown = 5;
			hideHandler.removeCallbacks(hideSeekBarRunnable);
			// Posting after one second with a count of 5 hides the bar about five seconds later
			// unless a drag refills the count.
			hideHandler.postDelayed(hideSeekBarRunnable, 1000);
		}
	}

	public void hideExposureSeekBar() {
		exposureSeekBar.setVisibility(View.GONE);
	}

	/**
	 * Initialized with the other fields before the constructor body runs, despite its position
	 * below the methods.
	 */
	Handler hideHandler = new Handler();
	Runnable hideSeekBarRunnable = new HideSeekBarRunnable(this);

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public ZoomChangeListener getZoomListener() {
		return zoomListener;
	}
}
