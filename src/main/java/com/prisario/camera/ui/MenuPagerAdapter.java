package com.prisario.camera.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a fixed list of page views. The list is the caller's own, not a copy.
 */
final class MenuPagerAdapter extends android.support.v4.view.y
{
    final PhotoCameraUi owner;
    private List views;

    public MenuPagerAdapter(PhotoCameraUi owner, List view)
    {
        super();
        this.owner = owner;
        views = view;
    }

    @Override
    public final int a()
    {
        return views.size();
    }

    @Override
    public final Object a(ViewGroup viewGroup, int position)
    {
        // The view itself serves as the page key, so the identity check in a(View, Object) matches
        // it.
        viewGroup.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public final boolean a(View view, Object object)
    {
        return object == view;
    }

    @Override
    public final void b(ViewGroup viewGroup, int position)
    {
        // Removes the page's view by position from the same list.
        viewGroup.removeView((View) views.get(position));
    }
}
