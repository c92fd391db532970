/*
 * Builds the camera's bottom menu strip from a layout, places it above the screen bottom, and
 * turns taps on its icon buttons into CameraSettings changes, live camera parameter changes or
 * popups. refresh redraws the shutter, HDR, burst, exposure and GPS buttons from CameraSettings
 * and the camera's current parameters. It is also where several buttons first get their click
 * listener, so it must run before the menu is used. Each tap in onClick first moves the view pager
 * to page 1 and locks swiping. A MenuHideTask posted 200 ms later unlocks it.
 */
package com.prisario.camera.view;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.ui.PhotoCameraUi;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;
import com.lb.library.permission.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.camera.hdcamera.R;

public final class CameraBottomMenu extends FrameLayout implements View.OnClickListener {
	CameraActivity activity;
	PhotoViewPager viewPager;
	PhotoCameraUi cameraUi;
	private int iconSize;
	private TextView burstButton;
	private TextView exposureButton;
	private TextView sceneButton;
	private TextView shutterButton;
	private TextView hdrButton;
	private TextView gpsButton;
	private WhiteBalancePopup filterPopup;
	private TextView filterButton;
	private TextView panoramaButton;

	/**
	 * The context is cast to CameraActivity, so this menu can only be built from that activity.
	 * The layout is inflated into this frame before any findViewById call.
	 */
	public CameraBottomMenu(Context context, PhotoCameraUi cameraUi, PhotoViewPager viewPager) {
		super(context);
		this.cameraUi = cameraUi;
		this.viewPager = viewPager;

		this.activity = ((CameraActivity) context);
		setBackgroundColor(2130706432);
		this.iconSize = DensityUtil.dpToPx(context, 24.0F);

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		// The bottom margin is 15.4% of the screen height less 16 dp: on a 2000 px tall screen
		// where 16 dp is 48 px, 308 - 48 gives 260 px.
		float bottomMargin = displayMetrics.heightPixels * 0.154F - DensityUtil.dpToPx(context, 16.0F);
		inflate(context, R.layout.photo_menu_view, this);
		View bottomLayout = findViewById(R.id.bottom_layout);
		// The cast assumes bottom_layout sits directly inside a LinearLayout in photo_menu_view.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
		layoutParams.bottomMargin = ((int) bottomMargin);
		bottomLayout.setLayoutParams(layoutParams);

		this.panoramaButton = findViewById(R.id.btn_panorama);
		applyIcon(R.drawable.vector_panorama, this.panoramaButton);
		this.shutterButton = findViewById(R.id.btn_shutter);
		this.hdrButton = findViewById(R.id.btn_hdr);
		this.sceneButton = findViewById(R.id.btn_scene);
		applyIcon(R.drawable.vector_scene, this.sceneButton);
		this.exposureButton = findViewById(R.id.btn_exposure);
		this.burstButton = findViewById(R.id.btn_burst);
		applyIcon(R.drawable.vector_burst, this.burstButton);
		filterButton = findViewById(R.id.btn_filter);
		applyIcon(R.drawable.vector_filters, this.filterButton);
		this.gpsButton = findViewById(R.id.btn_gps);
		// The shutter, HDR, exposure and GPS buttons get their icons and their click listeners
		// only here, through refresh.
		refresh();
	}

	/**
	 * Loads the vector icon, sizes it to an iconSize square (24 dp), puts it above the button's
	 * text and makes this menu the button's click handler. Calling it again on the same button
	 * replaces the icon and sets the same listener again.
	 */
	private void applyIcon(int iconId, TextView button) {
		Drawable icon = VectorDrawableCompat.create(getResources(), iconId, null);
		icon.setBounds(0, 0, this.iconSize, this.iconSize);
		button.setCompoundDrawables(null, icon, null, null);
		button.setOnClickListener(this);
	}

	/**
	 * Reads the current settings each time and changes none of them, so it can be called after any
	 * setting change to bring the icons in line.
	 */
	public final void refresh() {
		applyIcon(CameraSettings.getInstance().isShutterSoundOn() ? R.drawable.vector_shutter_on
				: R.drawable.vector_shutter_off, this.shutterButton);

		// HDR counts as on only when the stored scene mode is exactly "hdr".
		applyIcon("hdr".equals(CameraSettings.getInstance().getSceneMode("auto")) ? R.drawable.vector_hdr_on
				: R.drawable.vector_hdr_off, this.hdrButton);

		String burstCount = CameraSettings.getInstance().getBurstCount();
		// A burst count of "1" shows the continuous-shooting label; any other value shows as the
		// count plus X, so "3" reads 3X.
		if ("1".equals(burstCount)) {
			this.burstButton.setText(R.string.continuous_shooting);
		} else {
			this.burstButton.setText(burstCount + "X");
		}

		boolean exposureOn = false;
		Camera.Parameters parameters;

		// Exposure is marked on when the stored exposure differs from the camera's minimum
		// compensation: a minimum of -12 with a stored 0 gives the on icon. Without a UI, a camera
		// manager or parameters, it stays off.
		if ((this.cameraUi != null) && (this.cameraUi.cameraManager != null)
				&& (this.cameraUi.cameraManager.getCameraParameters() != null)) {
			parameters = this.cameraUi.cameraManager.getCameraParameters();
			if (parameters.getMinExposureCompensation() != CameraSettings.getInstance().getExposure()) {
				exposureOn = true;
			}
		}

		applyIcon(exposureOn ? R.drawable.vector_exposure : R.drawable.vector_exposure_off, this.exposureButton);

		boolean gpsOn = false;

		boolean gpsEnabled = CameraSettings.getInstance().isGpsEnabled();
		// GPS shows as on only when the setting is enabled and fine location permission is held;
		// if either is missing, the off icon is used.
		if (gpsEnabled) {
			boolean hasLocationPermission = PermissionUtil.hasPermissions(this.activity, Manifest.permission.ACCESS_FINE_LOCATION);
			if (hasLocationPermission) {
				gpsOn = true;
			}
		}
		applyIcon(gpsOn ? R.drawable.vector_gps : R.drawable.vector_gps_off, this.gpsButton);
	}

	/**
	 * Closes the popup last opened from the filter button if one exists and is showing, and does
	 * nothing otherwise.
	 */
	public final void dismissFilterPopup() {
		if ((this.filterPopup != null) && (this.filterPopup.isShowing())) {
			this.filterPopup.dismiss();
		}
	}

	@Override
	public final void onClick(View view) {
		// Page 1 is shown without animation, and swiping stays locked until the MenuHideTask
		// posted at the end runs.
		this.viewPager.setCurrentItem(1, false);
		this.viewPager.setSwipeLocked(true);
		switch (view.getId()) {
		case R.id.btn_shutter:
			// Flips the stored shutter sound flag; the button icon is only redrawn by refresh.
			boolean shutterSoundOn = !CameraSettings.getInstance().isShutterSoundOn();
			CameraSettings.getInstance().setShutterSound(shutterSoundOn);
			break;

		case R.id.btn_exposure: {
			// The range comes from the live camera parameters; with the camera closed there is none.
			Camera.Parameters parameters = this.cameraUi.cameraManager.getCameraParameters();
			if (parameters == null)
				break;
			// The bar's range and position come from the camera's minimum and maximum compensation
			// and from the stored exposure.
			this.cameraUi.setExposureRange(parameters.getMinExposureCompensation(),
					parameters.getMaxExposureCompensation());
			this.cameraUi.setExposureProgress(CameraSettings.getInstance().getExposure());
			this.cameraUi.showExposureBar();
		}
			break;

		case R.id.btn_scene: {
			// Keeps only the camera-supported modes that are also in the screen_list array, in the
			// camera's order, and a mode listed twice in the array is added twice. For example,
			// supported [auto, night, hdr] with the array [night, hdr] gives [night, hdr].
			String[] sceneModes = this.cameraUi.activity.getResources().getStringArray(R.array.screen_list);
			Camera.Parameters sceneParameters = this.cameraUi.cameraManager.getCameraParameters();
			List<String> supportedSceneModes = sceneParameters == null ? null : sceneParameters.getSupportedSceneModes();
			// A closed camera, or one without scene modes, has no scenes to offer.
			if (supportedSceneModes == null)
				break;
			List closeSceneModes = new ArrayList();
			for (String mode : supportedSceneModes) {
				for (String screenTitle : sceneModes) {
					if (screenTitle.equals(mode)) {
						closeSceneModes.add(mode);
					}
				}
			}
			new ScenePopupWindow(this.cameraUi, closeSceneModes).showAtLocation(this.cameraUi.getControllers(),
					Gravity.BOTTOM, 0, activity.getResources().getDimensionPixelSize(R.dimen.popup_margin_bottom));
		}
			break;

		case R.id.btn_burst: {
			String[] burstModeValues = this.cameraUi.activity.getResources()
					.getStringArray(R.array.preference_burst_mode_values);
			String[] burstModeEntries = this.cameraUi.activity.getResources()
					.getStringArray(R.array.preference_burst_mode_entries);
			// Entries are the display texts and values the stored strings, paired by index;
			// SettingSelectionHandler saves the picked value as the burst count.
			ArrayList entryList = new ArrayList(Arrays.asList(burstModeEntries));
			ArrayList valueList = new ArrayList(Arrays.asList(burstModeValues));
			new ShootingOptionPopup("shooting", this.cameraUi, entryList, valueList, new SettingSelectionHandler(this))
					.showAtLocation(this.cameraUi.getControllers(), Gravity.CENTER, 0, 0);
		}
			break;

		case R.id.btn_hdr:
			// A tap toggles between hdr and auto, sets the scene mode and the HDR mode together,
			// then resumes the preview.
			String sceneMode = CameraSettings.getInstance().getSceneMode("auto");
			if (!sceneMode.equals("hdr")) {
				// HDR is refused only when parameters exist and do not list "hdr" (or no scene modes at
				// all). The break then skips resumePreview.
				if ((cameraUi.cameraManager.getCameraParameters() != null)
						&& (cameraUi.cameraManager.getCameraParameters().getSupportedSceneModes() == null
						|| !cameraUi.cameraManager.getCameraParameters().getSupportedSceneModes().contains("hdr"))) {
					ToastUtil.show(activity, R.string.can_not_support_hdr);
					break;
				}
				CameraSettings.getInstance().setSceneMode("hdr");
				CameraSettings.getInstance().setHdrMode("hdr");
			} else {
				CameraSettings.getInstance().setSceneMode("auto");
				CameraSettings.getInstance().setHdrMode("auto");
			}

			this.cameraUi.cameraManager.resumePreview();
			break;

		case R.id.btn_filter:
			// The new popup is kept in filterPopup so dismissFilterPopup can close it; each tap
			// creates a new one and replaces the reference.
			filterPopup = new WhiteBalancePopup(this.cameraUi);
			filterPopup.showAtLocation(cameraUi.getControllers(), Gravity.BOTTOM,
					0, activity.getResources().getDimensionPixelSize(R.dimen.popup_margin_bottom));
			break;

		case R.id.btn_gps:
			// Flips the stored GPS flag, then asks the activity for a location through
			// requestLocation(false).
			boolean gpsEnabled = !CameraSettings.getInstance().isGpsEnabled();
			CameraSettings.getInstance().setGpsEnabled(gpsEnabled);
			this.activity.requestLocation(false);
			break;
		}

		// This runs for every tap, including cases that broke out of the switch early, so swiping
		// is unlocked again 200 ms later in each case.
		this.viewPager.postDelayed(new MenuHideTask(this), 200L);
	}
}
