/*
 * Shows a list popup, 80% of the screen width, from which the user picks one setting value; items
 * holds the display texts and values the matching stored strings, index for index. The constructor
 * reads the current setting for the given type and finds it among values to choose the highlighted
 * row. It also sizes the popup to at most six rows. A pick dismisses the popup and passes the
 * chosen value to the listener. An OrientationTracker is enabled on show and disabled on dismiss,
 * and the rotation it reports is only recorded.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prisario.camera.activity.FileSavedListener;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.settings.DisplayUtil;
import com.prisario.camera.ui.CameraPreviewFragment;
import com.lb.library.DensityUtil;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

public final class OptionPickerPopup extends PopupWindow implements AdapterView.OnItemClickListener, RotationListener {
	private ListView listView;
	LayoutInflater inflater;
	private FrameLayout container;
	private CameraPreviewFragment host;
	private ArrayList items;
	private ArrayList values;
	private FileSavedListener listener;
	private int rotation;
	private OrientationTracker orientationListener;

	@SuppressLint("InflateParams")
	public OptionPickerPopup(String type, CameraPreviewFragment host, ArrayList items,
			ArrayList values, FileSavedListener listener) {
		super(host.activity);
		this.items = items;
		this.values = values;
		this.listener = listener;
		this.host = host;
		this.inflater = LayoutInflater.from(this.host.activity);
		this.container = ((FrameLayout) this.inflater.inflate(R.layout.menu_list_view, null));
		this.listView = this.container.findViewById(R.id.menu_list);

		// Types other than the five listed keep "0" as the lookup key. The video quality is turned
		// into a string so it can be compared with values.
		String storedValue = "0";
		if (type.equals("time")) {
			storedValue = CameraSettings.getInstance().getTimer();
		}
		if (type.equals("shooting")) {
			storedValue = CameraSettings.getInstance().getBurstCount();
		}
		if (type.equals("photo")) {
			storedValue = CameraSettings.getInstance().getBackPictureSize();
		}
		if (type.equals("video")) {
			storedValue = "" + CameraSettings.getInstance().getVideoQuality();
		}
		if (type.equals("video time")) {
			storedValue = CameraSettings.getInstance().getTimerSetting();
		}

		int selectedIndex = values.indexOf(storedValue);
		// an unknown stored value falls back to the first entry
		if (selectedIndex == -1) {
			selectedIndex = 0;
			// Stored through the listener, as a pick would be. An empty values list makes get(0)
			// throw.
			this.listener.onResult((String) values.get(selectedIndex));
		}
		this.listView.setAdapter(new OptionPickerAdapter(this, items, selectedIndex));
		this.listView.setOnItemClickListener(this);

		setContentView(this.container);
		// The height is rows × 48 dp plus 16 dp, with rows capped at 6: 9 items give 6 × 48 + 16 =
		// 304 dp, and 2 items give 112 dp.
		int rowCount = items.size();
		if (rowCount > 6)
			rowCount = 6;
		setWidth((int) (DisplayUtil.getScreenWidth(host.activity) * 0.8F));
		setHeight(rowCount * DensityUtil.dpToPx(this.host.activity, 48.0F) + DensityUtil.dpToPx(this.host.activity, 16.0F));
		setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.menu_bg));
		setOutsideTouchable(true);
		setFocusable(true);
		this.orientationListener = new OrientationTracker(host.activity, this);
	}

	@Override
	public final void onRotationChanged(int degrees, boolean animate) {
		this.rotation = degrees;
	}

	@Override
	public final void dismiss() {
		this.orientationListener.disable();
		super.dismiss();
	}

	/**
	 * The popup closes before the listener receives values.get(position), so values must be
	 * index-aligned with the items shown.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		dismiss();
		this.listener.onResult((String) this.values.get(position));
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		this.orientationListener.enable();
	}
}
