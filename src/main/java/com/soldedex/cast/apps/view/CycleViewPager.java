package com.soldedex.cast.apps.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the given adapter with one extra page at each end. Position 0 shows the last real page and
 * position count+1 shows the first, so a swipe past either end lands on a copy that is then
 * swapped for the real page.
 */
public class CycleViewPager extends ViewPager {
    private LoopAdapter loopAdapter;

    public CycleViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The wrapping listener is installed even with no delegate, because it is what performs
        // the swap at the ends.
        setOnPageChangeListener(null);
    }

    public CycleViewPager(Context context) {
        super(context);
        setOnPageChangeListener(null);
    }

    @Override
    public void setAdapter(PagerAdapter paramPagerAdapter) {
        this.loopAdapter = new LoopAdapter(paramPagerAdapter);
        super.setAdapter(this.loopAdapter);
        // Position 1 is the first real page, since position 0 is the copy of the last one.
        setCurrentItem(1);
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener paramOnPageChangeListener) {
        // Every listener is wrapped, so the caller's listener receives padded positions (0 to
        // count+1), not real indices.
        super.setOnPageChangeListener(new CyclePageListener(paramOnPageChangeListener));
    }

    class LoopAdapter extends PagerAdapter {
        private PagerAdapter adapter;

        public LoopAdapter(PagerAdapter pagerAdapter) {
            this.adapter = pagerAdapter;
            pagerAdapter.registerDataSetObserver(new LoopDataSetObserver(this, CycleViewPager.this));
        }

        @Override
        public int getCount() {
            // For example, 3 real pages give 5 positions, shown as last, 0, 1, 2, first.
            return this.adapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            return this.adapter.isViewFromObject(paramView, paramObject);
        }

        @Override
        public Object instantiateItem(ViewGroup paramViewGroup,
                int paramInt) {
            // Maps a padded position to a real index. With 3 pages: 0 becomes 2, 4 becomes 0, and
            // 1 to 3 become 0 to 2.
            if(paramInt == 0) {
                paramInt = adapter.getCount() - 1;
            } else if(paramInt == adapter.getCount() + 1) {
                paramInt = 0;
            } else {
                paramInt-=1; 
            }
            return adapter.instantiateItem(paramViewGroup, paramInt);
        }

        @Override
        public void destroyItem(ViewGroup paramViewGroup, int paramInt,
                Object paramObject) {
            // Same padded-to-real mapping as instantiateItem.
            if(paramInt == 0) {
                paramInt = adapter.getCount() - 1;
            } else if(paramInt == adapter.getCount() + 1) {
                paramInt = 0;
            } else {
                paramInt-=1;
            }
            this.adapter.destroyItem(paramViewGroup, paramInt, paramObject);
        }
    }

    private class CyclePageListener implements OnPageChangeListener {
        private int currentPosition;
        private OnPageChangeListener delegate;

        public CyclePageListener(OnPageChangeListener paramOnPageChangeListener) {
            this.delegate = paramOnPageChangeListener;
        }

        @Override
        public void onPageScrollStateChanged(int paramInt) {
            if(this.delegate != null)
                this.delegate.onPageScrollStateChanged(paramInt);
            // State 0 is idle. Jumping only after scrolling stops keeps the swap from showing
            // mid-swipe; the jump is not animated, so the copy and the real page look the same.
            if(paramInt == 0) {
                if(this.currentPosition == loopAdapter.getCount() - 1) {
                    setCurrentItem(1, false);
                } else if(this.currentPosition == 0) {
                    setCurrentItem(loopAdapter.getCount() - 2, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
            if(this.delegate != null)
                this.delegate.onPageScrolled(paramInt1, paramFloat, paramInt2);
        }

        @Override
        public void onPageSelected(int paramInt) {
            // The padded position is stored so the idle check can tell whether the pager rests on
            // a copy.
            this.currentPosition = paramInt;
            if(this.delegate != null) {
                this.delegate.onPageSelected(paramInt);
            }
        }
    }
}
