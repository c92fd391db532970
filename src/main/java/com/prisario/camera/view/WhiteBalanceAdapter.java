/*
 * Feeds the white balance popup's horizontal list with one FilterItem per mode. reloadModes reads
 * the current camera's supported modes through the popup and writes the mode list and the camera
 * back into the popup's fields. It then marks the item that matches the saved setting and
 * refreshes the list.
 */
package com.prisario.camera.view;

import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.prisario.camera.settings.CameraSettings;

import java.util.ArrayList;

import photo.camera.hdcamera.R;

final class WhiteBalanceAdapter extends RecyclerView.Adapter {
	private final WhiteBalancePopup popup;
	ArrayList<FilterItem> modes;

	public WhiteBalanceAdapter(WhiteBalancePopup popup) {
		this.popup = popup;
	}

	@Override
	public final int getItemCount() {
		// Until reloadModes first runs there is no list, and the view shows nothing.
		if (modes == null) return 0;
		return modes.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FilterViewHolder(popup, popup.inflater.inflate(R.layout.filter_item_view, parent, false));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		FilterItem item = modes.get(position);
		((FilterViewHolder) holder).bindItem(item);
	}

	public final void reloadModes() {
		popup.whiteBalanceModes = new ArrayList<>();
		popup.camera = popup.owner.cameraManager.getCamera();
		// Auto always comes first and appears once, so supported modes [incandescent, auto,
		// daylight] give [auto, incandescent, daylight].
		popup.whiteBalanceModes.add(Camera.Parameters.WHITE_BALANCE_AUTO);
		popup.supportedModes = popup.camera.getParameters().getSupportedWhiteBalance();
		for (String mode : popup.supportedModes) {
			if (!mode.equals(Camera.Parameters.WHITE_BALANCE_AUTO)) {
				popup.whiteBalanceModes.add(mode);
			}
		}

		popup.camera = popup.owner.cameraManager.getCamera();

		ArrayList<FilterItem> list = new ArrayList<>();
		for (int i = 0; i < popup.whiteBalanceModes.size(); i++) {
			FilterItem item = new FilterItem(popup,popup.whiteBalanceModes.get(i));
			list.add(item);
			String curr = CameraSettings.getInstance().getWhiteBalance();
			// An item is marked only when its name equals the stored white balance; if none
			// matches, no item is selected.
			item.selected = item.name.equals(curr);
		}
		modes = list;
		notifyDataSetChanged();
	}
}
