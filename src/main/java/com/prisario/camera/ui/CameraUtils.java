/*
 * Helpers for the legacy Camera API. They convert the screen rotation to degrees, compute the
 * preview rotation for a given camera, and pick a preview size that matches a target aspect ratio
 * and comes closest to the screen's short side. getOptimalPreviewSize copies the sizes into points
 * and leaves the choice to findBestSizeIndex.
 */
package com.prisario.camera.ui;

import android.app.Activity;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.Display;
import android.view.Surface;

import java.util.Iterator;
import java.util.List;

public final class CameraUtils
{
  private static float defaultScale = 1.0F;
  private static int[] sizeBuffer = new int[2];
  
  
  /**
   * Returns the clockwise rotation for setDisplayOrientation. A front camera's image is mirrored,
   * so its sum is taken from 360: a sensor at 270 with the display at 90 gives (360 - 0) % 360 =
   * 0. A back camera subtracts the display rotation: a sensor at 90 with the display at 0 gives
   * 90.
   */
  public static int getCameraOrientation(int displayRotation, int cameraId)
  {
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraId, info);
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
    {
      return (360 - (displayRotation + info.orientation) % 360) % 360;
    }
 
    return (info.orientation - displayRotation + 360) % 360;
   
  }
  
  /**
   * Maps the display's Surface rotation constant to degrees; any other value counts as 0.
   */
  public static int getDisplayRotation(Activity activity)
  {
  switch (activity.getWindowManager().getDefaultDisplay().getRotation())
   {
    default:
      return 0;
    case Surface.ROTATION_0:
      return 0;
    case Surface.ROTATION_90:
      return 90;
    case Surface.ROTATION_180:
      return 180;
    case Surface.ROTATION_270:
      return 270;
     }
  }
  
  /**
   * Returns the index of the size within 0.01 of targetRatio whose height is closest to the
   * screen's short side, keeping the earlier size on ties. If no size matches the ratio, the
   * closest height alone decides, and only an empty array gives -1. E.g. on a 1080x1920 screen
   * with target 1.78 and sizes 640x480, 1280x720, 1920x1080, the first is skipped for its 1.33
   * ratio and index 2 wins with a height gap of 0.
   */
  private static int findBestSizeIndex(Activity activity, Point[] sizes, double targetRatio)
  {
    Point displaySize = new Point();
    Display display = activity.getWindowManager().getDefaultDisplay();
    display.getSize(displaySize);
    int targetHeight = Math.min(displaySize.x, displaySize.y);
    double minDiff = Double.MAX_VALUE;
    double minRatioMatchDiff = Double.MAX_VALUE;
    int bestIndex = -1;
    for (int j = 0; j < sizes.length; j++)
    {
      Point size = sizes[j];
      if (!(Math.abs((double) size.x / size.y - targetRatio) > 0.01D)
          && Math.abs(size.y - targetHeight) < minRatioMatchDiff)
      {
        minRatioMatchDiff = Math.abs(size.y - targetHeight);
        bestIndex = j;
      }
    }
    if (bestIndex == -1)
    {
      // no size has the wanted ratio: take the one closest in height
      Log.w("Util", "No preview size match the aspect ratio");
      for (int j = 0; j < sizes.length; j++)
      {
        Point size = sizes[j];
        if (Math.abs(size.y - targetHeight) < minDiff)
        {
          minDiff = Math.abs(size.y - targetHeight);
          bestIndex = j;
        }
      }
    }
    return bestIndex;
  }
  
  /**
   * Returns the chosen Camera.Size, or null for an empty list; the points keep the list's order,
   * so the index maps straight back.
   */
  public static Camera.Size getOptimalPreviewSize(Activity activity, List<Camera.Size> sizes, double targetRatio)
  {
    Point[] points = new Point[sizes.size()];
    int i = 0;
    Iterator<Camera.Size> iterator = sizes.iterator();
    while (iterator.hasNext())
    {
    Camera.Size size = iterator.next();
      Point point = new Point(size.width, size.height);
      points[i] = point;
      i++;
    }
    int bestIndex = findBestSizeIndex(activity, points, targetRatio);
    if (bestIndex == -1) {
      return null;
    }
    return sizes.get(bestIndex);
  }
}
