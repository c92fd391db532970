/*
 * Video-mode popup menu built like the photo menu: two icon grids in a ViewSwitcher, filled at
 * construction from string arrays, with highlights read from CameraPreferences. Tapping a cell
 * dismisses the popup and then either toggles the grid preference or opens a VideoTimePopup for
 * the video timer or the recording quality; those popups' listeners write the choice back. The
 * camera passed in is kept for later parameter reads. Orientation tracking is enabled in
 * showAtLocation and disabled in dismiss, and each change re-binds both grids.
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
import android.widget.ViewSwitcher;

import com.prisario.camera.controller.VideoCameraController;
import com.prisario.camera.util.CameraPreferences;
import com.prisario.camera.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.camera.hdcamera.R;

@SuppressLint("ClickableViewAccessibility")
public class VideoMenuWindow extends PopupWindow implements OnClickListener, OnItemClickListener, PageChangeListener, OrientationListener {

	private MenuRootView rootView;

	private ViewSwitcher switcher;

	private GridView preGrid;

	private VideoMenuAdapter preAdapter;

	private GridView backGrid;

	private VideoMenuAdapter backAdapter;

	private View leftArrow, rightArrow;

	private OrientationTracker orientationTracker;

	/**
	 * Camera supplied by the caller; its parameters are read when the quality cell is tapped.
	 */
	private Camera camera;

	/**
	 * Last reported orientation; VideoMenuAdapter reads it when binding cells.
	 */
	int orientation;

	private int itemWidth;


	LayoutInflater inflater;

	/**
	 * Controller that owns this popup; VideoQualityListener calls back into it through this field.
	 */
	VideoCameraController host;

	@SuppressLint("InflateParams")
	public VideoMenuWindow(VideoCameraController host,Camera camera) {
		super(host.activity);
		this.host = host;
		this.camera = camera;
		inflater = LayoutInflater.from(host.activity);
		rootView = (MenuRootView) inflater.inflate(R.layout.menu_view, null);
		setContentView(rootView);
		itemWidth = DensityUtil.getScreenWidth((Context) host.activity) / 4;

		switcher = (ViewSwitcher) rootView.findViewById(R.id.menu_switcher);

		preGrid = (GridView) rootView.findViewById(R.id.menu_grid_pre);
		preAdapter = new VideoMenuAdapter(this, buildPreItems());
		preGrid.setAdapter(preAdapter);
		preGrid.setOnItemClickListener(this);

		backGrid = (GridView) rootView.findViewById(R.id.menu_grid_back);
		backAdapter = new VideoMenuAdapter(this, buildBackItems());
		backGrid.setAdapter(backAdapter);
		backGrid.setOnItemClickListener(this);

		leftArrow = rootView.findViewById(R.id.menu_raw_left);
		leftArrow.setOnClickListener(this);
		rightArrow = rootView.findViewById(R.id.menu_raw_right);
		rightArrow.setOnClickListener(this);
		// Both arrows start hidden.
		rightArrow.setVisibility(View.INVISIBLE);
		leftArrow.setVisibility(View.INVISIBLE);
		updateArrows(false);

		rootView.setOnScollListener(this);

		setWidth((int) (itemWidth * 3.6f));
		// Shorter than the photo menu: with a 270-pixel item unit the window is 972 by 324.
		setHeight((int) (itemWidth * 1.2f));
		setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.menu_bg));
		setOutsideTouchable(true);
		setFocusable(true);
		orientationTracker = new OrientationTracker(host.activity, this);
	}

	/**
	 * Builds the first page from the video name and icon arrays, paired by index. Index 0 is lit
	 * when a video timer other than "0" is saved, index 3 when the scene mode is not "hdr", and
	 * index 4 when it is not "auto". Indexes 1, 2, 5 and any beyond keep the default true.
	 */
	private ArrayList<VideoMenuItem> buildPreItems() {
		String[] names = host.activity.getResources().getStringArray(R.array.menu_pre_video_names);
		String[] icons = host.activity.getResources().getStringArray(R.array.menu_pre_video_icons);
		ArrayList<VideoMenuItem> items = new ArrayList<VideoMenuItem>();
		for (int i = 0; i < names.length; i++) {
			VideoMenuItem item = new VideoMenuItem(this, names[i], host.activity.getResources().getIdentifier(icons[i], null, host.activity.getPackageName()));
			items.add(item);
			switch (i) {
			case 0:
				item.selected = !"0".equals(CameraPreferences.getVideoTimer());
				break;
			case 1:
				item.selected = true;
				break;
			case 3:
				item.selected = !"hdr".equals(CameraPreferences.getSceneMode(Parameters.SCENE_MODE_AUTO));
				break;
			case 4:
				item.selected = !"auto".equals(CameraPreferences.getSceneMode(Parameters.SCENE_MODE_AUTO));
				break;
			case 5:
				item.selected = true;
				break;
			default:
				break;
			}
		}
		return items;

	}

	
	/**
	 * Builds the second page from the photo menu's back arrays. Index 1 reflects the video timer,
	 * index 2 the burst mode and index 3 the grid, while index 0 keeps the default true.
	 */
	private ArrayList<VideoMenuItem> buildBackItems() {
		String[] names = host.activity.getResources().getStringArray(R.array.menu_back_names);
		String[] icons = host.activity.getResources().getStringArray(R.array.menu_back_icons);
		ArrayList<VideoMenuItem> items = new ArrayList<VideoMenuItem>();
		for (int i = 0; i < names.length; i++) {
			VideoMenuItem item = new VideoMenuItem(this, names[i], host.activity.getResources().getIdentifier(icons[i], null, host.activity.getPackageName()));
			items.add(item);
			switch (i) {
			case 1:
				item.selected = !"0".equals(CameraPreferences.getVideoTimer());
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
	 * Moves only when the switcher is not already on the requested page; page 0 slides in from the
	 * left and page 1 from the right.
	 */
	public void switchPage(int index) {
		int currId = switcher.getCurrentView().getId();
		if (index == 0 && currId != R.id.menu_grid_pre) {
			updateArrows(false);
			switcher.setInAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.left_in));
			switcher.setOutAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.right_out));
			switcher.showPrevious();

		} else if (index == 1 && currId != R.id.menu_grid_back) {
			updateArrows(true);
			switcher.setInAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.right_in));
			switcher.setOutAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.left_out));
			switcher.showNext();

		}
	}

	private void updateArrows(boolean rightOrleft){}
	@Override
	public void onOrientation(int newOrientation, boolean animation) {
		orientation = newOrientation;
		// Re-binding lets each cell rotate its icon to the new orientation.
		preAdapter.notifyDataSetChanged();
		backAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPageChanged(int page) {

	}

	@Override
	public void dismiss() {
		// Paired with the enable call in showAtLocation, so tracking stops once the popup closes.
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

		// The popup closes first, but the switcher is still read afterwards to tell which grid was
		// tapped.
		dismiss();

		int currId = switcher.getCurrentView().getId();
		if (R.id.menu_grid_pre == currId) {
			// The position is offset by 2, so cell 0 reaches case 2 (timer) and cell 1 reaches
			// case 3 (quality); other cells match no case.
			switch (position + 2) {
			case 1:
				CameraPreferences.setFlashEnabled(!CameraPreferences.isFlashEnabled());
				break;
			case 2:
				ArrayList<String> timeList = new ArrayList<String>();
				ArrayList<String> timeValues = new ArrayList<String>();
				// Labels and values come from the shared timer arrays, paired by index.
				// VideoTimerListener stores the chosen value as the video timer.
				String timeString[] = host.activity.getResources().getStringArray(R.array.preference_timer_values);
				String timerText[] = host.activity.getResources().getStringArray(R.array.preference_timer_entries);

				for (String string : timerText) {
					timeList.add(string);
				}

				for (String string : timeString) {
					timeValues.add(string);
				}
				
				
				String currentTimerValue=CameraPreferences.getTimer();
				int timerIndex=Arrays.asList(timeString).indexOf(currentTimerValue);
				if (timerIndex==-1) {
					
				}
				
				
				VideoTimePopup timePopup = new VideoTimePopup("video time",host,timeList,timeValues, new VideoTimerListener(this));
				// Popups in this menu are centred on the controller's controls view.
				timePopup.showAtLocation(host.getControllers(), Gravity.CENTER, 0, 0);

				break;
			case 3:

				List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();

				// The controller's quality codes are narrowed to five known ones and given labels:
				// "6" as 1080P, "5" as 720P, "4" as 480P, "1" as HIGH and "0" as LOW; any other
				// code is left out. The order follows the controller's list, and the chosen code
				// string goes to VideoQualityListener.
				List<String> supportqualities = host.getVideoQualities();
				ArrayList<String> supportphotoSize = new ArrayList<String>();
				ArrayList<String> supportphotoTextSize = new ArrayList<String>();
				for (String quality : supportqualities) {
					if (quality.equals("6")) {
						supportphotoSize.add(quality);
						supportphotoTextSize.add("1080P");
					}
					if (quality.equals("5")) {
						supportphotoSize.add(quality);
						supportphotoTextSize.add("720P");
					}
					if (quality.equals("4")) {
						supportphotoSize.add(quality);
						supportphotoTextSize.add("480P");
					}
					if (quality.equals("1")) {
						supportphotoSize.add(quality);
						supportphotoTextSize.add("HIGH");
					}
					if (quality.equals("0")) {
						supportphotoSize.add(quality);
						supportphotoTextSize.add("LOW");
					}

				}


				if (CameraPreferences.getVideoQualityId()==0) {
					
				}
				
				VideoTimePopup photosizePopup = new VideoTimePopup("video",host,supportphotoTextSize,supportphotoSize,new VideoQualityListener(this));
				photosizePopup.showAtLocation(host.getControllers(), Gravity.CENTER, 0, 0);
				break;
			}
			String text = preAdapter.itemAt(position).title;

		} else if (R.id.menu_grid_back == currId) {
			switch (position) {
			// On the second page only cell 3 acts, flipping the grid preference; other cells just
			// close the menu.
			case 3:

				CameraPreferences.setGridEnabled(!CameraPreferences.isGridEnabled());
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
