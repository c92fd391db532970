/*
 * Reports type 1 instead of 2 and adds an enabled flag, which CameraActivity.updateUiItemState
 * sets.
 */
package com.prisario.camera.media;

import android.view.View;

public final class DefaultMediaItem extends BaseMediaItem
{
  private boolean enabled = true;

  public DefaultMediaItem(View view)
  {
    super(view);
  }

  @Override
  public final int getType()
  {
    return 1;
  }

  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
}
