/*
 * Posted by PhotoCameraUi.disableShutterTemporarily with a one-second delay, it turns the shutter
 * button back on after that method disabled it.
 */
package com.prisario.camera.ui;

import photo.camera.hdcamera.R;

final class EnableShutterTask implements Runnable
{
    final PhotoCameraUi owner;

    EnableShutterTask(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.container.findViewById(R.id.take_photo).setEnabled(true);
    }
}
