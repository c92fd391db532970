/*
 * Runnable that redraws the given FocusView by invalidating it each time it runs.
 */
package com.prisario.camera.view;

final class FocusInvalidator implements Runnable {
  final FocusView view;

  FocusInvalidator(FocusView view) {
    this.view = view;
  }

  @Override
  public final void run() {
    this.view.invalidate();
  }
}
