/*
 * Listener that CameraBottomMenu passes to the burst popup: it saves the picked value string as
 * the burst count in CameraSettings.
 */
package com.prisario.camera.view;

import com.prisario.camera.activity.FileSavedListener;
import com.prisario.camera.settings.CameraSettings;

final class SettingSelectionHandler implements FileSavedListener
{
  final CameraBottomMenu owner;

  SettingSelectionHandler(CameraBottomMenu owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResult(String value) {
    CameraSettings.getInstance().setBurstCount(value);
  }
}
