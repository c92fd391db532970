/*
 * Popup that lists names and highlights the one whose parallel value equals the stored preference
 * for the given type. On a tap it closes and hands that value to a TextCallback. It differs from
 * ListMenu in taking a VideoCameraController and in also handling the "video time" type. The
 * orientation tracker runs only between showAtLocation and dismiss.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

import com.prisario.camera.activity.TextCallback;
import com.prisario.camera.controller.VideoCameraController;
import com.prisario.camera.util.CameraPreferences;
import com.prisario.camera.util.DensityUtil;
import photo.camera.hdcamera.R;

@SuppressLint("ClickableViewAccessibility") public class SettingsListMenu extends PopupWindow
		implements View.OnClickListener, AdapterView.OnItemClickListener, PageChangeListener, OrientationListener {

	LayoutInflater inflater;
	private MenuRootView rootView;
	private VideoCameraController host;
	private ListView listView;

	private ArrayList names;
	private TextCallback listener;
	private ArrayList values;

	@SuppressLint("InflateParams") public SettingsListMenu(String type, VideoCameraController host, ArrayList names,
			ArrayList values, TextCallback listener) {
		super(host.activity);
		this.names = names;
		this.values = values;
		this.listener = listener;
		this.host = host;
		this.inflater = LayoutInflater.from(host.activity);
		this.rootView = (MenuRootView) inflater.inflate(R.layout.menu_list_view, null);
		this.listView = (ListView) rootView.findViewById(R.id.menu_list);
		String timeStr = type.equals("time") ? CameraPreferences.getTimer() : "0";
		String shotingStr = type.equals("shooting") ? CameraPreferences.getShootingMode() : timeStr;
		String photoStr = type.equals("photo") ? CameraPreferences.getPhotoSetting() : shotingStr;
		// The video setting value is turned into a string with + "" so indexOf can match it
		// against a String entry of values.
		String videoStr = type.equals("video") ? (CameraPreferences.getVideoSettingValue()) + "" : photoStr;
		// Each lookup is used only for its own type, and an unmatched type falls through the chain
		// to "0". For example, type "video time" reads getVideoTime().
		String minute = type.equals("video time") ? CameraPreferences.getVideoTime() : videoStr;

		// No match gives -1, which leaves every row unhighlighted.
		int check = values.indexOf(minute);
		listView.setAdapter(new SettingsListAdapter(this, names, check));
		listView.setOnItemClickListener(this);

		setContentView(rootView);
		this.itemWidth = DensityUtil.getScreenWidth((Context) host.activity) / 4;
		updateLayout(false);
		rootView.setOnScollListener(this);
		int listSize = names.size();
		// Rows are capped at 7: with 12 names the height is 7 * 57dp + 80dp, which at density 3 is
		// 1197 + 240 = 1437 px.
		int pages = listSize > 7 ? 7 : listSize;

		setWidth((int) (itemWidth * 3.6f));
		setHeight(pages * dpToPx(this.host.activity, 57) + dpToPx(this.host.activity, 80));

		setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.menu_bg));
		setOutsideTouchable(true);
		setFocusable(true);

		orientationListener = new OrientationTracker(host.activity, this);
	}

	/**
	 * dp to px.
	 *
	 * @param context this context
	 * @param dpSize dp size
	 * @return px size
	 */
	public int dpToPx(Context context, float dpSize) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel for positive sizes: 80dp at density 1.5 is 120.0 + 0.5,
		// truncated to 120.
		return (int) (dpSize * scale + 0.5f);
	}

	private void updateLayout(boolean isTopPage) {

	}

	@Override public void onOrientation(int orientation, boolean isAngleDiffOver90) {
		this.rotation = orientation;
	}

	@Override public void onPageChanged(int number) {

	}

	@Override public void dismiss() {
		orientationListener.disable();
		super.dismiss();
	}

	@Override public void onClick(View view) {
		if (R.id.menu_raw_left == view.getId()) {

		} else if (R.id.menu_raw_right == view.getId()) {

		}
	}

	private int rotation;
	private OrientationTracker orientationListener;

	@Override public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The value, not the shown name, is reported, taken from values at the tapped position.
		dismiss();
		listener.onText((String) values.get(position));
	}

	@Override public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		orientationListener.enable();
	}

	private int itemWidth;

}
