/*
 * Two-page popup: the front grid lists the camera's supported white-balance modes with "auto"
 * first, and the back grid lists items built from string-array resources. Both grids share one
 * inflater, the vh holder and the selectedValue orientation, which their adapters read on each
 * bind. The arrows and switchPage move between pages with slide animations. A tap on a front-page
 * mode writes it to the camera parameters and to CameraPreferences. The orientation tracker
 * re-binds both grids on rotation, but only between showAtLocation and dismiss.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

import com.prisario.camera.controller.CameraPreviewController;
import com.prisario.camera.util.CameraPreferences;
import com.prisario.camera.util.DensityUtil;
import photo.camera.hdcamera.R;

@SuppressLint("ClickableViewAccessibility") public class WhiteBalanceMenu extends PopupWindow
		implements View.OnClickListener, AdapterView.OnItemClickListener, PageChangeListener, OrientationListener {
	ViewHolder vh;
	LayoutInflater inflater;
	private MenuRootView rootView;
	private CameraPreviewController host;
	private ViewSwitcher switcher;
	private GridView preGrid;
	private FilterItemAdapter preAdapter;
	private GridView backGrid;
	private FilterItemAdapter backAdapter;
	private View leftArrow;
	private View rightArrow;
	private List supportedWhiteBalances;
	private Camera mCamera;
	private List mList;

	@SuppressLint("InflateParams") public WhiteBalanceMenu(CameraPreviewController host) {
		super(host.activity);
		this.host = host;
		this.inflater = LayoutInflater.from(host.activity);
		this.rootView = (MenuRootView) inflater.inflate(R.layout.filter_view, null);
		setContentView(rootView);
		// one item is a quarter of the screen width
		this.itemWidth = DensityUtil.getScreenWidth((Context) host.activity) / 4;
		this.switcher = (ViewSwitcher) rootView.findViewById(R.id.menu_switcher);
		preGrid = (GridView) rootView.findViewById(R.id.menu_grid_pre);
		// This call must come first: it sets mCamera and mList, which the supported-modes query
		// below and onItemClick depend on.
		preAdapter = new FilterItemAdapter(this, buildWhiteBalanceItems());
		preGrid.setAdapter(preAdapter);
		preGrid.setOnItemClickListener(this);
		backGrid = (GridView) rootView.findViewById(R.id.menu_grid_back);
		backAdapter = new FilterItemAdapter(this, buildFilterItems());
		backGrid.setAdapter(backAdapter);
		backGrid.setOnItemClickListener(this);
		leftArrow = rootView.findViewById(R.id.menu_raw_left);
		leftArrow.setOnClickListener(this);
		rightArrow = rootView.findViewById(R.id.menu_raw_right);
		rightArrow.setOnClickListener(this);
		rightArrow.setVisibility(View.INVISIBLE);
		leftArrow.setVisibility(View.INVISIBLE);
		updateArrows(false);
		// mCamera was set by buildWhiteBalanceItems above; without that call this line would throw
		// NullPointerException.
		this.supportedWhiteBalances = this.mCamera.getParameters().getSupportedWhiteBalance();
		rootView.setOnScollListener(this);
		int count = supportedWhiteBalances.size();
		int pageCount = count / 3;
		if (pageCount > 4) {
		}
		// Width is 90% of the screen, and height is about 2.75 item widths: itemWidth 270 gives
		// 270 * 1.7 * 1.62 = 743.58, cut to 743.
		setWidth((int) (itemWidth * 3.6f));
		setHeight((int) (itemWidth * 1.7 * 1.62f));
		setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.menu_bg));
		setOutsideTouchable(true);
		setFocusable(true);
		orientationListener = new OrientationTracker(host.activity, this);
	}

	/**
	 * Builds the white balance items, "auto" first.
	 *
	 * @return white balance items
	 */
	private ArrayList buildWhiteBalanceItems() {
		this.mList = new ArrayList();
		mCamera = host.getCamera();
		// "auto" goes first and the loop skips it, so it appears once whether or not the camera
		// lists it: camera modes [daylight, auto, shade] give [auto, daylight, shade].
		mList.add("auto");
		List list = mCamera.getParameters().getSupportedWhiteBalance();
		supportedWhiteBalances = list;
		for (Object mode : list) {
			String name = (String) mode;
			if (!name.equals("auto")) {
				mList.add(name);
			}
		}
		mCamera = host.getCamera();
		ArrayList items = new ArrayList();
		// Item i is built from mList entry i, which is the alignment onItemClick relies on. An
		// item is selected only when its name equals the stored white balance, which is read again
		// on each pass.
		for (int i = 0; i < mList.size(); i++) {
			FilterItem item = new FilterItem(this, (String) mList.get(i), 1);
			items.add(item);
			String stored = CameraPreferences.getWhiteBalance();
			if (item.name.equals(stored)) {
				item.selected = true;
			} else
				item.selected = false;
		} ;
		return items;
	}

	private void updateArrows(boolean isTop) {
	}

	private int itemWidth;

	/**
	 * Builds the items of the back page.
	 *
	 * @return back page items
	 */
	private ArrayList buildFilterItems() {
		String[] nameArr = host.activity.getResources().getStringArray(R.array.menu_back_names);
		String[] iconArr = host.activity.getResources().getStringArray(R.array.menu_back_icons);
		ArrayList items = new ArrayList();
		// iconArr must have at least as many entries as nameArr. getIdentifier returns 0 when no
		// resource matches, and that 0 is passed to FilterItem as its third argument.
		for (int i = 0; i < nameArr.length; i++) {
			int resId = host.activity.getResources().getIdentifier(iconArr[i], null, host.activity.getPackageName());
			FilterItem item = new FilterItem(this, nameArr[i], resId);
			items.add(item);
			// Only indexes 1 to 3 get a selected state from preferences: 1 when the timer is not
			// "0", 2 when the shooting mode is not "1", and 3 from the back-menu option. The rest
			// keep the constructor's value.
			switch (i) {
			case 1:
				item.selected = !"0".equals(CameraPreferences.getTimer());
				break;
			case 2:
				item.selected = !"1".equals(CameraPreferences.getShootingMode());
				break;
			case 3:
				item.selected = CameraPreferences.isBackMenuOptionEnabled();
				break;
			default:
				break;
			}
		}
		return items;
	}

	public void switchPage(int page) {
		// Comparing the shown grid's id makes a call for the page already on screen do nothing.
		// Page 0 slides the front grid in from the left, page 1 slides the back grid in from the
		// right, and any other number is ignored.
		int currenrRid = switcher.getCurrentView().getId();
		if (page == 0 && currenrRid != R.id.menu_grid_pre) {
			updateArrows(false);
			switcher.setInAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.left_in));
			switcher.setOutAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.right_out));
			switcher.showPrevious();
		} else if (page == 1 && currenrRid != R.id.menu_grid_back) {
			updateArrows(true);
			switcher.setInAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.right_in));
			switcher.setOutAnimation(AnimationUtils.loadAnimation(host.activity, R.anim.left_out));
			switcher.showNext();
		}
	}

	@Override public void onOrientation(int orientation, boolean isAngleDiffOver90) {
		this.selectedValue = orientation;
		// Re-binding both grids makes every row run getView again and pass the new orientation to
		// its icon.
		preAdapter.notifyDataSetChanged();
		backAdapter.notifyDataSetChanged();
	}

	@Override public void onPageChanged(int number) {

	}

	@Override public void dismiss() {
		orientationListener.disable();
		super.dismiss();
	}

	@Override public void onClick(View view) {
		if (R.id.menu_raw_left == view.getId()) {
			switchPage(0);
		} else if (R.id.menu_raw_right == view.getId()) {
			switchPage(1);
		}
	}

	/**
	 * On the front page the position indexes mList, which is in the same order as the front page
	 * items. A tap on the back page only closes the popup.
	 */
	@Override public void onItemClick(AdapterView parent, View view, int position, long id) {
		dismiss();
		// dismiss leaves the switcher unchanged, so this still tells which page was tapped.
		int currenrRid = switcher.getCurrentView().getId();

		if (currenrRid == R.id.menu_grid_pre) {
			Camera.Parameters parameters = this.mCamera.getParameters();
			parameters.setWhiteBalance((String) mList.get(position));
			mCamera.setParameters(parameters);
			// Saving the mode means the next menu built marks it selected.
			CameraPreferences.setWhiteBalance((String) mList.get(position));
		}
	}

	private OrientationTracker orientationListener;
	/**
	 * Latest orientation from the tracker, read by FilterItemAdapter when binding rows.
	 */
	int selectedValue;

	@Override public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		orientationListener.enable();
	}

}
