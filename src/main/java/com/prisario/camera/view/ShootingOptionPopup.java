/*
 * Shows the list popup that the bottom menu's burst button opens; it also handles the time and
 * photo types. items holds the display texts and values the matching stored strings, index for
 * index. The constructor looks up the current setting for the type to highlight its row, and sizes
 * the popup to at most six rows at 80% of the screen width. A pick dismisses the popup and hands
 * the chosen value to the listener. The rotation reported by an OrientationTracker, which is
 * enabled on show and disabled on dismiss, is only stored.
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
import com.prisario.camera.ui.PhotoCameraUi;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

@SuppressLint({"ClickableViewAccessibility"})
public final class ShootingOptionPopup extends PopupWindow implements AdapterView.OnItemClickListener, RotationListener {
	private ListView listView;
	LayoutInflater inflater;
	private FrameLayout container;
	private int screenWidth;
	private PhotoCameraUi host;
	private ArrayList items;
	private ArrayList values;
	private FileSavedListener listener;
	private int rotation;
	private OrientationTracker orientationListener;

	@SuppressLint("InflateParams")
	public ShootingOptionPopup(String type, PhotoCameraUi host, ArrayList items, ArrayList values,
			FileSavedListener listener) {
		super(host.activity);
		this.items = items;
		this.values = values;
		this.listener = listener;
		this.host = host;
		this.inflater = LayoutInflater.from(this.host.activity);
		this.container = ((FrameLayout) this.inflater.inflate(R.layout.menu_list_view, null));
		this.listView = this.container.findViewById(R.id.menu_list);

		// "0" is the lookup key for any type other than time, shooting or photo.
		String storedValue = "0";
		if (type.equals("time")) {
			storedValue = CameraSettings.getInstance().getTimer();
		}
		if (type.equals("shooting")) {
			storedValue = CameraSettings.getInstance().getBurstCount();
		}
		// For the photo type, camera id 0 reads the back picture size and any other id reads the
		// front size.
		if (type.equals("photo")) {
			storedValue = (CameraSettings.getInstance().getCameraId() == 0) ? CameraSettings.getInstance().getBackPictureSize()
					: CameraSettings.getInstance().getFrontPictureSize();
		}

		// A stored value not found in values gives -1, so no row is highlighted and, unlike
		// OptionPickerPopup, nothing is written back.
		int selectedIndex = values.indexOf(storedValue);
		this.listView.setAdapter(new ShootingOptionAdapter(this, items, selectedIndex));
		this.listView.setOnItemClickListener(this);

		setContentView(this.container);
		this.screenWidth = ScreenUtil.getScreenWidth(this.host.activity);
		// The height is rows × 48 dp plus 16 dp, with rows capped at 6: the number of burst
		// entries sets how many rows there are, and 7 or more entries give 304 dp.
		int rowCount = items.size();
		if (rowCount > 6)
			rowCount = 6;
		setWidth((int) (this.screenWidth * 0.8F));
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

	// Dismisses first, which disables the tracker, then passes the value at the tapped position to
	// the listener.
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
