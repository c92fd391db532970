/*
 * Media item with fixed placeholder values around a view: width and height -2, both times -1, an
 * empty URI and title, and type 2. onAction calls the callback's onReady at once, with no loading.
 * Every member except getType is final, so subclasses can only change the type.
 */
package com.prisario.camera.media;

import android.net.Uri;
import android.view.View;

import com.prisario.camera.ui.ItemCallback;

public class BaseMediaItem implements MediaItem
{
  private final long createdTime;
  private final int heightParam;
  private final long modifiedTime;
  private final View view;
  private final int widthParam;

  public BaseMediaItem(View view)
  {
    this.view = view;
    this.widthParam = -2;
    this.heightParam = -2;
    this.createdTime = -1L;
    this.modifiedTime = -1L;
  }

  @Override
  public int getType()
  {
    return 2;
  }

  @Override
  public final void onAction(ItemCallback callback)
  {
    callback.onReady();
  }

  @Override
  public final int getWidth()
  {
    return this.widthParam;
  }

  @Override
  public final int getHeight()
  {
    return this.heightParam;
  }

  @Override
  public final Uri getUri()
  {
    return Uri.EMPTY;
  }

  @Override
  public final String getTitle()
  {
    return "";
  }
}
