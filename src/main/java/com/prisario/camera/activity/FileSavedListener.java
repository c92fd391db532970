package com.prisario.camera.activity;

/**
 * Callback that receives a file's name after it is saved.
 */
public abstract interface FileSavedListener
{
  public abstract void onResult(String fileName);
}
