/*
 * Pager adapter over a fixed list of page views, where each page's key object is the view itself;
 * a page's view is added to the pager container when the page is needed and removed when it is
 * dropped.
 */
package com.prisario.camera.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class MenuPagerAdapter extends PagerAdapter
{
    final PhotoCameraUi owner;
    private List views;

    public MenuPagerAdapter(PhotoCameraUi owner, List views)
    {
        super();
        this.owner = owner;
        this.views = views;
    }

    @Override
    public final int getCount()
    {
        // PhotoCameraUi passes two views, the bottom menu at index 0 and an empty Space at index
        // 1.
        return views.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position)
    {
        // The view itself serves as the page key, so the identity check in isViewFromObject matches
        // it.
        viewGroup.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return object == view;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object)
    {
        // Removes the view stored at that position rather than the passed object; here both are
        // the same view.
        viewGroup.removeView((View) views.get(position));
    }
}
