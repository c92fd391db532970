/*
 * Stores a size picked in the resolution popup, as the back picture size for camera id 0 and as
 * the front one otherwise, then asks the controller to resume the preview.
 */
package com.prisario.camera.ui;

import com.prisario.camera.activity.FileSavedListener;
import com.prisario.camera.settings.CameraSettings;

final class ResolutionPickListener implements FileSavedListener
{
    final PhotoCameraUi owner;

    ResolutionPickListener(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onResult(String value)
    {
        if (owner.cameraManager.getCameraId() == 0)
        {
            CameraSettings.getInstance().setBackPictureSize(value);
        } else
        {
            CameraSettings.getInstance().setFrontPictureSize(value);
        }
        owner.cameraManager.resumePreview();
    }
}
