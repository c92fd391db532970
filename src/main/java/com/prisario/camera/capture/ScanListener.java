/*
 * Media-scan completion callback that receives the scanned path and URI and does nothing with
 * them.
 */
package com.prisario.camera.capture;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class ScanListener implements MediaScannerConnection.OnScanCompletedListener {
  final CameraController controller;

  ScanListener(CameraController controller) {
    this.controller = controller;
  }

  public final void onScanCompleted(String path, Uri uri) {

  }
}
