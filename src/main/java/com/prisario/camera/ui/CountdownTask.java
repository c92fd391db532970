/*
 * Drives the recording countdown, then starts recording. Each run shows countdownSeconds; while it
 * is above 0, the task hides the controls, reposts itself one second later and decrements, so 3
 * shows 3, 2, 1 and 0 over three seconds. At 0 it switches to the recording controls and blocks
 * stopping until ElapsedHandler allows it. It then starts the tick timer and the recorder, and
 * enables capture again.
 */
package com.prisario.camera.ui;

import android.view.View;

import photo.camera.hdcamera.R;

final class CountdownTask
implements Runnable
{
  final CameraPreviewFragment owner;
  
  CountdownTask(CameraPreviewFragment fragment){
  owner = fragment;
  }
  
  @Override
  public final void run()
  {
    owner.countdownView.setText(owner.countdownSeconds+"");
    if (owner.countdownSeconds > 0)
    {
      owner.setControlsVisible(false);
      owner.countdownHandler.postDelayed(owner.countdownTask, 1000L);
      owner.countdownSeconds -= 1;
      return;
    }
    owner.setControlsVisible(true);
    owner.uiContainer.findViewById(R.id.video_stop).setEnabled(false);
    CameraPreviewFragment.stopAllowed = false;
    owner.startRecordTimer();
    owner.controllersGroup.setVisibility(View.GONE);
    owner.playControllers.setVisibility(View.VISIBLE);
     
    // Uses the surface and displayOrientation set by the last switchCamera call.
    owner.videoRecorder.startRecording(owner.activity, owner.camera,owner.surfaceView.getHolder().getSurface(), owner.displayOrientation);
    owner.recording = true;
    owner.countdownSeconds = 0;
    owner.countdownView.setVisibility(View.GONE);
    owner.setCaptureEnabled(true);
  }
}
