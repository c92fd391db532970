/*
 * Receives each JPEG from a shot, turns it upright, mirroring it for camera 1, and saves it under
 * DCIM/Camera with EXIF data. It then asks the media scanner to index the file. After that it
 * either posts the next burst shot through the controller's cameraHandler or ends the capture by
 * restoring single-shot state and controls. It shares burstCount, displayOrientation and the
 * handlers with CameraController. The parameters it holds are the ones TakePictureTask used for
 * the shot.
 */
package com.prisario.camera.capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.prisario.camera.exif.ExifWriter;
import com.prisario.camera.settings.CameraSettings;
import com.prisario.camera.ui.PhotoCameraUi;
import com.lb.library.ToastUtil;

import photo.camera.hdcamera.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class PictureHandler implements Camera.PictureCallback {

  final TakePictureTask task;

  final Camera.Parameters parameters;

  PictureHandler(TakePictureTask task, Camera.Parameters parameters) {
    this.task = task;
    this.parameters = parameters;
  }

  @Override
  public final void onPictureTaken(byte[] data, Camera camera) {
    // Pictures that arrive after the photo UI went inactive are ignored.
    if (!PhotoCameraUi.active)
      return;
    Matrix matrix = new Matrix();
    matrix.reset();

    // Rotates by the preview rotation; for camera 1 the image is also flipped left to right.
    matrix.setRotate(this.task.controller.displayOrientation);

    if (this.task.controller.cameraId == 1)
      matrix.postScale(-1.0F, 1.0F);

    Bitmap origin = BitmapFactory.decodeByteArray(data, 0, data.length);
    Bitmap result = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    // If no rotated bitmap comes back, the controller is torn down and a new photo UI is built and
    // resumed. The user is told HDR isn't supported, and the picture is dropped.
    if (result == null) {
      this.task.controller.releaseCamera();

      this.task.controller.panel.onPause();

      this.task.controller.resetCapture();
      PhotoCameraUi panel = new PhotoCameraUi(this.task.controller.panel.activity);
      panel.activity.setModeManager(panel);
      panel.resumeCamera();
      ToastUtil.show(panel.activity, R.string.can_not_support_hdr);
      return;
    }
    // Reconfiguring restarts the preview, which the platform stops after takePicture.
    this.task.controller.panel.cameraManager.configureCamera();
    String parentPath = "Camera";

    // The name is the current time in milliseconds; a shot at 1234 ms becomes
    // DCIM/Camera/1234.jpg.
    String childPath = System.currentTimeMillis() + ".jpg";
    File photoFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), parentPath +
            "/" + childPath);
    photoFile.getParentFile().mkdirs();

    ExifWriter exifWriter = new ExifWriter();
    // GPS is written only when it is enabled and the page's listener has a location; the label tag
    // is added every time.
    if (CameraSettings.getInstance().isGpsEnabled() && this.task.controller.panel.getListener() != null &&
            this.task.controller.panel.getListener().getCurrentLocation() != null)
      exifWriter.setGpsLocation(this.task.controller.panel.getListener().getCurrentLocation().getLatitude(), this.task.controller.panel.getListener().getCurrentLocation()
              .getLongitude());
    exifWriter.setTag(exifWriter.buildTag(ExifWriter.TAG_LABEL, "SH"));
    boolean saved = false;
    try {
      exifWriter.writeExif(result, photoFile.getPath());
      saved = true;
    } catch (FileNotFoundException fileNotFoundException) {
      fileNotFoundException.printStackTrace();
    } catch (IOException iOException) {
      iOException.printStackTrace();
    }
    // A photo that could not be written is not scanned: the user is told, and a burst ends here.
    if (saved)
      MediaScannerConnection.scanFile(this.task.controller.panel.activity, new String[] { photoFile.toString() }, null, new ScanListener(
              this.task.controller));
    else {
      ToastUtil.show(this.task.controller.panel.activity, R.string.photo_not_saved);
      this.task.controller.burstCount = 1;
    }
    // Example with a burst of 3: the count drops to 2 and then 1, with a new shot posted 500 ms
    // later each time, and at 0 the burst ends. A finishing activity also ends it early.
    this.task.controller.burstCount--;
    if (this.task.controller.burstCount > 0 && !this.task.controller.panel.activity.isFinishing()) {
      this.task.controller.cameraHandler.postDelayed(this.task.controller.takePictureTask, 500L);
      return;
    }
    // Ending the burst restores a count of 1, enables the controls and clears the panel's ready
    // flag.
    this.task.controller.burstCount = 1;

    this.task.controller.panel.setControlsEnabled(true);

    this.task.controller.panel.ready = false;
    // Flash is turned off in the shot's parameters, but they are applied to the camera only while
    // the activity is not finishing.
    this.parameters.setFlashMode("off");
    if (this.task.controller.panel.activity.isFinishing())
      return;
    camera.setParameters(this.parameters);
  }
}
