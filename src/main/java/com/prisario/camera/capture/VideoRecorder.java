/*
 * Records video from an already open camera into DCIM/Camera with MediaRecorder. startRecording
 * unlocks the camera, picks the best available profile at or below the saved quality, and starts
 * recording and a one-second Timer running RecordingTimerTask. stopRecording stops, renames the
 * file to include elapsedSeconds, and broadcasts the new name and a media-scan request.
 * releaseRecorder tears down without touching the file. startRecording must succeed first, because
 * both stop paths cancel the timer it creates.
 */
package com.prisario.camera.capture;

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
import com.prisario.camera.settings.CameraSettings;

import java.io.File;
import java.util.Timer;

public final class VideoRecorder {
	/**
	 * Action of the broadcast that carries the finished file's path in the "name" extra.
	 */
	public static String VIDEO_NAME_ACTION = "VIDEO_NAME";

	/**
	 * When videoWidth and videoHeight are both non-zero, they override the profile's frame size.
	 */
	public static int videoWidth;

	public static int videoHeight;

	private MediaRecorder recorder;

	private Activity activity;

	boolean recording;

	/**
	 * Seconds counted while recording; reset to 0 on each start and used in the final file name.
	 */
	int elapsedSeconds = 0;

	Timer timer;

	private String outputPath;

	/**
	 * Example: a start at 5000 ms gives mov_5000.mp4 under DCIM/Camera on external storage.
	 */
	private static String createOutputPath() {
		try {
			return Environment.getExternalStorageDirectory() + "/" + "DCIM" + "/" + "Camera" + "/"
					+ "mov_" + System.currentTimeMillis() + ".mp4";
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	public final void stopRecording() {
		if (this.recorder != null) {

			try {
				// Listeners and the preview surface are detached before stop. A stop that throws
				// is ignored, so the recorder is still released.
				this.recorder.setOnErrorListener(null);
				this.recorder.setOnInfoListener(null);
				this.recorder.setPreviewDisplay(null);
				this.recorder.stop();
			} catch (Exception e) {

			}
			this.recorder.release();
			this.recorder = null;
			this.timer.cancel();
			// Without a path there is no file to rename or announce.
			if ((this.outputPath == null) || ("".equals(this.outputPath)))
				return;
			File file = new File(this.outputPath);
			String filename = file.getName();
			// Example: mov_5000.mp4 after 12 seconds becomes mov_5000_12s.mp4 in the same folder.
			String baseName = filename.substring(0, filename.lastIndexOf(".mp4"));
			filename = baseName + "_" + this.elapsedSeconds + "s.mp4";
			filename = file.getParentFile().getAbsolutePath() + "/" + filename;
			file.renameTo(new File(filename));
			Intent intent = new Intent(VIDEO_NAME_ACTION);
			intent.putExtra("name", filename);
			this.activity.sendBroadcast(intent);
			try {
				// From KitKat on only the single file is scanned; older versions get a
				// media-mounted broadcast for the whole external storage. Failures here are
				// ignored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(new File(filename));
					intent.setData(contentUri);
					this.activity.sendBroadcast(intent);
				} else {
					this.activity.sendBroadcast(
							new Intent(Intent.ACTION_MEDIA_MOUNTED,
									Uri.parse("file://"
											+ Environment.getExternalStorageDirectory())));
				}
			} catch (Exception e) {
			}
		}
	}

	public final void startRecording(CameraActivity activity,
			Camera camera, Surface surface, int orientationHint) {
		this.activity = activity;

		this.recorder = new MediaRecorder();

		// The camera is unlocked so MediaRecorder can use it, and it is locked again if prepare or
		// start fails.
		camera.unlock();
		this.recorder.setCamera(camera);
		// Sources must be set before setProfile, and the output file before prepare, as
		// MediaRecorder's state order requires.
		this.recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		this.recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);

		// Step down from the configured quality until the device has a matching profile
		int cameraId = CameraSettings.getInstance().getCameraId();
		// Example: with a saved quality of 6 and no profile 6 on this camera, profile 5 is tried
		// next.
		for (int i = CameraSettings.getInstance().getVideoQuality();; i -= 1) {
			// Profiles are looked up for the camera the page has open.
			if (CamcorderProfile.hasProfile(cameraId, i)) {
				CamcorderProfile profile = CamcorderProfile.get(cameraId, i);
				this.recorder.setProfile(profile);
				this.outputPath = createOutputPath();
				this.recorder.setOutputFile(this.outputPath);
				if ((videoWidth != 0) && (videoHeight != 0))
					this.recorder.setVideoSize(videoWidth, videoHeight);
				this.recorder.setPreviewDisplay(surface);
				this.recorder.setOrientationHint(orientationHint);
				try {
					// Creates DCIM/Camera if it is missing, as PictureHandler does.
					new File(this.outputPath).getParentFile().mkdirs();
					this.recorder.prepare();
					this.recorder.start();
				} catch (Exception e) {
					// A failed prepare or start returns the camera with lock() and drops the
					// recorder, without setting recording or starting the timer.
					camera.lock();
					this.recorder.release();
					this.recorder = null;
					e.printStackTrace();
					return;
				}
				this.recording = true;
				this.elapsedSeconds = 0;
				// The timer task runs immediately and then every 1000 ms.
				this.timer = new Timer();
				this.timer.schedule(new RecordingTimerTask(this), 0L, 1000L);
				return;
			}
		}
	}

	/**
	 * Stops and releases only; the file is neither renamed nor announced. As in stopRecording, a
	 * stop that throws (nothing recorded yet) does not keep the recorder or the timer alive.
	 */
	public final void releaseRecorder() {
		if (this.recorder != null) {
			try {
				this.recorder.stop();
			} catch (Exception e) {
			}
			this.recorder.release();
			this.recorder = null;
			this.timer.cancel();
		}
	}
}
