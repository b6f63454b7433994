/*
 * Wraps another pager adapter so paging can appear endless, by adding a copy of the last page
 * before the first and a copy of the first after the last. toRealPosition translates every page
 * request from a virtual position to the wrapped adapter's position. Update, state and identity
 * calls are forwarded unchanged.
 */
package com.soldedex.cast.epg.adapter;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class LoopAdapterWrapper extends PagerAdapter {
    private PagerAdapter wrappedAdapter;
    private int firstIndex;
    /**
     * Virtual position of the last real page, n for n real pages, computed once in the constructor
     * from the count at that time.
     */
    private int lastIndex;

    public LoopAdapterWrapper(PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        firstIndex = 1;
        lastIndex = firstIndex + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // With no real pages this still reports two pages, both mapped to real position 0.
        return wrappedAdapter.getCount() + 2; //添加前后两个循环页面
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toRealPosition(position);
        return wrappedAdapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        boolean isFragmentPagerAdapter = wrappedAdapter instanceof FragmentPagerAdapter
                || wrappedAdapter instanceof FragmentStatePagerAdapter;
        int realPosition = toRealPosition(position);//将要删除的viewpager下标转换为实际的下标
        //Fragment适配器只销毁首尾两页之间的页面
        if (!isFragmentPagerAdapter || (position > firstIndex && position < lastIndex)) {
            wrappedAdapter.destroyItem(container, realPosition, object);
        }
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // Guards the modulo below against division by zero when the wrapped adapter is empty.
        if (realCount == 0) {
            return 0;
        }
        // Shift by one and wrap: with 3 real pages, virtual 0 gives (−1) % 3 = −1, corrected to 2;
        // virtual 4 gives 3 % 3 = 0; virtual 2 gives 1.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public int toVirtualPosition(int position) {
        return position + 1;
    }

    public int getRealCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        wrappedAdapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrappedAdapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrappedAdapter.setPrimaryItem(container, position, object);
    }
}
