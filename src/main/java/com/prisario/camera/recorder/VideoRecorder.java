/*
 * Records video from an open Camera with MediaRecorder into DCIM/Camera and counts seconds with a
 * Timer. On stop it renames the file to carry the duration and announces it. startRecording must
 * come before stopRecording or releaseRecorder; both free the recorder and cancel the timer, but
 * only stopRecording renames, broadcasts and triggers a media scan.
 */
package com.prisario.camera.recorder;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Surface;

import com.prisario.camera.activity.CameraActivity;
import com.prisario.camera.util.CameraPreferences;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public class VideoRecorder {
	boolean recording;
	private MediaRecorder recorder;
	private String outputPath;
	/**
	 * Shared override of the video frame size, applied only when both values are nonzero.
	 */
	public static int videoWidth = 0;
	public static int videoHeight = 0;
	/**
	 * Broadcast action that announces the finished file.
	 */
	public static String videoNameExtra = "VIDEO_NAME";
	/**
	 * Seconds counted by the timer, used in the renamed file name.
	 */
	int elapsedSeconds = 0;
	Timer timer;
	private Activity activity;

	public void stopRecording() {
		if (this.recorder != null) {
			// The error listener and preview are detached before stop. Stop throws when nothing was
			// recorded yet; that is swallowed so release and the timer cancel always follow.
			this.recorder.setOnErrorListener(null);
			this.recorder.setPreviewDisplay(null);
			try {
				this.recorder.stop();
			} catch (RuntimeException e) {
			}
			this.recorder.release();
			this.recorder = null;
			this.timer.cancel();
			// Renames e.g. mov_123.mp4 after 12 seconds to mov_123_12s.mp4. The broadcast names
			// the new path even if the rename fails.
			if (this.outputPath != null && !"".equals(this.outputPath)) {
				File to = new File(this.outputPath);
				String baseName = to.getName().substring(0, to.getName().lastIndexOf(".mp4"));
				String newName = baseName + "_" + elapsedSeconds + "" + "s.mp4";
				String stringTo = to.getParentFile().getAbsolutePath() + "/" + newName;
				if (to.renameTo(new File(stringTo))) {
				}
				Intent i = new Intent(videoNameExtra);
				i.putExtra("name", stringTo + "");
				activity.sendBroadcast(i);
				try {
					// From KitKat on only the new file is scanned; earlier versions get a
					// MEDIA_MOUNTED broadcast for all external storage.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(new File(stringTo));
						mediaScanIntent.setData(contentUri);
						activity.sendBroadcast(mediaScanIntent);
					} else {
						activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public void startRecording(CameraActivity activity, int cameraId, Camera camera, Surface surface, int orientationHint) {
		this.activity = activity;
		recorder = new MediaRecorder();
		// The camera is unlocked so MediaRecorder can drive it.
		camera.unlock();
		recorder.setCamera(camera);
		// Source 0 is the default for both audio and video.
		recorder.setAudioSource(0);
		recorder.setVideoSource(0);
		// setProfile, after the sources, sets format, codecs, bitrate and frame size; the static
		// size override below then replaces the frame size.
		CamcorderProfile camcorderProfile = CamcorderProfile.get(cameraId, CameraPreferences.getRecordingQuality());

		recorder.setProfile(camcorderProfile);
		outputPath = createOutputPath();
		recorder.setOutputFile(outputPath);
		if (videoWidth != 0 && videoHeight != 0) {
			recorder.setVideoSize(videoWidth, videoHeight);
		}
		recorder.setPreviewDisplay(surface);
		recorder.setOrientationHint(orientationHint);
		try {
			// Creates DCIM/Camera if it is missing; prepare fails without it.
			new File(outputPath).getParentFile().mkdirs();
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			// On prepare failure the camera is relocked for preview and the recorder is dropped;
			// no recording or timer is started.
			camera.lock();
			recorder.release();
			recorder = null;
			e.printStackTrace();
			return;
		}
		recording = true;
		elapsedSeconds = 0;
		timer = new Timer();
		// CounterTask runs at once and then every second.
		timer.schedule(new CounterTask(this), 0, 1000l);
	}

	/**
	 * Builds DCIM/Camera/mov_<millis>.mp4 under external storage, or returns null if that fails.
	 */
	public String createOutputPath() {
		String outputPath = null;
		try {
			outputPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/mov_" + System.currentTimeMillis() + ".mp4";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outputPath;
	}

	/**
	 * Stops, releases and cancels the timer only: no rename or broadcast, unlike stopRecording.
	 */
	public void releaseRecorder() {
		if (this.recorder != null) {
			try {
				this.recorder.stop();
			} catch (RuntimeException e) {
			}
			this.recorder.release();
			this.recorder = null;
			this.timer.cancel();
		}
	}
}
