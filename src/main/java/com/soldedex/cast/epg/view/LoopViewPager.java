/*
 * Gives ViewPager endless paging by wrapping the caller's adapter and starting on virtual page 1.
 * Whenever scrolling comes to rest, a listener maps the current virtual page to a real index and
 * back, and jumps there without animation if the two differ.
 */
package com.soldedex.cast.epg.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.soldedex.cast.epg.adapter.LoopAdapterWrapper;

/**
 * 循环翻页的 ViewPager：适配器由 LoopAdapterWrapper 包装，首尾各多一页，
 * 停在多出的页上时跳回对应的真实页。getAdapter() 返回原适配器。
 */
public class LoopViewPager extends ViewPager {
    /**
     * The caller's adapter, returned by getAdapter; loopAdapter is the one the base ViewPager
     * actually holds.
     */
    private PagerAdapter realAdapter;
    private LoopAdapterWrapper loopAdapter;

    public LoopViewPager(Context context) {
        this(context, null);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Waiting for IDLE makes the jump happen after the swipe animation has finished.
                if (state == SCROLL_STATE_IDLE && loopAdapter != null) {
                    int current = LoopViewPager.super.getCurrentItem();
                    int real = loopAdapter.toRealPosition(current);
                    // A page whose round trip through the real index comes back unchanged is
                    // already a real page. Otherwise it is an extra page and is replaced by its
                    // matching real page.
                    if (current != loopAdapter.toVirtualPosition(real)) {
                        setCurrentItem(loopAdapter.toVirtualPosition(real), false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        realAdapter = adapter;
        loopAdapter = adapter == null ? null : new LoopAdapterWrapper(adapter);
        // Passing null clears the pager and leaves loopAdapter null, and the idle listener checks
        // for that.
        super.setAdapter(loopAdapter);
        if (loopAdapter != null) {
            // Page 1 is the first real page, just after the extra leading page.
            super.setCurrentItem(1, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return realAdapter;
    }

    /** 数据改变后重建包装（其首尾下标只在构造时计算），回到第一页。 */
    public void resetLoop() {
        setAdapter(realAdapter);
    }
}
