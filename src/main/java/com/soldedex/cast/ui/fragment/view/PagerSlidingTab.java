/*
 * Keeps a row of equally weighted title tabs in step with a ViewPager. setViewPager builds one
 * TextView per adapter page and registers a page listener that records the current position and
 * scroll fraction. onDraw uses those two values to slide an indicator bar between neighbouring
 * tabs, and updateTabStyles colours the selected tab on each page selection. Call setViewPager
 * after the pager has its adapter, because the tab count is read only then.
 */
package com.soldedex.cast.ui.fragment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles above a ViewPager. A tap on a title selects its page; the line under the
 * titles follows the pager while it scrolls.
 */
public class PagerSlidingTab extends HorizontalScrollView {

    private static final int INDICATOR_COLOR = Color.parseColor("#27a2d6");
    private static final int TEXT_COLOR = Color.parseColor("#b2ffffff");

    ViewPager pager;
    /**
     * These hold the left page of the current scroll and how far, from 0 to 1, it has moved toward
     * the next. The page listener writes them and onDraw reads them.
     */
    int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // All tabs live in this one horizontal container, whose children are indexed by page
        // position.
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The bar is 2 dp thick, converted to pixels for this screen.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        indicatorPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the scroll and positionOffset the fraction
                // toward position + 1. With 200 px tabs, position 1 and offset 0.5 scroll the row
                // to x = 200 + 100 = 300.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                scrollToChild(position, tab == null ? 0 : (int) (positionOffset * tab.getWidth()));
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
            }
        });
        // Earlier tabs are dropped, so the row matches the adapter's count at this call; an
        // adapter set later is not picked up.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            tab.setOnClickListener(new PagerTabClickListener(this, i));
            // Width 0 with weight 1 splits the container evenly among the tabs.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        // Starting from the pager's current item puts the indicator under the right tab before any
        // scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
        // A global layout listener is registered on each call to setViewPager.
        getViewTreeObserver().addOnGlobalLayoutListener(new PagerSlidingTabLayoutListener(this));
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // With no pager yet, the first tab counts as selected. The stored typeface is reapplied
        // here, so a setTypeface call made before setViewPager still takes effect.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setTextColor(i == selected ? INDICATOR_COLOR : TEXT_COLOR);
        }
    }

    /**
     * Scrolls the row so the tab at position, moved on by offset pixels, is in view.
     */
    void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        // Positions beyond the tab count are ignored.
        if (tab == null) {
            return;
        }
        scrollTo(tab.getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // The bar moves toward the next tab by the scroll fraction: tabs spanning 200–400 and
        // 400–600 at offset 0.5 give a bar from 300 to 500.
        if (currentPositionOffset > 0f && next != null) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        // The bar is drawn along the bottom edge and is indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
