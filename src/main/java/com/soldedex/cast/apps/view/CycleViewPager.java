/*
 * Makes a ViewPager wrap around endlessly by padding the caller's adapter with a copy of its last
 * page before the first and a copy of its first page after the last. setAdapter wraps the given
 * adapter in LoopAdapter, which translates each padded position back to a real index, and starts
 * on position 1, the first real page. CyclePageListener records the selected position and forwards
 * every event to the caller's listener. Once scrolling settles on either padded copy, it jumps
 * without animation to the matching real page.
 */
package com.soldedex.cast.apps.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CycleViewPager extends ViewPager {
    private LoopAdapter loopAdapter;

    public CycleViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Installing a null listener still sets up the CyclePageListener wrapper, so the
        // wrap-around jump works even if no caller listener is ever set.
        setOnPageChangeListener(null);
    }

    public CycleViewPager(Context context) {
        super(context);
        setOnPageChangeListener(null);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.loopAdapter = new LoopAdapter(adapter);
        super.setAdapter(this.loopAdapter);
        setCurrentItem(1);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Each call replaces the wrapper, so only the latest caller listener receives events.
        super.setOnPageChangeListener(new CyclePageListener(listener));
    }

    class LoopAdapter extends PagerAdapter {
        private PagerAdapter adapter;

        public LoopAdapter(PagerAdapter pagerAdapter) {
            this.adapter = pagerAdapter;
            pagerAdapter.registerDataSetObserver(new LoopDataSetObserver(this, CycleViewPager.this));
        }

        @Override
        public int getCount() {
            // Two extra slots hold the padded copies, so for 3 real pages the pager sees 5
            // positions.
            return this.adapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return this.adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                int position) {
            return adapter.instantiateItem(container, toRealPosition(position));
        }

        /**
         * Maps padded positions to real indices: with 3 real pages, positions 0, 1, 2, 3, 4 become
         * 2, 0, 1, 2, 0.
         */
        private int toRealPosition(int position) {
            if(position == 0) {
                position = adapter.getCount() - 1;
            } else if(position == adapter.getCount() + 1) {
                position = 0;
            } else {
                position-=1; 
            }
            return position;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                Object object) {
            this.adapter.destroyItem(container, toRealPosition(position), object);
        }
    }

    private class CyclePageListener implements OnPageChangeListener {
        private int currentPosition;
        private OnPageChangeListener delegate;

        public CyclePageListener(OnPageChangeListener listener) {
            this.delegate = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if(this.delegate != null)
                this.delegate.onPageScrollStateChanged(state);
            // Jumping only after scrolling stops keeps the swap from showing mid-swipe; the jump
            // is not animated, so the copy and the real page look the same.
            if(state == SCROLL_STATE_IDLE) {
                // With n real pages, position n+1 is the copy of page 0, whose real slot is
                // position 1. Position 0 is the copy of page n-1, whose real slot is position n.
                if(this.currentPosition == loopAdapter.getCount() - 1) {
                    setCurrentItem(1, false);
                } else if(this.currentPosition == 0) {
                    setCurrentItem(loopAdapter.getCount() - 2, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(this.delegate != null)
                this.delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            this.currentPosition = position;
            if(this.delegate != null) {
                this.delegate.onPageSelected(position);
            }
        }
    }
}
