/*
 * Photo-mode popup menu with two pages of icon grids in a ViewSwitcher, moved between by arrow
 * taps or by page events from the root view. Both grids are built once at construction from paired
 * name and icon string arrays, and each item's highlight is read from CameraPreferences at that
 * moment. Tapping a cell first dismisses the popup, then toggles a preference, opens the settings
 * page, or opens a further popup whose listener writes the choice back to CameraPreferences. An
 * OrientationTracker is enabled in showAtLocation and disabled in dismiss, and each orientation
 * change re-binds both grids so their icons rotate.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.prisario.camera.SettingsPage;
import com.prisario.camera.controller.CameraPreviewController;
import com.prisario.camera.util.CameraPreferences;
import com.prisario.camera.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.camera.hdcamera.R;

@SuppressWarnings("deprecation")
@SuppressLint("ClickableViewAccessibility")
public class PhotoMenuWindow extends PopupWindow implements OnClickListener, OnItemClickListener, PageChangeListener, OrientationListener {

	private MenuRootView rootView;

	private ViewSwitcher switcher;

	private GridView preGrid;

	private PhotoMenuAdapter preAdapter;

	private GridView backGrid;

	private PhotoMenuAdapter backAdapter;

	private View leftArrow, rightArrow;

	private OrientationTracker orientationTracker;

	/**
	 * Last orientation reported by the tracker; PhotoMenuAdapter reads it when binding cells.
	 */
	int orientation;

	private int itemWidth;

	private CameraPreviewController host;

	/**
	 * Shared with PhotoMenuAdapter, which inflates its cells with it.
	 */
	LayoutInflater inflater;

	@SuppressLint("InflateParams")
	public PhotoMenuWindow(CameraPreviewController host) {
		super(host.activity);
		this.host = host;
		inflater = LayoutInflater.from(host.activity);
		rootView = (MenuRootView) inflater.inflate(R.layout.menu_view, null);
		setContentView(rootView);
		// A quarter of the screen width is the size unit for the popup. On a 1080-pixel-wide
		// screen itemWidth is 270, so the window set below is 972 by 675.
		itemWidth = DensityUtil.getScreenWidth((Context) host.activity) / 4;

		switcher = (ViewSwitcher) rootView.findViewById(R.id.menu_switcher);

		preGrid = (GridView) rootView.findViewById(R.id.menu_grid_pre);
		preAdapter = new PhotoMenuAdapter(this, buildPreItems());
		preGrid.setAdapter(preAdapter);
		preGrid.setOnItemClickListener(this);

		backGrid = (GridView) rootView.findViewById(R.id.menu_grid_back);
		backAdapter = new PhotoMenuAdapter(this, buildBackItems());
		backGrid.setAdapter(backAdapter);
		backGrid.setOnItemClickListener(this);

		leftArrow = rootView.findViewById(R.id.menu_raw_left);
		leftArrow.setOnClickListener(this);
		rightArrow = rootView.findViewById(R.id.menu_raw_right);
		rightArrow.setOnClickListener(this);
		// The menu opens on the first page, so only the right arrow is shown.
		setArrowsVisible(false);
		// The root view reports page changes back through onPageChanged.
		rootView.setOnScollListener(this);

		setWidth((int) (itemWidth * 3.6f));
		setHeight((int) (itemWidth * 2.5f));
		setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.menu_bg));
		// Together with the background drawable set above, this lets touches outside the popup
		// dismiss it.
		setOutsideTouchable(true);
		setFocusable(true);
		// Created here, but only enabled once the window is shown.
		orientationTracker = new OrientationTracker(host.activity, this);
	}

	/**
	 * Builds the first page from two string arrays paired by index, so icons must be at least as
	 * long as names. Each icon entry is a resource name resolved in the app package. Each index
	 * then takes its highlight from the saved preference; for example, index 3 is lit only when
	 * the saved scene mode is "hdr". Indexes past 5 keep the default true.
	 */
	private ArrayList<PhotoMenuItem> buildPreItems() {
		String[] names = host.activity.getResources().getStringArray(R.array.menu_pre_names);
		String[] icons = host.activity.getResources().getStringArray(R.array.menu_pre_icons);

		ArrayList<PhotoMenuItem> items = new ArrayList<PhotoMenuItem>();
		for (int i = 0; i < names.length; i++) {
			// getIdentifier yields 0 when no resource has that name.
			PhotoMenuItem item = new PhotoMenuItem(this, names[i], host.activity.getResources().getIdentifier(icons[i], null, host.activity.getPackageName()));
			items.add(item);
			switch (i) {
			case 0:
				item.selected = false;
				break;
			case 1:
				item.selected = CameraPreferences.isFlashEnabled();
				break;
			case 2:
				// Lit whenever the saved exposure mode is anything other than "auto".
				item.selected = !CameraPreferences.getExposureMode().equals("auto");
				break;
			case 3:
				item.selected = "hdr".equals(CameraPreferences.getSceneMode(Parameters.SCENE_MODE_AUTO));
				break;
			case 4:
				item.selected = !"auto".equals(CameraPreferences.getSceneMode(Parameters.SCENE_MODE_AUTO));
				break;
			case 5:
				item.selected = true;
				break;
			}
		}
		return items;

	}

	/**
	 * true shows only the left arrow, for the second page; false shows only the right arrow, for
	 * the first page.
	 */
	private void setArrowsVisible(boolean rightOrleft) {
		leftArrow.setVisibility(rightOrleft ? View.VISIBLE : View.INVISIBLE);
		rightArrow.setVisibility(rightOrleft ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Builds the second page the same way. Index 0 is lit when the saved exposure differs from the
	 * camera's minimum compensation, and keeps the default true when host or its engine is null.
	 * Indexes 1 to 3 reflect the timer, burst mode and grid preferences.
	 */
	private ArrayList<PhotoMenuItem> buildBackItems() {
		String[] names = host.activity.getResources().getStringArray(R.array.menu_back_names);
		String[] icons = host.activity.getResources().getStringArray(R.array.menu_back_icons);
		ArrayList<PhotoMenuItem> items = new ArrayList<PhotoMenuItem>();
		for (int i = 0; i < names.length; i++) {
			PhotoMenuItem item = new PhotoMenuItem(this, names[i], host.activity.getResources().getIdentifier(icons[i], null, host.activity.getPackageName()));
			items.add(item);
			switch (i) {
			case 0:
				if (host != null && host.engine != null && item != null) {
					item.selected = host.engine.getParameters().getMinExposureCompensation() != CameraPreferences.getExposure();
				}
				break;
			case 1:
				item.selected = !"0".equals(CameraPreferences.getTimer());
				break;
			case 2:
				item.selected = !"1".equals(CameraPreferences.getBurstMode());
				break;
			case 3:
				item.selected = CameraPreferences.isGridEnabled();
				break;
			default:
				break;
			}
		}
		return items;

	}

	/**
	 * Acts only when the switcher is not already on the requested page, so repeated calls do
	 * nothing. With two children, showPrevious and showNext each move to the other grid. Indexes
	 * other than 0 and 1 are ignored.
	 */
	public void switchPage(int index) {
		int currId = switcher.getCurrentView().getId();
		if (index == 0 && currId != R.id.menu_grid_pre) {
			setArrowsVisible(false);
			// Animations are set on every switch so the slide direction matches the target: page 0
			// enters from the left, page 1 from the right.
			switcher.setInAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.left_in));
			switcher.setOutAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.right_out));
			switcher.showPrevious();

		} else if (index == 1 && currId != R.id.menu_grid_back) {
			setArrowsVisible(true);
			switcher.setInAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.right_in));
			switcher.setOutAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.left_out));
			switcher.showNext();

		}
	}

	@Override
	public void onOrientation(int newOrientation, boolean animation) {
		orientation = newOrientation;
		// Re-binding both grids makes getView rotate every icon to the new orientation.
		preAdapter.notifyDataSetChanged();
		backAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageChanged(int page) {
		if (page == 0) {
			switchPage(0);
		} else if (page == 1) {
			switchPage(1);
		}
	}

	@Override
	public void dismiss() {
		// Stops orientation updates before closing; this pairs with the enable call in
		// showAtLocation.
		orientationTracker.disable();
		super.dismiss();
	}

	@Override
	public void onClick(View view) {
		if (R.id.menu_raw_left == view.getId()) {
			switchPage(0);
		} else if (R.id.menu_raw_right == view.getId()) {
			switchPage(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The popup closes first, but the switcher's current page is still read afterwards to tell
		// which grid was tapped.
		dismiss();

		int currId = switcher.getCurrentView().getId();
		if (R.id.menu_grid_pre == currId) {
			switch (position) {
			case 0:
				// The camera is released before the settings page is shown.
				host.releaseCamera();
				SettingsPage page = new SettingsPage();
				host.activity.showPage(page);
				break;
			case 1:
				// Flips the saved flash setting.
				CameraPreferences.setFlashEnabled(!CameraPreferences.isFlashEnabled());
				break;
			case 2:
				ExposureWindow popup = new ExposureWindow(host);
				popup.showAtLocation(host.getControllersView(), Gravity.CENTER, 0, 0);
				break;
			case 3:
				// HDR is switched on only if the camera lists SCENE_MODE_HDR among its scene
				// modes. Otherwise a toast is shown and the method returns before applySettings.
				// Leaving HDR sets both the scene mode and the HDR mode back to "auto".
				if (!CameraPreferences.getSceneMode(Parameters.SCENE_MODE_AUTO).equals("hdr")) {
					// Devices without scene mode support report null here
					List<String> supportedModes = host.engine.getParameters().getSupportedSceneModes();
					if (supportedModes != null && supportedModes.contains(Parameters.SCENE_MODE_HDR)) {
						CameraPreferences.setSceneMode("hdr");
						CameraPreferences.setHdrMode("hdr");
					} else {
						Toast.makeText(host.activity, R.string.can_not_support_hdr, Toast.LENGTH_LONG).show();
						return;
					}

				} else {
					CameraPreferences.setSceneMode("auto");
					CameraPreferences.setHdrMode("auto");
				}

				// Pushes the changed scene preferences to the camera.
				host.engine.applySettings();
				break;
			case 4:

				// Keeps only camera-supported scene modes that also appear in the screen_list
				// array, in the camera's order. A null list from the camera gives an empty choice
				// list.
				String sceneModes[] = host.activity.getResources().getStringArray(R.array.screen_list);
				List<String> supportscreens = host.engine.getParameters().getSupportedSceneModes();
				List<String> supporttextscreens = new ArrayList<String>();
				if (supportscreens != null) {
					for (String screen : supportscreens) {
						for (String strscreen : sceneModes) {
							if (strscreen.equals(screen)) {

								supporttextscreens.add(screen);
							}
						}

					}
				}
				SceneModePopup screenPopup = new SceneModePopup(host, supporttextscreens);
				screenPopup.showAtLocation(host.getControllersView(), Gravity.CENTER, 0, 0);
				break;
			case 5:
				List<Camera.Size> sizes = host.engine.getParameters().getSupportedPictureSizes();

				String photoSize[] = host.activity.getResources().getStringArray(R.array.photo_size);

				ArrayList<String> supportphotoSize = new ArrayList<String>();
				for (Camera.Size size : sizes) {
					// Keeps sizes under 2000 pixels on both sides: 1920 x 1080 is offered, 2592 x
					// 1944 is not. The same "W x H" strings serve as both labels and values, so
					// PhotoSizeListener stores that text.
					if (size.width < 2000 && size.height < 2000) {

						supportphotoSize.add(size.width + " x " + size.height);
					}
				}

				OptionPopup photosizePopup = new OptionPopup("photo", host, supportphotoSize, supportphotoSize, new PhotoSizeListener(this));
				photosizePopup.showAtLocation(host.getControllersView(), Gravity.CENTER, 0, 0);
				break;
			}
			String text = preAdapter.itemAt(position).title;

		} else if (R.id.menu_grid_back == currId) {
			switch (position) {
			case 0:
				Camera.Parameters parameters = host.engine.getParameters();
				// The seek bar range is set to the camera's minimum and maximum exposure
				// compensation before it is placed at the saved exposure and shown.
				host.setExposureRange(parameters.getMinExposureCompensation(), parameters.getMaxExposureCompensation());

				host.setExposureProgress(CameraPreferences.getExposure());
				host.showExposureSeekBar();
				break;
			case 1:

				// The entries array becomes the popup's labels and the values array becomes what
				// TimerListener stores; the two are paired by index.
				String timeString[] = host.activity.getResources().getStringArray(R.array.preference_timer_values);
				String timerText[] = host.activity.getResources().getStringArray(R.array.preference_timer_entries);
				String currentTimerValue = CameraPreferences.getTimer();
				int timerIndex = Arrays.asList(timeString).indexOf(currentTimerValue);
				if (timerIndex == -1) {

				}

				ArrayList<String> textList = new ArrayList<String>();
				ArrayList<String> valuesList = new ArrayList<String>();

				for (String string : timerText) {
					textList.add(string);
				}
				for (String string : timeString) {
					valuesList.add(string);
				}

				OptionPopup timePopup = new OptionPopup("time", host, textList, valuesList, new TimerListener(this));
				timePopup.showAtLocation(host.getControllersView(), Gravity.CENTER, 0, 0);
				break;
			case 2:
				// Burst mode uses the same pairing: labels come from the entries array and stored
				// values from the values array.
				String modeString[] = host.activity.getResources().getStringArray(R.array.preference_burst_mode_values);
				String modeText[] = host.activity.getResources().getStringArray(R.array.preference_burst_mode_entries);

				String burst_mode = CameraPreferences.getBurstMode();
				int modeIndex = Arrays.asList(modeString).indexOf(burst_mode);
				if (modeIndex < 0) {

				}

				ArrayList<String> modetextList = new ArrayList<String>();
				ArrayList<String> modevaluesList = new ArrayList<String>();

				for (String string : modeText) {
					modetextList.add(string);
				}
				for (String string : modeString) {
					modevaluesList.add(string);
				}

				OptionPopup modePopup = new OptionPopup("shooting", host, modetextList, modevaluesList, new BurstModeListener(this));
				modePopup.showAtLocation(host.getControllersView(), Gravity.CENTER, 0, 0);
				break;
			case 3:

				// Flips the grid preference, then has the activity update its grid.
				CameraPreferences.setGridEnabled(!CameraPreferences.isGridEnabled());
				host.activity.updateGrid();
				break;
			default:
				break;
			}
			String text = backAdapter.itemAt(position).title;
		}

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Orientation tracking runs only while the popup is showing.
		orientationTracker.enable();
	}
}
