/*
 * A full-width, 88 dp tall popup that lists white balance modes for the owner's camera in a
 * horizontal RecyclerView. The adapter fills both the list and the popup's mode and camera fields
 * from the camera. An OrientationTracker runs between showAtLocation and dismiss, and each
 * rotation it reports is pushed into the list.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.prisario.camera.ui.PhotoCameraUi;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.List;

import photo.camera.hdcamera.R;

public final class WhiteBalancePopup extends PopupWindow implements RotationListener {

	PhotoCameraUi owner;
	LayoutInflater inflater;
	private FrameLayout contentLayout;
	private RecyclerView recyclerView;
	WhiteBalanceAdapter adapter;
	/**
	 * whiteBalanceModes, supportedModes and camera are set by WhiteBalanceAdapter.reloadModes
	 * rather than in this class.
	 */
	List<String> whiteBalanceModes;
	List<String> supportedModes;
	int rotation;
	Camera camera;
	private OrientationTracker rotationHelper;

	@SuppressLint("InflateParams")
	public WhiteBalancePopup(PhotoCameraUi owner) {
		super(owner.activity);
		this.owner = owner;
		inflater = LayoutInflater.from(owner.activity);
		contentLayout = (FrameLayout) inflater.inflate(R.layout.scene_view, null);
		setContentView(contentLayout);

		recyclerView = contentLayout.findViewById(R.id.recycler_view);
		this.adapter = new WhiteBalanceAdapter(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(owner.activity, LinearLayoutManager.HORIZONTAL, false));

		recyclerView.setAdapter(adapter);
		// reloadModes must run before the next line, because it is what sets camera.
		adapter.reloadModes();

		supportedModes = camera.getParameters().getSupportedWhiteBalance();
		setWidth(ScreenUtil.getScreenWidth(owner.activity));
		setHeight(DensityUtil.dpToPx(owner.activity, 88.0F));
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(ContextCompat.getColor(owner.activity, R.color.black_bg));
		setBackgroundDrawable(drawable);
		// Together with the background drawable, these settings let a touch outside the popup or
		// the back key dismiss it.
		setOutsideTouchable(true);
		setFocusable(true);
		rotationHelper = new OrientationTracker(owner.activity, this);
	}

	@Override
	public final void onRotationChanged(int degrees, boolean animate) {
		// The rotation is stored before the adapter is called.
		rotation = degrees;
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void dismiss() {
		// Stopping the tracker here pairs with showAtLocation, so rotation updates arrive only
		// while the popup is shown.
		rotationHelper.disable();
		super.dismiss();
	}

	@Override
	public final void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		rotationHelper.enable();
	}
}
