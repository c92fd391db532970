/*
 * Hosts the camera screen and routes lifecycle, key, touch and permission events to whichever UI
 * is live. While the static filterMode is set, a filter controller gets them; otherwise the photo
 * UI gets them when PhotoCameraUi.active is set, and the preview fragment when
 * CameraPreviewFragment.resumed is set. It refuses to run until the welcome flow has set the
 * started flag, binds the media save service, and watches the image and video stores. Location
 * recording starts in onStart and stops in onStop and onDestroy. Permission codes 1 (audio, for
 * capture) and 2 (fine location) flow through requestLocation, the permission callbacks and
 * onActivityResult, which re-check and retry.
 */
package com.prisario.camera.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.Camera;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.camera.CameraModule;
import com.prisario.camera.CameraUiListener;
import com.prisario.camera.FilterModule;
import com.prisario.camera.MediaSaveService;
import com.prisario.camera.ResultCallback;
import com.prisario.camera.media.DefaultMediaItem;
import com.prisario.camera.media.MediaItem;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.settings.LaunchHelper;
import com.prisario.camera.settings.MediaObserver;
import com.prisario.camera.settings.PermissionDialogs;
import com.prisario.camera.tinyplanet.TinyPlanetFragment;
import com.prisario.camera.ui.CameraPreviewFragment;
import com.prisario.camera.ui.PhotoCameraUi;
import com.prisario.privacy.PrivacyHelper;
import com.lb.library.StartState;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.DialogParams;
import com.lb.library.permission.PermissionCallbacks;
import com.lb.library.permission.PermissionRequestBuilder;
import com.lb.library.permission.PermissionUtil;
import com.lb.library.permission.SettingsDialogBuilder;
import com.stats.agent.SessionTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import photo.camera.hdcamera.R;

public class CameraActivity extends AppCompatActivity implements PermissionCallbacks {
	static {
		// Runs once at class load, before any layout of this activity inflates, so AppCompat can
		// load vector drawables from resources.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	/**
	 * Returns the square of the difference, e.g. 3 and 7 give 16; onTouchEvent sums two of these
	 * for a squared distance.
	 */
	private static float squaredDiff(float first, float second) {
		float difference = first - second;
		return Math.abs(difference * difference);
	}

	/**
	 * Static, so it is shared by all instances and outlives an activity; onDestroy resets it to
	 * false, and handleBack clears it when leaving filter mode.
	 */
	public static boolean filterMode = false;

	public static boolean recordingEnabled = false;

	/**
	 * Returned as is by getStorageLimit; nothing here changes it.
	 */
	private long storageLimit = 50000000L;
	private int cpuCount;
	private String cpuInfo;

	/**
	 * Returns false below Gingerbread, where camera enumeration is unavailable. Otherwise it scans
	 * every camera id with one reused CameraInfo and stops at the first front-facing one.
	 */
	public static boolean hasFrontCamera() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			int cameraCount = Camera.getNumberOfCameras();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for (int i = 0; i < cameraCount; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads only the first line of /proc/cpuinfo and returns the text after the first colon and
	 * its following whitespace, e.g. "a : b c" yields "b c"; returns null on a read error.
	 */
	private static String readCpuModel() {

		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fileReader);

			String line = reader.readLine();
			reader.close();

			String[] parts = line.split(":\\s+", 2);

			return parts[1];

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Splits the first two lines on whitespace. From line one, the tokens from the third onward
	 * are joined, each followed by a space, e.g. "a : b c" gives "b c "; line two contributes its
	 * third token. On an IOException the entries read so far are returned, defaulting to empty
	 * strings.
	 */
	private static String[] readCpuInfo() {

		String[] result = { "", "" };

		try {
			FileReader fstream = new FileReader("/proc/cpuinfo");
			BufferedReader in = new BufferedReader(fstream, 8192);
			String line;
			String[] parts;

			line = in.readLine();
			parts = line.split("\\s+");

			for (int i = 2; i < parts.length; i++) {
				result[0] += (parts[i]) + " ";
			}

			line = in.readLine();
			parts = line.split("\\s+");
			result[1] += parts[2];
			in.close();
		} catch (IOException e) {
		}

		return result;
	}

	/**
	 * Counts entries under /sys/devices/system/cpu/ that CpuFileFilter accepts; any exception,
	 * including a null listing, yields 1.
	 */
	private int countCpuCores() {
		int cores;
		try {
			File cpuInfo = new File("/sys/devices/system/cpu/");
			File[] cpuFiles = cpuInfo.listFiles(new CpuFileFilter(this));
			cores = cpuFiles.length;
			Log.d("CAM_Activity", "CPU Count: " + cores);
		} catch (Exception e) {
			Log.d("CAM_Activity", "CPU Count: Failed.");
			cores = 1;
			e.printStackTrace();
		}
		return cores;
	}

	/**
	 * Runs cat on cpu0's cpuinfo_max_freq in a child process and collects its output in 24-byte
	 * reads. It returns the trimmed text, or "N/A" if the process or stream fails.
	 */
	private static String readMaxCpuFreq() {
		String result = "";
		try {
			String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };

			ProcessBuilder cmd = new ProcessBuilder(args);
			Process process = cmd.start();
			InputStream in = process.getInputStream();

			byte[] buffer = new byte[24];
			while (in.read(buffer) != -1) {
				result = result + new String(buffer);
			}
			in.close();
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		return result.trim();
	}

	/**
	 * Current location source: requestLocation replaces it, and onStop and onDestroy stop it. It
	 * is package-visible so LocationCallback can read it.
	 */
	CameraUiListener locationProvider;
	/**
	 * Updated by LocationCallback on each location change.
	 */
	Location lastLocation;
	/**
	 * Set and cleared by CameraServiceConnection, so it is null until the bound service connects.
	 */
	MediaSaveService saveService;
	private DefaultMediaItem uiItem;
	/**
	 * Set by attachCamera; in filter mode it must be a FilterModule, since notifyFileSaved and
	 * handleBack cast it.
	 */
	CameraModule cameraController;
	private PhotoCameraUi modeManager;
	private View uiContainer;
	private CameraPreviewFragment captureModule;
	/**
	 * Fixed in onCreate from the launch intent and read through isSecure.
	 */
	private boolean secureMode;
	private MediaObserver imageObserver;
	private MediaObserver videoObserver;
	private CameraCallback callback = null;
	private ResultCallback cameraListener = new CameraStateListener(this);

	/**
	 * Passed to bindService in onCreate and to unbindService in onDestroy; the same instance is
	 * needed for both.
	 */
	private ServiceConnection serviceConnection = new CameraServiceConnection(this);

	/**
	 * Opens an editor for the item's URI with read access granted. If none resolves, it falls
	 * back to a chooser. Both use request code 142.
	 */
	public void editMedia(MediaItem mediaItem) {
		Intent baseIntent = new Intent(Intent.ACTION_EDIT);
		Intent editIntent = baseIntent.setDataAndType(mediaItem.getUri(), null);
		// setFlags replaces any earlier flags with read-URI permission only, so the editor may
		// read the item's URI.
		editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(editIntent, 142);
		} catch (ActivityNotFoundException e) {
			Intent chooserIntent = Intent.createChooser(editIntent, null);
			startActivityForResult(chooserIntent, 142);
		}
	}

	public void setCallback(CameraCallback callback) {
		this.callback = callback;
	}

	/**
	 * Swaps in a new controller. The menu pager is detached first, the controller is initialised
	 * on the camera UI container, and a fresh DefaultMediaItem wraps that container. Both resume
	 * halves then run back to back, in the order onResume uses for filter mode.
	 */
	public void attachCamera(CameraModule controller) {
		modeManager.detachMenuPager();
		cameraController = controller;
		uiContainer = findViewById(R.id.camera_ui_container);
		controller.init(this, uiContainer);
		uiItem = new DefaultMediaItem(findViewById(R.id.camera_ui_container));
		controller.onResumeBeforeSuper();
		controller.onResumeAfterSuper();
	}

	public void setModeManager(PhotoCameraUi photoCameraUi) {
		this.modeManager = photoCameraUi;
	}

	/**
	 * Routes the saved file's name to the filter controller in filter mode, otherwise to the live
	 * UI's thumbnail loader. It always records the name as the last saved file in CameraSettings.
	 */
	public void notifyFileSaved(String fileName) {
		if (filterMode) {
			FilterModule filterModule = (FilterModule) cameraController;
			filterModule.onFileSaved(fileName);
		} else {

			if (PhotoCameraUi.active) {
				modeManager.loadGalleryThumbnail(fileName);
			} else {
				captureModule.loadGalleryThumbnail(fileName);
			}
		}
		CameraSettings.getInstance().setLastSavedFile(fileName);
	}

	/**
	 * Opens the tiny planet dialog fragment tagged "tiny_planet", with the item's URI as a string
	 * and its title as arguments.
	 */
	public void openTinyPlanet(MediaItem mediaItem) {
		TinyPlanetFragment fragment = new TinyPlanetFragment();
		Bundle args = new Bundle();
		args.putString("uri", mediaItem.getUri().toString());
		args.putString("title", mediaItem.getTitle());
		fragment.setArguments(args);
		fragment.show(getFragmentManager(), "tiny_planet");
	}

	/**
	 * A launch by a video, image or secure image capture intent keeps the item enabled whatever
	 * stopped says; any other launch enables it only when stopped is false.
	 */
	public void updateUiItemState(boolean stopped) {
		boolean enabled = false;

		if ((MediaStore.ACTION_VIDEO_CAPTURE.equals(getIntent().getAction())) ||
				(MediaStore.ACTION_IMAGE_CAPTURE.equals(getIntent().getAction())) ||
				(MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals(getIntent().getAction())))
			enabled = true;
		if (enabled)
			enabled = true;
		else
			enabled = !stopped;
		uiItem.setEnabled(enabled);
	}

	public CameraPreviewFragment getCaptureModule() {
		return captureModule;
	}

	/***
	 * 覆写的方法
	 */

	@Override
	public void onPermissionsGranted(int permission) {
		// Code 1 is the audio request behind a capture: with RECORD_AUDIO held the capture
		// proceeds, otherwise the settings dialog is shown.
		if (permission == 1) {
			if (PermissionUtil.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
				captureModule.performCapture();
				return;
			}
			onPermissionsDenied(permission);
		}

		// Code 2 is the location request; with fine location held, requestLocation runs again as a
		// non-new session so recording starts.
		if (permission == 2) {
			if (PermissionUtil.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				requestLocation(false);
				return;
			}
			onPermissionsDenied(permission);
		}
	}

	/**
	 * With permission held, any old provider is stopped; if GPS is enabled in settings, a fresh
	 * one starts recording and is handed to the photo UI. Without permission, newSession true (as
	 * onStart passes) returns quietly, while false asks with request code 2.
	 */
	public void requestLocation(boolean newSession) {
		if (PermissionUtil.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			// Any existing provider is stopped, whether a new one replaces it or the setting is off.
			if (locationProvider != null)
				locationProvider.recordLocation(false);
			if (CameraSettings.getInstance().isGpsEnabled()) {
				locationProvider = new CameraUiListener(this, new LocationCallback(this));
				locationProvider.recordLocation(true);
				modeManager.setListener(locationProvider);
				return;
			}
		} else {
			if (newSession)
				return;
			DialogParams info = PermissionDialogs.createDialogParams(this);
			info.message = getString(R.string.m_permissions_location_ask);
			PermissionUtil.requestPermissions(new PermissionRequestBuilder(this, 2,
					Manifest.permission.ACCESS_FINE_LOCATION).setDialogParams(info).build());
		}
	}

	public ResultCallback getCameraListener() {
		return cameraListener;
	}

	/**
	 * Both codes open a settings dialog carrying the same request code, so onActivityResult can
	 * re-check when the user comes back; other codes keep the default message.
	 */
	@Override
	public void onPermissionsDenied(int permission) {
		DialogParams info = PermissionDialogs.createDialogParams(this);
		if (permission == 1) {
			info.message = getString(R.string.m_permissions_audio_ask_again);
		} else if (permission == 2) {
			info.message = getString(R.string.m_permissions_location_ask_again);
		}
		new SettingsDialogBuilder(this).setDialogParams(info).setRequestCode(permission).build().show();
	}

	public boolean isSecure() {
		return secureMode;
	}

	/**
	 * Null until the save service has connected, and again after it disconnects.
	 */
	public MediaSaveService getSaveService() {
		return saveService;
	}

	public long getStorageLimit() {
		return storageLimit;
	}

	public void handleClickEvent(View view) {
	}

	/**
	 * Returns false when back is consumed here, and true to let the key proceed. Checks run in
	 * order. In filter mode, view state 1 only resets the view, and any other state tears down the
	 * filter controller and brings back a new photo UI. Next, a ready photo UI shows a working
	 * toast. Then a preview that may not stop blocks back. Last, an active recording is stopped.
	 */
	public boolean handleBack() {
		if (filterMode) {
			FilterModule filterModule = (FilterModule) cameraController;
			if (filterModule.getViewState() == 1) {
				filterModule.resetView();
				return false;
			}
			cameraController.onPauseBeforeSuper();
			cameraController.onPauseAfterSuper();
			filterMode = false;
			PhotoCameraUi.active = true;
			modeManager = new PhotoCameraUi(this);
			modeManager.resumeCamera();
			CameraSettings.getInstance().setMode("Filter");
			return false;
		}

		if ((PhotoCameraUi.active) && (modeManager.ready)) {
			ToastUtil.show(this, R.string.working);
			return false;
		}
		if (CameraPreviewFragment.resumed && !CameraPreviewFragment.stopAllowed) {
			return false;
		}
		if (CameraPreviewFragment.resumed && captureModule.isRecording()) {
			captureModule.stopRecording();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return from the settings screen for code 1 or 2, the action resumes if the permission
		// is now held; otherwise nothing happens and super is not called. Other codes go to super.
		if (requestCode == 1) {
			if (PermissionUtil.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
				captureModule.performCapture();
				return;
			}
		} else if (requestCode == 2) {
			if (PermissionUtil.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				requestLocation(false);
				return;
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// An open menu in the photo UI is collapsed first and the back press goes no further;
		// otherwise LaunchHelper.exit gets a runnable that ends the activity.
		if ((PhotoCameraUi.active) && (modeManager.collapseMenu())) {
			return;
		}
		LaunchHelper.exit(this, new FinishRunnable(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the started flag, route through the welcome screen as a new task, carrying the
		// data URI.
		if (!StartState.getInstance().isStarted()) {
			Intent welcomeIntent = new Intent(this, ActivityWelcome.class);
			welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (getIntent() != null) {
				welcomeIntent.setData(getIntent().getData());
			}
			startActivity(welcomeIntent);
			// Finishing and returning keeps the rest of onCreate from running without the started
			// flag, which ActivityWelcome sets.
			finish();
			return;
		}
		// Runs only on a fresh creation, not a restore: either the privacy policy is shown, whose
		// agree callback runs LaunchHelper.init, or init runs at once.
		if (savedInstanceState == null) {
			if (PrivacyHelper.shouldShowPolicy(this)) {
				PrivacyHelper.showPolicy(this, new PrivacyCallbackAdapter(this));
			} else {
				LaunchHelper.init(this);
			}
		}

		setContentView(R.layout.activity_camera);
		// Binding is asynchronous; saveService stays null until CameraServiceConnection receives
		// the binder.
		bindService(new Intent(this, MediaSaveService.class), serviceConnection, BIND_AUTO_CREATE);

		readCpuModel();

		readCpuInfo();

		// cpuCount falls back to 1, and cpuInfo to "N/A", when reading fails.
		cpuCount = countCpuCores();

		cpuInfo = readMaxCpuFreq();

		// The photo UI and the preview fragment are both created here; the static
		// PhotoCameraUi.active and CameraPreviewFragment.resumed flags decide which one later
		// callbacks reach.
		modeManager = new PhotoCameraUi(this);

		captureModule = new CameraPreviewFragment();

		Intent intent = getIntent();

		String action = intent.getAction();

		// Secure capture actions always run in secure mode; otherwise the extra decides
		if ((MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE.equals(action)) ||
				(MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals(action)))
			secureMode = true;
		else {
			secureMode = intent.getBooleanExtra("secure_camera", false);
		}

		imageObserver = new MediaObserver(this);

		videoObserver = new MediaObserver(this);
		// Both observers watch their store and its descendants; onDestroy unregisters them.
		getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
				imageObserver);
		getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
				videoObserver);
	}

	@Override
	protected void onDestroy() {
		// The whole teardown sits in one try, so an exception part way skips the remaining steps
		// and only releases CameraSettings.
		try {
			LaunchHelper.release();
			super.onDestroy();
			if (locationProvider != null) {
				locationProvider.recordLocation(false);
			}
			if (PhotoCameraUi.active) {
				modeManager.onDestroy();
			}
			if (CameraPreviewFragment.resumed) {
				captureModule.onDestroy();
			}
			// These statics outlive the activity, so they are reset here to let the next instance
			// start in photo mode.
			filterMode = false;
			PhotoCameraUi.active = true;
			CameraSettings.getInstance().release();
			if (imageObserver != null) {
				getContentResolver().unregisterContentObserver(imageObserver);
			}
			if (videoObserver != null) {
				getContentResolver().unregisterContentObserver(videoObserver);
			}
			unbindService(serviceConnection);

		} catch (Exception e) {
			CameraSettings.getInstance().release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Skipping super.onKeyDown when back is consumed stops the framework from tracking the
		// key, so onBackPressed does not run for that press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!handleBack())
				return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		SessionTracker.onPause(this);
		// In filter mode the controller's pause is split around super.onPause, and the photo UI
		// and preview are left alone.
		if (filterMode) {
			cameraController.onPauseBeforeSuper();
			super.onPause();
			cameraController.onPauseAfterSuper();
			return;
		}
		super.onPause();
		if (PhotoCameraUi.active) {
			modeManager.onPause();
		}
		if (CameraPreviewFragment.resumed) {
			captureModule.onStop();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	protected void onResume() {
		SessionTracker.onResume(this);
		if (filterMode) {
			// The controller's after-super half is posted to the decor view, so it runs on a later
			// main-thread pass after onResume returns.
			cameraController.onResumeBeforeSuper();
			super.onResume();
			getWindow().getDecorView().post(new PreviewStartRunnable(this));
			return;
		}
		super.onResume();
		if (PhotoCameraUi.active) {
			modeManager.resumeCamera();
		}
		if (CameraPreviewFragment.resumed) {
			captureModule.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// requestLocation(true) never prompts, so starting the screen without location permission
		// shows no dialog.
		if (PhotoCameraUi.active) {
			requestLocation(true);
			modeManager.resumeCamera();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStart starts location recording again.
		if (locationProvider != null)
			locationProvider.recordLocation(false);
		if (PhotoCameraUi.active) {
			modeManager.onHide();
		}
		if (CameraPreviewFragment.resumed) {
			captureModule.onPause();
		}
	}

	/**
	 * Finger distance of the previous two-pointer event, in pixels.
	 */
	double lastDistance = 0.0D;
	/**
	 * True until a two-pointer event sets a baseline; reset on ACTION_UP.
	 */
	boolean ignoreNextMove = true;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the photo UI's shutter is disabled, touches are refused.
		if ((PhotoCameraUi.active) && (!this.modeManager.isShutterEnabled()))
			return false;
		if (filterMode)
			return super.onTouchEvent(event);
		// Two-finger pinch: zoom when the finger distance changes by more than 10 pixels
		if (event.getPointerCount() == 2) {
			float x0 = event.getX(0);
			float y0 = event.getY(0);
			float x1 = event.getX(1);
			float y1 = event.getY(1);
			// Euclidean distance between the two pointers, e.g. (0,0) and (30,40) give 50.
			double distance = Math.sqrt(squaredDiff(x0, x1) + squaredDiff(y0, y1));
			if (!ignoreNextMove) {
				// lastDistance is updated on every two-pointer event, so a step counts only when
				// one event moves more than 10 pixels from the last one: going from 38 to 50 zooms
				// in, while 45 to 50 does nothing.
				double zoomInDelta = distance - lastDistance;
				if (zoomInDelta > 10.0D)
					if (PhotoCameraUi.active)
						modeManager.cameraManager.zoomIn();
					else if (CameraPreviewFragment.resumed)
						captureModule.zoomIn();

				double zoomOutDelta = distance - lastDistance;
				if (zoomOutDelta < -10.0D)
					if (PhotoCameraUi.active)
						modeManager.cameraManager.zoomOut();
					else if (CameraPreviewFragment.resumed)
						captureModule.zoomOut();
			} else {
				// The first two-finger event only records lastDistance, so a new pinch cannot jump
				// the zoom from a stale baseline.
				ignoreNextMove = false;
			}
			lastDistance = distance;
		}
		// On release the next pinch starts a new baseline.
		if (event.getAction() == MotionEvent.ACTION_UP)
			ignoreNextMove = true;
		return super.onTouchEvent(event);
	}
}
