/*
 * Pages a list of caller-built views in a ViewPager. instantiateItem attaches the stored view for
 * a position and returns that view as the page key, and isViewFromObject matches by identity.
 * destroyItem detaches that same stored view, so pages are reused rather than rebuilt.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GalleryImageAdapter extends PagerAdapter {

    Context context;
    LayoutInflater inflater;
    private ArrayList<Integer> indexes = new ArrayList<>();
    private ArrayList<View> pages = new ArrayList<>();

    public GalleryImageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * New views are appended after the pages already held; a view can have only one parent, so
     * none may already sit in another container.
     */
    public void addPages(ArrayList<View> pages) {
        this.pages.addAll(pages);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }
}
