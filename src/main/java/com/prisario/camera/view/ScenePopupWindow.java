/*
 * Shows the scene choices as a full-width horizontal strip 88dp high over a black background. The
 * constructor builds the list and loads it once. The orientation tracker is enabled in
 * showAtLocation and disabled in dismiss, so it only runs between those two calls. Rotation
 * changes are stored in rotation and every row is rebound, which is how SceneViewHolder picks up
 * the angle.
 */
package com.prisario.camera.view;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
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

public final class ScenePopupWindow extends PopupWindow implements RotationListener {
	@SuppressLint("InflateParams")
	public ScenePopupWindow(PhotoCameraUi host, List sceneNames) {
		super(host.activity);
		this.sceneNames=sceneNames;
		this.host = host;
		this.inflater = LayoutInflater.from(host.activity);
		this.contentLayout = ((FrameLayout) this.inflater.inflate(R.layout.scene_view, null));
		setContentView(this.contentLayout);
		
		this.recyclerView = this.contentLayout.findViewById(R.id.recycler_view);
		this.adapter = new SceneAdapter(this);
		// false keeps the normal item order.
		this.recyclerView.setLayoutManager(new LinearLayoutManager(host.activity, LinearLayoutManager.HORIZONTAL, false));
		this.recyclerView.setAdapter(this.adapter);
		// Populates the list before the first show, so the stored scene mode is already
		// highlighted.
		this.adapter.reload();
		setWidth(ScreenUtil.getScreenWidth(host.activity));
		setHeight(DensityUtil.dpToPx(host.activity, 88.0F));
		GradientDrawable background = new GradientDrawable();
		background.setColor(ContextCompat.getColor(host.activity, R.color.black_bg));
		setBackgroundDrawable(background);
		// With outside touch and focus enabled, a tap outside the popup dismisses it through the
		// dismiss override below.
		setOutsideTouchable(true);
		setFocusable(true);
		this.orientationListener = new OrientationTracker(host.activity, this);
	}
	
	//布局
	private FrameLayout contentLayout;
	private RecyclerView recyclerView;
	
	LayoutInflater inflater;
	SceneAdapter adapter;
	
	private OrientationTracker orientationListener;
	List sceneNames;
	PhotoCameraUi host;
	/**
	 * Last degrees passed to onRotationChanged; 0 until the first rotation event.
	 */
	int rotation;
	
	@Override
	public final void dismiss(){
		this.orientationListener.disable();
		super.dismiss();
	}
	
	@Override
	public final void onRotationChanged(int degrees, boolean animate){
		this.rotation = degrees;
		// Rebinding all rows is what applies the new angle, since bind reads rotation.
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void showAtLocation(View anchor, int gravity, int x, int y){
		super.showAtLocation(anchor, gravity, x, y);
		this.orientationListener.enable();
	}
}
