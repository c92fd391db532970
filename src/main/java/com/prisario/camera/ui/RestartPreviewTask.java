/*
 * Posted by resumeCamera, it reconfigures the camera if a controller exists yet and then refreshes
 * the bottom menu.
 */
package com.prisario.camera.ui;

final class RestartPreviewTask implements Runnable
{
    final PhotoCameraUi owner;

    RestartPreviewTask(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (owner.cameraManager != null)
            owner.cameraManager.configureCamera();
        owner.menuView.refresh();
    }
}
