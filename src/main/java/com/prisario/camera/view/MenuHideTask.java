/*
 * Runnable that unlocks swiping on the owner menu's view pager when it runs.
 */
package com.prisario.camera.view;

final class MenuHideTask implements Runnable {
  final CameraBottomMenu owner;

  MenuHideTask(CameraBottomMenu owner) {
    this.owner = owner;
  }

  @Override
  public final void run() { this.owner.viewPager.setSwipeLocked(false); }
}
