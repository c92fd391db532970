/*
 * Turns the take_photo shutter button back on. resetRecordingState removes any pending post of
 * this runnable from delayHandler.
 */
package com.prisario.camera.controller;

import photo.camera.hdcamera.R;

class EnableShutterRunnable implements Runnable {
    final VideoCameraController owner;

   	EnableShutterRunnable(VideoCameraController controller) {
   		owner = controller;
   	}

   	@Override
   	public void run() {
   		owner.uiContainer.findViewById(R.id.take_photo).setEnabled(true);
   	}
   }
