package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * The same list popup as ShootingOptionPopup, hosted by CameraPreviewFragment. It also covers
 * video quality and video duration.
 */
public final class OptionPickerPopup extends PopupWindow implements AdapterView.OnItemClickListener, RotationListener {
	private ListView listView;
	LayoutInflater inflater;
	private FrameLayout container;
	private CameraPreviewFragment host;
	private ArrayList items;
	private ArrayList values;
	private FileSavedListener listener;
	private int selectedIndex;
	private OrientationTracker orientationListener;

	@SuppressLint("InflateParams")
	public OptionPickerPopup(String paramString, CameraPreviewFragment host, ArrayList paramArrayList1,
			ArrayList paramArrayList2, FileSavedListener paramOptionSelectedListener) {
		super(host.activity);
		this.items = paramArrayList1;
		this.values = paramArrayList2;
		this.listener = paramOptionSelectedListener;
		this.host = host;
		this.inflater = LayoutInflater.from(this.host.activity);
		this.container = ((FrameLayout) this.inflater.inflate(R.layout.menu_list_view, null));
		this.listView = ((ListView) this.container.findViewById(R.id.menu_list));

		String str = "0";
		if (paramString.equals("time")) {
			str = CameraSettings.getInstance().getTimer();
		}
		if (paramString.equals("shooting")) {
			str = CameraSettings.getInstance().getBurstCount();
		}
		if (paramString.equals("photo")) {
			// Always reads the back-camera picture size.
			str = CameraSettings.getInstance().getBackPictureSize();
		}
		if (paramString.equals("video")) {
			// Quality is stored as a number and turned into text to match the strings in values.
			str = "" + CameraSettings.getInstance().getVideoQuality();
		}
		if (paramString.equals("video time")) {
			str = CameraSettings.getInstance().getTimerSetting();
		}

		int i = paramArrayList2.indexOf(str);
		// an unknown stored value falls back to the first entry
		if (i == -1) {
			i = 0;
			// Stored through the listener, as a pick would be. An empty values list makes get(0)
			// throw.
			this.listener.onResult((String) paramArrayList2.get(i));
		}
		this.listView.setAdapter(new OptionPickerAdapter(this, paramArrayList1, i));
		this.listView.setOnItemClickListener(this);

		setContentView(this.container);
		// The height fits at most six 48dp rows plus 16dp of padding. Example: 10 items at density
		// 3 give 6*144+48 = 912 px.
		int j = paramArrayList1.size();
		if (j > 6)
			j = 6;
		// The width is 80% of the screen width.
		setWidth((int) (DisplayUtil.getScreenWidth((Context) host.activity) * 0.8F));
		setHeight(j * DensityUtil.dpToPx(this.host.activity, 48.0F) + DensityUtil.dpToPx(this.host.activity, 16.0F));
		setBackgroundDrawable(host.activity.getResources().getDrawable(R.drawable.menu_bg));
		setOutsideTouchable(true);
		setFocusable(true);
		// The tracker is enabled only between showAtLocation and dismiss.
		this.orientationListener = new OrientationTracker(host.activity, this);
	}

	@Override
	public final void onRotationChanged(int paramInt, boolean paramBoolean) {
		this.selectedIndex = paramInt;
	}

	@Override
	public final void dismiss() {
		// Stops orientation events before the window closes.
		this.orientationListener.disable();
		super.dismiss();
	}

	@Override
	public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Closes first, then reports values[position]; values and items must share indexes.
		dismiss();
		this.listener.onResult((String) this.values.get(paramInt));
	}

	@Override
	public final void showAtLocation(View paramView, int paramInt1, int paramInt2, int paramInt3) {
		// Orientation events start only after the window is shown.
		super.showAtLocation(paramView, paramInt1, paramInt2, paramInt3);
		this.orientationListener.enable();
	}
}
