/*
 * Callback that receives the name of a saved file.
 */
package com.prisario.camera.activity;

public interface FileSavedListener
{
  void onResult(String fileName);
}
