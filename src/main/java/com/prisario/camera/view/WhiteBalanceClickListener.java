/*
 * Applies the white balance mode of the tapped row. It uses the holder's layout position at tap
 * time as the index into the popup's whiteBalanceModes and writes that mode to the live camera's
 * parameters and to CameraSettings. It then has the popup's adapter reload its modes, so the row
 * order must match the list order.
 */
package com.prisario.camera.view;

import android.hardware.Camera;
import android.view.View;

import com.prisario.camera.settings.CameraSettings;

final class WhiteBalanceClickListener implements View.OnClickListener {
  final FilterViewHolder holder;
  final WhiteBalancePopup owner;

  WhiteBalanceClickListener(FilterViewHolder holder, WhiteBalancePopup owner) {
    this.holder = holder;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    Camera.Parameters parameters = this.holder.owner.camera.getParameters();
    parameters.setWhiteBalance(this.holder.owner.whiteBalanceModes.get(holder.getLayoutPosition()));
    this.holder.owner.camera.setParameters(parameters);
    CameraSettings.getInstance().setWhiteBalance(this.holder.owner.whiteBalanceModes.get(holder.getLayoutPosition()));
    this.holder.owner.adapter.reloadModes();
  }
}
