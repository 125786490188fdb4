/*
 * Serves a fixed list of ready-built views as pager pages, with each page's key object being the
 * view itself. instantiateItem attaches the view for a position, destroyItem detaches that same
 * view, and isViewFromObject is a plain identity test.
 */
package com.eldaren.prints.custom.contacts;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> list) {
        this.views = list;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // The same instance is both added and returned as the key, which is what the identity
        // check in isViewFromObject relies on.
        viewGroup.addView(this.views.get(i), 0);
        return this.views.get(i);
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView(this.views.get(i));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }
}
