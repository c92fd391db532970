/*
 * Turns touch gestures on the film strip into actions on the shared FilmStripView. It reads and
 * writes that view's scale, centre, item slots and scroll flags, and drives its controller to
 * scroll, fling, zoom and switch between film-strip and full-screen modes. Slot 2 of items is
 * treated as the current item, and slots 1 and 3 as its neighbours. A drag in onScroll sets
 * scrollStarted and captures initialOverscroll, which onUp reads and clears, so the two see each
 * gesture in that order. Pinch steps arrive through onScale, which updates the scale and a
 * smoothed factor that onScaleEnd uses to pick the final mode.
 */
package com.prisario.camera.ui;

import android.graphics.Rect;

final class FilmStripGestureHandler implements GestureCallback {

    /**
     * Exponentially smoothed pinch factor, weighted 30% previous value and 70% latest step: 1
     * followed by a step of 1.2 gives 1.14. onScaleEnd reads it to tell whether the pinch was
     * still opening, then resets it to 1.
     */
    private float smoothScale;
    /**
     * Upper bound on the scale that onScale may apply while zooming in on an item.
     */
    private float maxScale = 1f;
    final FilmStripView filmStrip;

    FilmStripGestureHandler(FilmStripView filmStrip) {
        this.filmStrip = filmStrip;
    }

    @Override
    public boolean resetZoom() {
        // When zoom is disabled nothing changes and false reports the call as unhandled; otherwise
        // any fling stops and both scale fields return to 1.
        if (filmStrip.isZoomDisabled()) {
            return false;
        }
        filmStrip.cancelFling();
        smoothScale = 1f;
        maxScale = Math.max(1f, 1f);
        return true;
    }

    @Override
    public boolean onScroll(float x, float y, float dx, float dy) {
        // Every branch below reads or moves the current item, so without one the gesture is left
        // unhandled.
        if (filmStrip.items[2] == null) {
            return false;
        }
        if (!filmStrip.dataAdapter.isReady()) {
            return false;
        }
        filmStrip.cancelFling();
        // In zoom view a drag pans the enlarged item at the current scale instead of scrolling the
        // strip; the translation moves opposite to dx and dy.
        if (filmStrip.controller.inZoomView()) {
            // Pan the zoomed item
            FilmStripItem item = filmStrip.items[2];
            item.updateTransform(item.getTranslateX() - dx, item.getTranslateY() - dy, filmStrip.scale, filmStrip.scale,
                    filmStrip.drawArea.width(), filmStrip.drawArea.height());
        } else {
            // Dividing by the strip scale makes the content follow the finger: at scale 0.5 a 10
            // px drag becomes 20 units. The cast truncates toward zero.
            int deltaX = (int) (dx / filmStrip.scale);
            filmStrip.controller.stopScrolling(true);

            // The overscroll is captured only at the first scroll of a gesture; onUp clears
            // scrollStarted and compares against this value.
            if (!filmStrip.scrollStarted) {
                filmStrip.scrollStarted = true;
                filmStrip.initialOverscroll = filmStrip.items[2].getOverscroll();
            }
            if (filmStrip.inFilmStrip()) {
                // A mostly horizontal drag scrolls the strip; a mostly vertical one moves a single
                // item.
                if (Math.abs(dx) > Math.abs(dy)) {
                    filmStrip.controller.scroll(deltaX);
                } else {
                    // Vertical swipe moves the item under the finger
                    Rect area = new Rect();
                    int index;
                    // Searches the five slots for an item whose hit rectangle contains the touch
                    // point, skipping empty slots; index ends at 5 when none matches.
                    for (index = 0; index < 5; index++) {
                        if (filmStrip.items[index] == null) {
                            continue;
                        }
                        filmStrip.items[index].getView().getHitRect(area);
                        if (area.contains((int) x, (int) y)) {
                            break;
                        }
                    }
                    if (index == 5) {
                        return false;
                    }
                    // The new offset is the item's current swipe offset minus the vertical delta
                    // in unscaled units, kept within the bounds below before it is stored.
                    float offset = filmStrip.items[index].getSwipeOffset(filmStrip.scale) - dy / filmStrip.scale;
                    if (offset > 0f) {
                        offset = 0f;
                    }
                    float minOverscroll = 0f;
                    if (offset < minOverscroll) {
                        offset = minOverscroll;
                    }
                    filmStrip.items[index].setSwipeOffset(offset, filmStrip.scale);
                }
            } else if (filmStrip.inFullScreen()) {
                // In full screen the strip moves 1.2 times the already truncated delta, truncated
                // again: a delta of 10 moves 12.
                filmStrip.controller.scroll((int) (deltaX * 1.2));
            }
            // Redraws after both film-strip and full-screen handling.
            filmStrip.invalidate();
        }
        return true;
    }

    @Override
    public boolean onDown() {
        // Every touch down cancels running animations; the return value reports whether the
        // controller could stop scrolling.
        filmStrip.controller.cancelAnimations();
        if (!filmStrip.controller.stopScrolling(false)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onUp() {
        FilmStripItem current = filmStrip.items[2];
        if (current == null) {
            return false;
        }
        // While a pinch is in progress onScaleEnd decides the mode, so nothing is settled here.
        if (!filmStrip.controller.isScaling()) {
            if (filmStrip.controller.isScrolling()) {
                return false;
            }
            if (filmStrip.controller.inZoomView()) {
                return true;
            }
            int stripHeight = filmStrip.getHeight();
            // Cleared so that the next drag captures a fresh initialOverscroll.
            filmStrip.scrollStarted = false;

            // Bring swiped items back into place
            for (int i = 0; i < 5; i++) {
                if (filmStrip.items[i] == null) continue;
                // Only items still offset by a vertical swipe are animated, sliding back and
                // fading to full opacity over 400 ms.
                if (filmStrip.items[i].getSwipeOffset(filmStrip.scale) != 0f) {
                    filmStrip.items[i].getView().animate()
                            .translationY(0)
                            .alpha(1f)
                            .setDuration(400).start();
                }
            }
            int overscroll = current.getOverscroll();
            // With a single item, no overscroll now or at drag start, and the view centre more
            // than 300 px right of the item's centre, the strip switches to film-strip mode. It
            // then scrolls to the item in slot 3 over 400 ms, or snaps to centre when that slot is
            // empty.
            if (filmStrip.centerX > current.getCenterX() + 300 && overscroll == 0
                    && filmStrip.getItemCount() == 1 && filmStrip.initialOverscroll == 0) {
                filmStrip.controller.goToFilmStrip();
                if (filmStrip.items[3] != null) {
                    filmStrip.controller.scrollToPosition(filmStrip.items[3].getCenterX(), 400,
                            false);
                } else {
                    filmStrip.snapToCenter();
                }
            }
            // An exactly centred single item with no overscroll goes to full screen and skips the
            // final snap.
            if (filmStrip.centerX == current.getCenterX() && overscroll == 0
                    && filmStrip.getItemCount() == 1) {
                filmStrip.controller.goToFullScreen();
                return false;
            }
            // Overscroll that appeared during this gesture switches to film-strip mode and becomes
            // the new starting value.
            if (filmStrip.initialOverscroll == 0 && overscroll != 0) {
                filmStrip.controller.goToFilmStrip();
                filmStrip.initialOverscroll = overscroll;
            }
            // Every case that reaches this point ends by snapping the strip to its centre.
            filmStrip.snapToCenter();

        }
        return false;
    }

    @Override
    public boolean onFling(float velocityX, float velocityY) {
        FilmStripItem current = filmStrip.items[2];
        if (current == null) {
            return false;
        }
        if (!filmStrip.dataAdapter.isReady()) {
            return false;
        }
        // In zoom view the fling pans inside the zoomed item instead of moving the strip.
        if (filmStrip.controller.inZoomView()) {
            filmStrip.controller.flingInsideZoomView(velocityX, velocityY);
            return true;
        }
        // A mostly vertical fling is consumed without moving anything.
        if (Math.abs(velocityX) < Math.abs(velocityY)) {
            return true;
        }
        // At scale 1 a fling settles on one item over 400 ms. For positive velocityX, a strip
        // centre right of the current item's centre goes back to that centre; otherwise slot 1 is
        // the target. Negative velocity mirrors this with slot 3, but only when
        // stopScrolling(false) returns true. An empty neighbour slot leaves the fling unhandled.
        if (filmStrip.scale == 1f) {
            int centerX = current.getCenterX();
            if (velocityX > 0) {
                if (filmStrip.centerX > centerX) {
                    filmStrip.controller.scrollToPosition(centerX, 400,
                            true);
                    return true;
                }

                current = filmStrip.items[1];
                if (current == null) {
                    return false;
                }
                filmStrip.controller.scrollToPosition(current.getCenterX(), 400,
                        true);
            } else if (filmStrip.controller.stopScrolling(false)) {
                if (filmStrip.centerX < centerX) {
                    filmStrip.controller.scrollToPosition(centerX, 400, true);
                    return true;
                }
                current = filmStrip.items[3];
                if (current == null) {
                    return false;
                }
                filmStrip.controller.scrollToPosition(current.getCenterX(), 400, true);
                // With a single item, flinging to the slot 3 item also switches to film-strip
                // mode.
                if (filmStrip.getItemCount() == 1) {
                    filmStrip.controller.goToFilmStrip();
                }
            }
        }
        // At 0.5, the minimum that onScale stores, the strip flings freely with the horizontal
        // velocity.
        if (filmStrip.scale == 0.5f) {
            filmStrip.controller.fling(velocityX);
        }
        return true;
    }

    @Override
    public boolean onTap(float x, float y) {
        FilmStripItem current = filmStrip.items[2];
        // In film strip, a tap inside the current item opens it full screen; in full screen, taps
        // are consumed without action; anything else is unhandled.
        if (filmStrip.inFilmStrip()) {
            if (current != null && current.areaContains(x, y)) {
                filmStrip.controller.goToFullScreen();
                return true;
            }
        } else if (filmStrip.inFullScreen()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onLongPress(float x, float y) {
        FilmStripItem current = filmStrip.items[2];
        // A long press in film strip opens the current item full screen. Otherwise it zooms in at
        // the press point, but only at scale 1 or more, with zoom enabled, a current item present
        // and scrolling stopped.
        if (filmStrip.inFilmStrip() && current != null) {
            filmStrip.controller.goToFullScreen();
            return true;
        }
        if (filmStrip.scale < 1f) {
            return false;
        }
        if (filmStrip.isZoomDisabled()) {
            return false;
        }
        if (current == null) {
            return false;
        }
        if (!filmStrip.controller.stopScrolling(false)) {
            return false;
        }
        filmStrip.controller.zoomAt(current, x, y);
        return true;
    }

    @Override
    public void onScaleEnd() {
        // Above 1.1 the strip stays zoomed in and the smoothed factor is kept.
        if (filmStrip.scale > 1.1f) {
            return;
        }
        filmStrip.controller.updateZoomState(true);
        // A scale over 0.9 always ends in full screen, and a scale over 0.6 does so when the
        // smoothed factor shows the pinch was opening. For example, 0.8 with smoothScale 1.05 goes
        // full screen, while 0.8 with 0.95 goes to film strip.
        if (filmStrip.scale > 0.6f && (smoothScale > 1f || filmStrip.scale > 0.9f)) {
            if (filmStrip.controller.inZoomView()) {
                // Leaving zoom view resets the scale to 1 and lays the items out again before the
                // switch.
                filmStrip.scale = 1f;
                filmStrip.layoutViewItems();
            }
            filmStrip.controller.goToFullScreen();
        } else {
            filmStrip.controller.goToFilmStrip();
        }
        smoothScale = 1f;
    }

    @Override
    public boolean onScale(float focusX, float focusY, float scale) {
        if (filmStrip.isZoomDisabled()) {
            return false;
        }
        // The incoming scale is this pinch step's factor; after the multiplication it is the
        // proposed new strip scale.
        smoothScale = smoothScale * 0.3f + scale * 0.7f;
        scale *= filmStrip.scale;
        // Shrinking below 1 is clamped at 0.5: at scale 0.8 a step of 0.5 gives 0.4, which is
        // stored as 0.5.
        if (filmStrip.scale < 1f && scale < 1f) {
            filmStrip.scale = scale;
            if (filmStrip.scale <= 0.5f) {
                filmStrip.scale = 0.5f;
            }
            filmStrip.invalidate();
            return true;
        }
        // Growing from below 1 to 1 or more stops at exactly 1: 0.8 times 1.4 gives 1.12, which is
        // stored as 1.
        if (filmStrip.scale < 1f && scale >= 1f) {
            filmStrip.scale = 1f;
            filmStrip.invalidate();
            filmStrip.controller.updateZoomState(false);
            return true;
        }
        // Shrinking from 1 or more to below 1 stores the new scale unclamped and updates the zoom
        // state with true.
        if (filmStrip.scale >= 1f && scale < 1f) {
            filmStrip.scale = scale;
            filmStrip.invalidate();
            filmStrip.controller.updateZoomState(true);
            return true;
        }
        // In the remaining case, the pinch zooms the current item, capped at maxScale.
        if (!filmStrip.controller.inZoomView()) {
            filmStrip.controller.updateZoomState(false);
        }
        FilmStripItem current = filmStrip.items[2];
        if (current == null) {
            return false;
        }
        float oldShowScale = filmStrip.scale;
        float showScale = Math.min(scale, maxScale);
        // When the cap leaves the scale unchanged, no work is done.
        if (showScale == filmStrip.scale) {
            return true;
        }
        // scaleAround receives the ratio of new to old scale, so each step resizes the item
        // relative to its present size, around the focus point.
        current.scaleAround(focusX, focusY, showScale / oldShowScale, filmStrip.drawArea.width(),
                filmStrip.drawArea.height());
        filmStrip.scale = showScale;
        return true;
    }
}
