/*
 * Posted by detachMenuPager, it runs later and locks the menu pager against swiping.
 */
package com.prisario.camera.ui;

final class UnlockMenuTask implements Runnable
{
    final PhotoCameraUi owner;

    UnlockMenuTask(PhotoCameraUi owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.menuPager.setSwipeLocked(true);
    }
}
